// Stand-in for Minecraft's PacketCodecs: boolean as one byte, int as four, string as var-int length + UTF-8.
package net.minecraft;

import java.nio.charset.StandardCharsets;

public final class class_9135 {
	public static final class_9139<class_9129, Boolean> field_48547 = class_9139.of((buf, v) -> buf.writeByte(v ? 1 : 0), buf -> buf.readByte() != 0);
	public static final class_9139<class_9129, Integer> field_49675 = class_9139.of(class_9129::method_53002, class_9129::readInt);
	/**
	 * No length limit is checked; the game's string codec rejects over-long strings.
	 */
	public static final class_9139<class_9129, String> field_48554 = class_9139.of((buf, v) -> {
		byte[] utf8 = v.getBytes(StandardCharsets.UTF_8);
		int n = utf8.length;
		for (; (n & ~0x7F) != 0; n >>>= 7) buf.writeByte(n & 0x7F | 0x80);
		buf.writeByte(n);
		buf.method_52983(utf8);
	}, buf -> {
		int n = 0;
		for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) n |= ((b = buf.readByte()) & 0x7F) << shift;
		return buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
	});
}
