// Stand-in for Minecraft's MinecraftServer: only the world loading that ExampleMixin hooks; the
// stand-in has no singleplayer, so nothing calls it.
package net.minecraft.server;

public class MinecraftServer {
	public void method_3735() {}
}
