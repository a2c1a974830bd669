// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 {
	private final int x, y, z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	public double method_19770(class_243 pos) {
		double dx = x - pos.field_1352, dy = y - pos.field_1351, dz = z - pos.field_1350;
		return dx * dx + dy * dy + dz * dz;
	}
}
