// Stand-in for Minecraft's CustomPayload, its Id and its codec factory.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_8710 {
	class_9154<? extends class_8710> method_56479();

	record class_9154<T extends class_8710>(class_2960 id) {}

	static <B, T extends class_8710> class_9139<B, T> method_56484(BiConsumer<T, B> encoder, Function<B, T> decoder) {
		return class_9139.of((buf, value) -> encoder.accept(value, buf), decoder);
	}
}
