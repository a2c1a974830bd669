// Stand-in for Minecraft's MinecraftClient: the screen, the connection to a server, the tasks run on
// the client thread, and frames that apply the fog, call the world and HUD render callbacks and draw
// the screen into a recording draw context. No window, pixels or sound.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public class class_310 {
	private static class_310 instance;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final class_9779 tickCounter = new class_9779();
	public final int width = 427, height = 240;
	public final Options field_1690 = new Options();
	public final class_327 field_1772 = new class_327();
	public final Hud field_1705 = new Hud();
	public final GameRenderer field_1773 = new GameRenderer();
	public final class_309 field_1774 = new class_309();
	public final class_4597.class_4598 consumers = new class_4597.class_4598();
	public class_1297 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;
	public class_7285 fog;
	public class_2561 disconnectReason;
	private class_642 serverEntry;
	private NetworkHandler networkHandler;

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_642 method_1558() {
		return serverEntry;
	}

	public NetworkHandler method_1562() {
		return networkHandler;
	}

	/** The stand-in runs no integrated (singleplayer) server. */
	public boolean method_1542() {
		return false;
	}

	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.init(this, width, height);
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public Buffers method_22940() {
		return new Buffers();
	}

	/** Joins a server, leaving the one it is on: the world and the player appear, and JOIN is fired. */
	public void connect(class_642 info) {
		if (networkHandler != null) method_18096(null, false);
		serverEntry = info;
		disconnectReason = null;
		networkHandler = new NetworkHandler();
		field_1687 = new class_638(class_2960.method_60655("minecraft", "overworld"));
		field_1724 = new class_1297();
		method_1507(null);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(networkHandler, null, this);
	}

	public void method_18096(class_437 next, boolean transferring) {
		if (networkHandler != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(networkHandler, this);
		networkHandler = null;
		serverEntry = null;
		field_1687 = null;
		field_1724 = null;
		method_1507(next);
	}

	/** Runs the queued tasks, then draws one frame and returns what it drew. */
	public class_332 frame() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		class_332 context = new class_332(width, height);
		field_1772.worldDrawn.clear();
		if (field_1687 != null) {
			class_4184 camera = field_1773.camera;
			class_2338 pos = new class_2338((int) camera.pos.field_1352, (int) camera.pos.field_1351, (int) camera.pos.field_1350);
			fog = new class_7285();
			new class_11398().method_42591(fog, field_1724, pos, field_1687, 192f, tickCounter);
			new class_11399().method_42591(fog, field_1724, pos, field_1687, 192f, tickCounter);
			WorldRenderEvents.LAST.invoker().onLast(new WorldRenderContext(camera, new class_4587()));
			HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
		}
		if (field_1755 != null) field_1755.method_25394(context, 0, 0, 0f);
		return context;
	}

	public static class Options {
		public boolean field_1842;
	}

	public static class Hud {
		public int[] times;
		public class_2561 title, subtitle;

		public void method_34001(int fadeIn, int stay, int fadeOut) {
			times = new int[] {fadeIn, stay, fadeOut};
		}

		public void method_34002(class_2561 text) {
			subtitle = text;
		}

		public void method_34004(class_2561 text) {
			title = text;
		}
	}

	public static class GameRenderer {
		public final class_4184 camera = new class_4184();
		public class_1799 floatingItem;

		public void method_3189(class_1799 stack) {
			floatingItem = stack;
		}
	}

	public class Buffers {
		public class_4597.class_4598 method_23000() {
			return consumers;
		}
	}

	public class NetworkHandler {
		public Connection method_48296() {
			return new Connection();
		}
	}

	public class Connection {
		/**
		 * Drops at once to a multiplayer screen over a new title screen, where Minecraft closes
		 * the channel and shows a disconnected screen with the reason.
		 */
		public void method_10747(class_2561 reason) {
			disconnectReason = reason;
			method_18096(new class_500(new class_442()), false);
		}
	}
}
