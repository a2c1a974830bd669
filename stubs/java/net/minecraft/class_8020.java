// Stand-in for Minecraft's LogoDrawer: draws the logo, here as the text "MINECRAFT".
package net.minecraft;

public class class_8020 {
	public void method_48209(class_332 context, int screenWidth, float alpha) {
		// Alpha is ignored; the game fades the logo with it.
		context.method_27534(class_310.method_1551().field_1772, class_2561.method_43470("MINECRAFT"), screenWidth / 2, 30, -1);
	}
}
