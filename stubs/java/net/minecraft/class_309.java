// Stand-in for Minecraft's Keyboard: the F3 + key combinations, of which it keeps the last it handled;
// F3 + A (65) reloads the chunks.
package net.minecraft;

public class class_309 {
	public int lastF3Key = -1;

	public boolean method_1468(int key) {
		lastF3Key = key;
		return key == 65;
	}
}
