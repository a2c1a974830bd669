// Stand-in for Fabric API's ClientPlayNetworking: payload bytes from the game server stand-in are
// decoded with the codec registered in playS2C and handed to the receiver; send encodes with playC2S.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import stub.GameServer;

public final class ClientPlayNetworking {
	/**
	 * Only client() here; Fabric API's Context also gives the player and a response sender.
	 */
	public interface Context { class_310 client(); }

	public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

	private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();

	public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
		if (!PayloadTypeRegistry.playS2C().codecs.containsKey(type.id())) {
			throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + type.id() + "\" for S2C");
		}
		return receivers.putIfAbsent(type.id(), handler) == null;
	}

	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void send(T payload) {
		// Fabric API throws IllegalStateException when not in a game; this stub sends regardless.
		class_9129 buf = new class_9129();
		((class_9139<class_9129, T>) PayloadTypeRegistry.playC2S().codecs.get(payload.method_56479().id())).encode(buf, payload);
		GameServer.received.add(new GameServer.Packet(payload.method_56479().id(), buf.bytes()));
	}

	@SuppressWarnings("unchecked")
	public static void receive(class_2960 channel, byte[] bytes) {
		class_8710 payload = PayloadTypeRegistry.playS2C().codecs.get(channel).decode(new class_9129(bytes));
		((PlayPayloadHandler<class_8710>) receivers.get(channel)).receive(payload, class_310::method_1551);
	}
}
