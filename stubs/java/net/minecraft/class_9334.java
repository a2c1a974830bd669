// Stand-in for Minecraft's DataComponentTypes: only the custom model data.
package net.minecraft;

public final class class_9334 {
	public static final class_9331<class_9280> field_49637 = new class_9331<>();
}
