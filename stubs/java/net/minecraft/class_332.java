// Stand-in for Minecraft's DrawContext: records each text drawn, with its place, colour (the text's
// own style colour wins, as in the game) and the scale of the matrix stack. No pixels.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class class_332 {
	public record Drawn(String text, int x, int y, int color, float scale) {}

	public final List<Drawn> drawn = new ArrayList<>();
	private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
	private final int width, height;

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public Matrix3x2fStack method_51448() {
		return matrices;
	}

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		// Only m00 is recorded as the scale, so y scale and translation are lost and a rotation
		// changes it.
		drawn.add(new Drawn(text.getString(), x, y, text.style.color() != null ? text.style.color() : color, matrices.m00));
	}

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
	}

	public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
		method_27534(renderer, class_2561.method_43470(text), centerX, y, color);
	}

	/** A filled rectangle has no text to record. */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {}
}
