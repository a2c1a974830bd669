// Stand-in for Minecraft's packet buffer (RegistryByteBuf): bytes written in order and read back in order.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class class_9129 {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	private final ByteBuffer in;

	/**
	 * A buffer built empty can only write, and one built from bytes can only read; the game's
	 * buffer does both on one byte store.
	 */
	public class_9129() {
		in = null;
	}

	public class_9129(byte[] data) {
		in = ByteBuffer.wrap(data);
	}

	public byte[] bytes() {
		return bytes.toByteArray();
	}

	public void method_53002(int value) {
		write(() -> out.writeInt(value));
	}

	public void method_52998(int value) {
		write(() -> out.writeShort(value));
	}

	public void method_52983(byte[] data) {
		write(() -> out.write(data));
	}

	public void writeByte(int value) {
		write(() -> out.writeByte(value));
	}

	public int readInt() {
		return in.getInt();
	}

	public int readUnsignedShort() {
		return in.getShort() & 0xFFFF;
	}

	public byte readByte() {
		return in.get();
	}

	public CharSequence readCharSequence(int length, Charset charset) {
		byte[] data = new byte[length];
		in.get(data);
		return new String(data, charset);
	}

	private interface Write { void run() throws IOException; }

	private void write(Write write) {
		try {
			write.run();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
