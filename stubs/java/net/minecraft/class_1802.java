// Stand-in for Minecraft's Items: only the item the mod uses.
package net.minecraft;

public final class class_1802 {
	public static final class_1792 field_8264 = new class_1792();
}
