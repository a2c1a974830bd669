// Stand-in for Minecraft's Screen: its widgets, the focused element, keys (Esc closes when allowed)
// and typed characters, and render that draws its widgets.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class class_437 {
	public class_310 field_22787;
	public class_327 field_22793;
	public int field_22789, field_22790;
	private final List<class_364> children = new ArrayList<>();
	private final List<class_339> drawables = new ArrayList<>();
	private class_364 focused;

	/**
	 * The title is dropped, whereas the game keeps it for getTitle and narration.
	 */
	protected class_437(class_2561 title) {
	}

	public void init(class_310 client, int width, int height) {
		field_22787 = client;
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		children.clear();
		drawables.clear();
		focused = null;
		method_25426();
	}

	protected void method_25426() {}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		for (class_339 drawable : drawables) drawable.method_25394(context, mouseX, mouseY, delta);
	}

	public void method_52752(class_332 context) {}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
			method_25419();
			return true;
		}
		// Only Esc and the focused element get keys here; the game's screen also moves focus with
		// Tab and the arrow keys.
		return focused != null && focused.method_25404(keyCode, scanCode, modifiers);
	}

	public boolean method_25400(char chr, int modifiers) {
		return focused != null && focused.method_25400(chr, modifiers);
	}

	public boolean method_25422() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public List<? extends class_364> method_25396() {
		return children;
	}

	protected <T extends class_339> T method_37063(T widget) {
		drawables.add(widget);
		children.add(widget);
		return widget;
	}

	protected <T extends class_364> T method_25429(T child) {
		children.add(child);
		return child;
	}

	protected void method_48265(class_364 element) {
		focused = element;
	}

	/** A centred 200x20 button with a translated label, as the game's menus have. */
	protected class_4185 button(String key, int y, class_4185.PressAction onPress) {
		return method_37063(class_4185.method_46430(class_2561.method_43471(key), onPress).method_46434(field_22789 / 2 - 100, y, 200, 20).method_46431());
	}
}
