// Stand-in for Minecraft's GameMenuScreen: its buttons under their translation keys; Disconnect runs
// method_72130, which leaves the server for the title screen (singleplayer) or the multiplayer screen.
package net.minecraft;

public class class_433 extends class_437 {
	/**
	 * showMenu is ignored; the game adds no buttons when it is false, but this always adds them.
	 */
	public class_433(boolean showMenu) {
		super(class_2561.method_43470("Game Menu"));
	}

	@Override
	protected void method_25426() {
		int y = field_22790 / 4;
		button("menu.returnToGame", y, b -> method_25419());
		// In the game these open web pages and other screens, which the stand-in does not have.
		button("menu.sendFeedback", y + 24, b -> {});
		button("menu.reportBugs", y + 48, b -> {});
		button("gui.socialInteractions", y + 72, b -> {});
		button("menu.playerReporting", y + 96, b -> {});
		button("menu.disconnect", y + 120, b -> method_72130());
	}

	public static void method_72130() {
		class_310 client = class_310.method_1551();
		client.method_18096(client.method_1542() ? new class_442() : new class_500(new class_442()), false);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
