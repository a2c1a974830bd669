// Stand-in for Minecraft's Text and the MutableText that literal returns: a literal string or a
// translation key (read from a small en_us table), with a style.
package net.minecraft;

import java.util.Map;
import java.util.function.UnaryOperator;

public class class_2561 {
	/**
	 * Only these keys translate; any other comes back as the raw key, where the game's full en_us
	 * table would give text.
	 */
	private static final Map<String, String> EN_US = Map.of(
			"menu.singleplayer", "Singleplayer", "menu.multiplayer", "Multiplayer", "menu.online", "Minecraft Realms",
			"menu.returnToGame", "Back to Game", "menu.sendFeedback", "Give Feedback", "menu.reportBugs", "Report Bugs",
			"gui.socialInteractions", "Social Interactions", "menu.playerReporting", "Player Reporting", "menu.disconnect", "Disconnect");

	private final Object content;
	public class_2583 style = class_2583.field_24360;

	private class_2561(Object content) {
		this.content = content;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(new class_2588(key));
	}

	public static class_2561 method_30163(String text) {
		return method_43470(text);
	}

	public Object method_10851() {
		return content;
	}

	public String getString() {
		return content instanceof class_2588 t ? EN_US.getOrDefault(t.method_11022(), t.method_11022()) : (String) content;
	}

	public class_2561 method_27694(UnaryOperator<class_2583> styler) {
		style = styler.apply(style);
		return this;
	}

	public class_2561 method_54663(int color) {
		style = style.method_36139(color);
		return this;
	}
}
