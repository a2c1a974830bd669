// Stand-in for Minecraft's TitleScreen: the logo, a splash text and the Singleplayer, Multiplayer and
// Realms buttons.
package net.minecraft;

public class class_442 extends class_437 {
	private final class_8020 logoDrawer = new class_8020();
	private class_8519 field_2586;

	public class_442() {
		super(class_2561.method_43470("Title Screen"));
	}

	@Override
	protected void method_25426() {
		// The splash is fixed; the game picks one at random from its splash list.
		field_2586 = new class_8519("Splash text!");
		int y = field_22790 / 4 + 48;
		// The stand-in has no worlds and no Realms: those buttons do nothing.
		button("menu.singleplayer", y, b -> {});
		button("menu.multiplayer", y + 24, b -> field_22787.method_1507(new class_500(this)));
		button("menu.online", y + 48, b -> {});
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		logoDrawer.method_48209(context, field_22789, 1.0f);
		if (field_2586 != null) field_2586.render(context, field_22789, field_22793);
		super.method_25394(context, mouseX, mouseY, delta);
	}
}
