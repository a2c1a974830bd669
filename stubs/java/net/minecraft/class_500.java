// Stand-in for Minecraft's MultiplayerScreen (its server list is not part of the stand-in).
package net.minecraft;

public class class_500 extends class_437 {
	public class_500(class_437 parent) {
		super(class_2561.method_43470("Play Multiplayer"));
	}

	@Override
	protected void method_25426() {}
}
