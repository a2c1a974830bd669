// Stand-in for Fabric API's WorldRenderEvents: LAST is called by each frame of a client in a world.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	public interface Last { void onLast(WorldRenderContext context); }

	public static final Event<Last> LAST = new Event<>(listeners -> context -> listeners.forEach(l -> l.onLast(context)));
}
