// Stand-in for Minecraft's ExperimentsScreen (its list of experiments is not part of the stand-in).
package net.minecraft;

public class class_8134 extends class_437 {
	public class_8134(class_437 parent) {
		super(class_2561.method_43470("Experiments"));
	}

	@Override
	protected void method_25426() {}
}
