// Stand-in for Minecraft's SplashTextRenderer.
package net.minecraft;

public record class_8519(String text) {
	public void render(class_332 context, int screenWidth, class_327 renderer) {
		// No pulsing scale or tilt, which the game's splash text has.
		context.method_27534(renderer, class_2561.method_43470(text), screenWidth / 2 + 90, 70, 0xFFFFFF00);
	}
}
