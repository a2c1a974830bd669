// Stand-in for one of Minecraft's fog modifiers: the dimension's thicker fog.
package net.minecraft;

public class class_11399 {
	public void method_42591(class_7285 fog, class_1297 entity, class_2338 pos, class_638 world, float viewDistance, class_9779 tickCounter) {
		fog.field_60582 = viewDistance * 0.05f;
		fog.field_60584 = Math.min(viewDistance, 96f) * 0.5f;
	}
}
