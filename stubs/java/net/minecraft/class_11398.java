// Stand-in for one of Minecraft's fog modifiers: fog from the view distance.
package net.minecraft;

public class class_11398 {
	public void method_42591(class_7285 fog, class_1297 entity, class_2338 pos, class_638 world, float viewDistance, class_9779 tickCounter) {
		fog.field_60582 = viewDistance * 0.9f;
		fog.field_60584 = viewDistance;
		fog.field_60099 = viewDistance;
		fog.field_60100 = viewDistance;
	}
}
