// Stand-in for Minecraft's ClientWorld: its dimension's registry key.
package net.minecraft;

public class class_638 {
	public record Key(class_2960 method_29177) {}

	private final Key key;

	public class_638(class_2960 dimension) {
		key = new Key(dimension);
	}

	public Key method_27983() {
		return key;
	}
}
