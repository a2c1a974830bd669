// Stand-in for Minecraft's VertexConsumerProvider and its Immediate, which counts its draws.
package net.minecraft;

public interface class_4597 {
	class class_4598 implements class_4597 {
		public int draws;

		public void method_22993() {
			// Only counts; the game's draw renders every buffered layer.
			draws++;
		}
	}
}
