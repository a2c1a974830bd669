// Stand-in for Fabric API's ClientPlayConnectionEvents.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientPlayConnectionEvents {
	/** The stand-in has no packet sender: replies go through ClientPlayNetworking.send. */
	public interface Join { void onPlayReady(class_310.NetworkHandler handler, Object sender, class_310 client); }

	public interface Disconnect { void onPlayDisconnect(class_310.NetworkHandler handler, class_310 client); }

	public static final Event<Join> JOIN = new Event<>(listeners -> (handler, sender, client) -> listeners.forEach(l -> l.onPlayReady(handler, sender, client)));
	public static final Event<Disconnect> DISCONNECT = new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayDisconnect(handler, client)));
}
