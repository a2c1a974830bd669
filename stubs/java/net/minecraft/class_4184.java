// Stand-in for Minecraft's Camera: a position and a direction.
package net.minecraft;

public class class_4184 {
	public class_243 pos = new class_243(0, 64, 0);
	public float yaw, pitch;

	public class_243 method_19326() {
		return pos;
	}

	public float method_19330() {
		return yaw;
	}

	public float method_19329() {
		return pitch;
	}
}
