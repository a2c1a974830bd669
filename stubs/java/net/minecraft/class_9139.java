// Stand-in for Minecraft's PacketCodec: writes a value into a buffer and reads it back.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_9139<B, V> {
	V decode(B buf);

	void encode(B buf, V value);

	static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new class_9139<>() {
			public V decode(B buf) { return decoder.apply(buf); }
			public void encode(B buf, V value) { encoder.accept(buf, value); }
		};
	}

	/** tuple: one field, read with the getter and wrapped by the constructor. */
	static <B, C, V> class_9139<B, V> method_56434(class_9139<? super B, C> codec, Function<V, C> getter, Function<C, V> constructor) {
		return of((buf, value) -> codec.encode(buf, getter.apply(value)), buf -> constructor.apply(codec.decode(buf)));
	}
}
