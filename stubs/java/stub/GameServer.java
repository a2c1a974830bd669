// Stand-in for the game server's side of the custom payloads: it sends a payload's bytes on a channel
// to the client, and keeps what the client sent.
package stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2960;

public final class GameServer {
	public record Packet(class_2960 channel, byte[] bytes) {}

	public static final List<Packet> received = new CopyOnWriteArrayList<>();

	public static void send(class_2960 channel, byte[] bytes) {
		ClientPlayNetworking.receive(channel, bytes);
	}
}
