// Stand-in for Minecraft's TextRenderer: 6 pixels a character (colour codes take none); text drawn
// in the world is recorded.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/**
 * Ignores shadow, matrix, layer and light, which the game's renderer draws with.
 */
public class class_327 {
	public enum class_6415 { field_33994 }

	public final List<class_332.Drawn> worldDrawn = new ArrayList<>();

	public int method_1727(String text) {
		return text.replaceAll("§.", "").length() * 6;
	}

	public int method_27525(class_2561 text) {
		return method_1727(text.getString());
	}

	public int method_27521(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, class_4597 consumers, class_6415 layer, int background, int light) {
		worldDrawn.add(new class_332.Drawn(text, (int) x, (int) y, color, 1f));
		return (int) x + method_1727(text);
	}
}
