// Stand-in for the game's start, Fabric Loader's part inside Minecraft: runs the mods' "main", then
// "client" entrypoints, applies every mixin, shows the title screen and prints what it shows, then
// draws a frame every 50 ms until stopped. Lines on standard input act as the player and the server:
//   join ADDRESS | click LABEL | type TEXT | key CODE | f3 CODE | experiments | (empty: print a frame)
//   send CHANNEL b:BOOL i:INT s:STRING u:STRING (s: var-int length, u: unsigned-short length; UTF-8)
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_412;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_8134;
import net.minecraft.class_9129;
import net.minecraft.class_9135;

public final class Game {
	public static class_310 start() throws ReflectiveOperationException {
		class_310 client = new class_310();
		for (String kind : List.of("main", "client")) {
			for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
				for (String name : mod.entrypoints().getOrDefault(kind, List.of())) {
					// Entrypoint names are loaded only as class names built with a public
					// no-argument constructor, unlike Fabric Loader's default language adapter,
					// which also accepts a static field or method written as Class::member.
					Object entrypoint = Class.forName(name).getDeclaredConstructor().newInstance();
					if (entrypoint instanceof ModInitializer main && kind.equals("main")) main.onInitialize();
					if (entrypoint instanceof ClientModInitializer clientMain && kind.equals("client")) clientMain.onInitializeClient();
				}
			}
		}
		// Mixins are applied only after every entrypoint has run, unlike Fabric Loader, which
		// applies them as each class loads, so that entrypoints already see the mixed-in classes.
		Agent.applyAll();
		client.method_1507(new class_442());
		return client;
	}

	public static void main(String[] args) throws Exception {
		class_310 client = null;
		try {
			client = start();
		} catch (RuntimeException | ReflectiveOperationException e) {
			// The mod's scanner thread would keep a failed start running.
			e.printStackTrace();
			System.exit(1);
		}
		print(client, client.frame());
		BlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) input.add(line);
			} catch (IOException ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			String line = input.poll(50, TimeUnit.MILLISECONDS);
			if (line != null) {
				try {
					String[] words = line.split(" ", 2);
					command(client, words[0], words.length > 1 ? words[1] : "");
				} catch (RuntimeException e) {
					System.out.println("? " + e);
				}
			}
			class_332 frame = client.frame();
			if (line != null) print(client, frame);
		}
	}

	private static void command(class_310 client, String verb, String rest) {
		switch (verb) {
			case "join" -> class_412.method_36877(client.field_1755, client, class_639.method_2950(rest), new class_642(rest, rest, class_642.class_8678.field_45611), false, null);
			case "click" -> client.field_1755.method_25396().stream().filter(w -> w instanceof class_4185 b && b.method_25369().getString().equals(rest))
					.findFirst().map(class_4185.class::cast).orElseThrow().click();
			case "type" -> rest.chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
			case "key" -> {
				// Esc in a world with no screen open opens the game menu, as in the game.
				if (client.field_1755 == null) client.method_1507(new class_433(true));
				else client.field_1755.method_25404(Integer.parseInt(rest), 0, 0);
			}
			case "f3" -> System.out.println("handled: " + client.field_1774.method_1468(Integer.parseInt(rest)));
			case "experiments" -> client.method_1507(new class_8134(client.field_1755));
			case "send" -> {
				String[] parts = rest.split(" (?=[bisu]:)");
				class_9129 buf = new class_9129();
				for (int i = 1; i < parts.length; i++) {
					String value = parts[i].substring(2);
					switch (parts[i].charAt(0)) {
						case 'b' -> class_9135.field_48547.encode(buf, Boolean.parseBoolean(value));
						case 'i' -> buf.method_53002(Integer.parseInt(value));
						case 's' -> class_9135.field_48554.encode(buf, value);
						default -> {
							buf.method_52998(value.getBytes(StandardCharsets.UTF_8).length);
							buf.method_52983(value.getBytes(StandardCharsets.UTF_8));
						}
					}
				}
				String[] id = parts[0].split(":", 2);
				GameServer.send(class_2960.method_60655(id[0], id[1]), buf.bytes());
			}
			case "" -> {}
			default -> throw new IllegalArgumentException("unknown command " + verb);
		}
	}

	private static void print(class_310 client, class_332 frame) {
		System.out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName())
				+ (client.method_1558() == null ? "" : ", on server " + client.method_1558().field_3761)
				+ (client.disconnectReason == null ? "" : ", disconnected: " + client.disconnectReason.getString()));
		if (client.field_1755 != null) client.field_1755.method_25396().forEach(w -> System.out.println("  widget " + w));
		// The logo glyph is printed as its escape.
		frame.drawn.forEach(d -> System.out.println("  text " + d.toString().replace("\ue111", "\\ue111")));
		client.field_1772.worldDrawn.forEach(d -> System.out.println("  in world " + d));
		if (client.field_1705.title != null) System.out.println("  title " + client.field_1705.title.getString() + " / " + client.field_1705.subtitle.getString());
		if (client.field_1724 != null && !client.field_1724.sounds.isEmpty()) System.out.println("  sounds " + client.field_1724.sounds);
		if (client.field_1773.floatingItem != null) System.out.println("  floating item " + client.field_1773.floatingItem.components.values());
		if (client.fog != null) System.out.println("  fog " + client.fog.field_60582 + " .. " + client.fog.field_60584);
		GameServer.received.forEach(p -> System.out.println("  server got on " + p.channel() + ": " + new String(p.bytes(), StandardCharsets.UTF_8)));
	}
}
