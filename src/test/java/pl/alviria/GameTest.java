/*
 * Drives the mod end to end inside one shared client. A static setup serves a temporary folder of
 * list files over HTTPS and starts the game once, and titleScreen disconnects before every test,
 * so each test starts from the title screen. Tests connect, push payload bytes through the game
 * server class, and step frames. Each frame first runs tasks the mod queued and then records what
 * it drew, so assertions read drawn text, widgets and client fields. The client, the list folder
 * and the received-packet list are static and shared by all tests.
 */
package pl.alviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpsServer;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_8134;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9280;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.Game;
import stub.GameServer;
import stub.ListServer;

/** The mod started in this JVM by the loader stand-in, with the lists server serving a folder. */
class GameTest {
	/**
	 * Static, so one folder lives for the whole class and every test sees, and may change, the
	 * same list files.
	 */
	@TempDir
	static Path lists;
	static HttpsServer server;
	static class_310 client;

	/**
	 * The list files must exist before ListServer.start serves them and before Game.start, so the
	 * mod's first fetch finds them.
	 */
	@BeforeAll
	static void start() throws Exception {
		Files.writeString(lists.resolve("ip.txt"), "play.example\n");
		Files.createDirectories(lists.resolve("raw"));
		Files.writeString(lists.resolve("raw/password.txt"), "tajne\n");
		server = ListServer.start(lists);
		client = Game.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * Disconnecting to a new title screen fires the disconnect callbacks and clears world, player
	 * and server entry, so no connection or lock from an earlier test leaks in; the frame then
	 * runs any tasks queued meanwhile.
	 */
	@BeforeEach
	void titleScreen() {
		client.method_18096(new class_442(), false);
		client.frame();
	}

	/**
	 * Steps count frames and returns the last one's recording; a count of 0 or 1 still draws
	 * exactly one frame. Effects advance per frame, so the count sets how far an animation has
	 * run.
	 */
	static class_332 frames(int count) {
		class_332 frame = client.frame();
		for (int i = 1; i < count; i++) frame = client.frame();
		return frame;
	}

	static class_339 widget(String label) {
		// Every child is cast to class_339, so a child of another type throws ClassCastException;
		// with no matching label orElseThrow fails the test, and with duplicate labels the first
		// wins.
		return client.field_1755.method_25396().stream().map(class_339.class::cast).filter(w -> w.method_25369().getString().equals(label)).findFirst().orElseThrow();
	}

	static List<String> texts(class_332 frame) {
		return frame.drawn.stream().map(class_332.Drawn::text).toList();
	}

	/**
	 * Connects with a fixed entry name, then draws one frame so tasks the mod queued while
	 * joining, such as the password check, get to run.
	 */
	static void join(String address) {
		class_412.method_36877(client.field_1755, client, class_639.method_2950(address), new class_642("Serwer", address, class_642.class_8678.field_45611), false, null);
		client.frame();
	}

	static void send(class_2960 channel, class_9129 buf) {
		GameServer.send(channel, buf.bytes());
	}

	/**
	 * Writes text with the string codec, the same one the check test uses to decode the mod's
	 * reply.
	 */
	static void sendString(class_2960 channel, String text) {
		class_9129 buf = new class_9129();
		class_9135.field_48554.encode(buf, text);
		send(channel, buf);
	}

	static void sendInt(class_2960 channel, int value) {
		class_9129 buf = new class_9129();
		class_9135.field_49675.encode(buf, value);
		send(channel, buf);
	}

	/**
	 * Sends one boolean on the mod's own payload id, then draws a frame so a handler that defers
	 * its work with execute has run before the caller asserts.
	 */
	static void toggleDisconnect(boolean disable) {
		class_9129 buf = new class_9129();
		class_9135.field_48547.encode(buf, disable);
		send(DisconnectManager.ToggleDisconnectPayload.ID.id(), buf);
		client.frame();
	}

	@Test
	void titleScreenShowsTheGlyphAndJoinsTheServedAddress() {
		List<String> drawn = texts(client.frame());
		assertTrue(drawn.contains("\ue111"));
		assertFalse(drawn.contains("MINECRAFT"));
		assertFalse(drawn.contains("Splash text!"));
		class_339 realms = widget("Minecraft Realms"), multiplayer = widget("Multiplayer"), join = widget("Dołącz!");
		// Both original buttons must be neither visible nor active, not just hidden.
		assertFalse(realms.field_22764 || realms.field_22763 || multiplayer.field_22764 || multiplayer.field_22763);
		// The join button takes exactly the multiplayer button's x, y and width.
		assertEquals(List.of(multiplayer.method_46426(), multiplayer.method_46427(), multiplayer.method_25368()), List.of(join.method_46426(), join.method_46427(), join.method_25368()));

		((class_4185) join).click();
		// This frame runs any work queued by the click before the server entry is read.
		client.frame();
		assertEquals("play.example", client.method_1558().field_3761);
		assertEquals("Igrzyska By Tomek", client.method_1558().field_3752);
		// Connecting clears the screen, so null means the join went through and nothing was left
		// open.
		assertNull(client.field_1755);
	}

	@Test
	void multiplayerScreenJoinsTheServedAddress() {
		client.method_1507(new class_500(client.field_1755));
		class_339 join = widget("Dołącz!");
		assertEquals(List.of(5, 5), List.of(join.method_46426(), join.method_46427()));
		((class_4185) join).click();
		assertEquals("play.example", client.method_1558().field_3761);
	}

	@Test
	void serverAddressFallsBackToTheLastValue() throws Exception {
		assertEquals("play.example", IgrzyskaMod.fetchServerIp());
		// With the file hidden the next fetch fails, and the expected value is the one fetched
		// just above, so the mod must keep its last good address.
		Files.move(lists.resolve("ip.txt"), lists.resolve("ip.off"));
		try {
			assertEquals("play.example", IgrzyskaMod.fetchServerIp());
		} finally {
			Files.move(lists.resolve("ip.off"), lists.resolve("ip.txt"));
		}
	}

	/**
	 * Polls up to 100 frames 50 ms apart, about 5 s, for the prompt; on timeout it returns
	 * quietly, so a missing prompt shows up as a later failed assertion.
	 */
	static void awaitPassword() throws InterruptedException {
		for (int i = 0; i < 100 && !texts(client.frame()).contains("Wpisz hasło, aby kontynuować:"); i++) Thread.sleep(50);
	}

	@Test
	void passwordGateChecksTheServedPassword() throws Exception {
		// Any address other than the served one must pass the password screen.
		join("inny.example");
		assertInstanceOf(PasswordScreen.class, client.field_1755);
		// 256 and 257 are the GLFW codes for Escape and Enter; Escape must not close the gate.
		client.field_1755.method_25404(256, 0, 0);
		assertInstanceOf(PasswordScreen.class, client.field_1755);

		awaitPassword();
		"zle".chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
		client.field_1755.method_25404(257, 0, 0);
		// A wrong password must drop the connection and leave exactly this reason.
		assertNull(client.method_1562());
		assertEquals("§4Błędne hasło!", client.disconnectReason.getString());

		// The served password file ends with a newline, so typing the word only matches if the mod
		// trims it.
		join("inny.example");
		awaitPassword();
		"tajne".chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
		// The field masks its input: five typed characters show as five asterisks.
		assertTrue(texts(client.frame()).contains("*****"));
		((class_4185) widget("Zatwierdź")).click();
		assertNull(client.field_1755);
		assertEquals("inny.example", client.method_1558().field_3761);
	}

	@Test
	void gameMenuDisablesButtonsAndHonoursTheDisconnectLock() {
		join("play.example");
		client.method_1507(new class_433(true));
		// The label is passed as the message, so a failure names the button.
		for (String label : List.of("Give Feedback", "Report Bugs", "Social Interactions", "Player Reporting")) assertFalse(widget(label).field_22763, label);
		assertTrue(widget("Back to Game").field_22763);
		// The tooltip is checked by prefix only.
		assertTrue(widget("Disconnect").tooltip.message().getString().startsWith("Po wyjściu z serwera"));
		assertTrue(texts(client.frame()).contains("\ue111"));

		// With the lock on, the disconnect button turns inactive and its tooltip changes.
		toggleDisconnect(true);
		client.method_1507(new class_433(true));
		assertFalse(widget("Disconnect").field_22763);
		assertTrue(widget("Disconnect").tooltip.message().getString().startsWith("Wylogowanie jest obecnie zablokowane."));
		// Calling method_72130 while locked must leave the player on the server.
		class_433.method_72130();
		assertEquals("play.example", client.method_1558().field_3761);

		toggleDisconnect(false);
		client.method_1507(new class_433(true));
		((class_4185) widget("Disconnect")).click();
		assertNull(client.method_1562());
		assertInstanceOf(class_442.class, client.field_1755);
	}

	@Test
	void disconnectLockIsClearedByAnyDisconnect() {
		join("play.example");
		toggleDisconnect(true);
		assertTrue(DisconnectManager.disconnectDisabled);
		// A plain disconnect, the same one the per-test setup uses, must reset the static flag, or
		// a lock set on one server would outlive the connection.
		client.method_18096(new class_442(), false);
		assertFalse(DisconnectManager.disconnectDisabled);
	}

	@Test
	void hudTextSlidesInWithOneAlertAndOut() {
		join("play.example");
		// The same text is sent twice, a frame apart, and the sound list must still hold one
		// alert, so a repeat is not announced again; "&a" becomes a section-sign code.
		sendString(IgrzyskaModClient.HUD_ID, "&aPierwsza\nDruga");
		client.frame();
		sendString(IgrzyskaModClient.HUD_ID, "&aPierwsza\nDruga");
		class_332 shown = frames(30);
		assertEquals(List.of(new class_3414(IgrzyskaModClient.SOUND_ID)), client.field_1724.sounds);
		assertEquals(List.of(new class_332.Drawn("§aPierwsza", 3, 3, 0xFFFFAA00, 1.5f), new class_332.Drawn("Druga", 3, 13, 0xFFFFAA00, 1.5f)), shown.drawn);

		// Empty text starts the slide-out: after 5 frames the first line is left of 3, and 30
		// frames later nothing is drawn.
		sendString(IgrzyskaModClient.HUD_ID, "");
		assertTrue(frames(5).drawn.get(0).x() < 3);
		assertTrue(frames(30).drawn.isEmpty());
	}

	@Test
	void checkIsAnsweredWithPotwierdzam() {
		// GameServer.received is static, so it is cleared first; index 0 then holds the reply only
		// if nothing else is sent in between.
		GameServer.received.clear();
		join("play.example");
		sendString(IgrzyskaModClient.CHECK_ID, "?");
		GameServer.Packet reply = GameServer.received.get(0);
		assertEquals(IgrzyskaModClient.CHECK_ID, reply.channel());
		assertEquals("potwierdzam", class_9135.field_48554.decode(new class_9129(reply.bytes())));
	}

	@Test
	void heartShowsTheFloatingStack() {
		join("play.example");
		sendString(IgrzyskaModClient.SERCE_ID, "pokaz");
		client.frame();
		// Only the first component is read, so the stack is expected to carry just the one float
		// component.
		assertEquals(List.of(1.0f), ((class_9280) client.field_1773.floatingItem.components.values().iterator().next()).floats());
	}

	/**
	 * Builds the payload by hand: action and name as a length and UTF-8 bytes, three ints, then
	 * the world the same way. Lengths count bytes, so "Łuczników" (9 characters) is written with
	 * length 11, as Ł and ó take two bytes each.
	 */
	static void waypoint(String action, String name, int x, int y, int z, String world) {
		class_9129 buf = new class_9129();
		for (String s : List.of(action, name)) {
			buf.method_52998(s.getBytes(StandardCharsets.UTF_8).length);
			buf.method_52983(s.getBytes(StandardCharsets.UTF_8));
		}
		buf.method_53002(x);
		buf.method_53002(y);
		buf.method_53002(z);
		buf.method_52998(world.getBytes(StandardCharsets.UTF_8).length);
		buf.method_52983(world.getBytes(StandardCharsets.UTF_8));
		send(IgrzyskaModClient.WAYPOINT_ID, buf);
	}

	/**
	 * worldDrawn is cleared at the start of each frame, so after this frame it holds only that
	 * frame's world text.
	 */
	static List<String> worldTexts() {
		client.frame();
		return client.field_1772.worldDrawn.stream().map(class_332.Drawn::text).toList();
	}

	@Test
	void waypointsAreDrawnInTheirDimensionAndDeletedBySubstring() {
		join("play.example");
		// Camera at z 30 and the waypoint at z 20 are 10 apart, so "{distance} m" shows as "10 m";
		// the part after "|" becomes a second line.
		client.field_1773.camera.pos = new net.minecraft.class_243(10, 64, 30);
		waypoint("create", "&aBaza Łuczników|{distance} m", 10, 64, 20, "minecraft:overworld");
		// A nether waypoint must not show while the world is the overworld.
		waypoint("create", "Piekło", 0, 64, 0, "minecraft:the_nether");
		assertEquals(List.of("§aBaza Łuczników", "10 m"), worldTexts());

		// Deletion matches by a substring of the name.
		waypoint("del", "Łuczników", 0, 0, 0, "");
		assertEquals(List.of(), worldTexts());

		waypoint("create", "Baza", 10, 64, 20, "minecraft:overworld");
		assertEquals(List.of("Baza"), worldTexts());
		// Leaving and rejoining must drop every waypoint.
		client.method_18096(new class_442(), false);
		join("play.example");
		assertEquals(List.of(), worldTexts());
	}

	@Test
	void timerCountsDownWithTitlesAndClears() {
		join("play.example");
		// 601 seconds, just over ten minutes, draws nothing.
		sendInt(IgrzyskaModClient.TIMER_ID, 601);
		assertTrue(frames(2).drawn.isEmpty());

		sendInt(IgrzyskaModClient.TIMER_ID, 125);
		// 125 seconds is 2 minutes 5 seconds, shown as 02:05 in white.
		assertEquals(List.of(new class_332.Drawn("02:05", 198, 10, 0xFFFFFFFF, 1f)), frames(2).drawn);
		sendInt(IgrzyskaModClient.TIMER_ID, 60);
		assertEquals(0xFFFF5555, frames(2).drawn.get(0).color());

		// At 10 seconds a title, subtitle and click are added; connecting made a new player, so
		// its sound list holds only this click.
		sendInt(IgrzyskaModClient.TIMER_ID, 10);
		frames(2);
		assertEquals("10", client.field_1705.title.getString());
		assertEquals("przygotuj się", client.field_1705.subtitle.getString());
		assertEquals(List.of(new class_3414(class_2960.method_60655("minecraft", "ui.button.click"))), client.field_1724.sounds);

		sendInt(IgrzyskaModClient.TIMER_ID, 0);
		// Zero is still drawn as 00:00 in white, and both titles are cleared.
		assertEquals(List.of(new class_332.Drawn("00:00", 198, 10, 0xFFFFFFFF, 1f)), frames(2).drawn);
		assertNull(client.field_1705.title);
		assertNull(client.field_1705.subtitle);
	}

	@Test
	void experimentsScreenOpensMultiplayer() {
		client.method_1507(new class_8134(client.field_1755));
		class_339 button = widget("§6Multiplayer");
		// 110 from the right and 25 from the bottom of the 427 by 240 screen is (317, 215).
		assertEquals(List.of(client.width - 110, client.height - 25), List.of(button.method_46426(), button.method_46427()));
		((class_4185) button).click();
		assertInstanceOf(class_500.class, client.field_1755);
	}

	@Test
	void f3AIsSwallowedAndOtherKeysGoOn() {
		// 65 is A: true while lastF3Key stays -1 shows the keyboard's own handling never ran for
		// it, whereas 66 reaches it.
		assertTrue(client.field_1774.method_1468(65));
		assertEquals(-1, client.field_1774.lastF3Key);
		client.field_1774.method_1468(66);
		assertEquals(66, client.field_1774.lastF3Key);
	}

	@Test
	void fogIsPushedBeyondEveryDistance() {
		join("play.example");
		// The frame runs both fog modifiers, which write finite values from a view distance of
		// 192, so all four fields must be overwritten after them.
		client.frame();
		assertEquals(List.of(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE),
				List.of(client.fog.field_60582, client.fog.field_60584, client.fog.field_60099, client.fog.field_60100));
	}

	@Test
	void memoryScanMatchesUtf16LeAtEvenOffsetsInAnyCase() throws Exception {
		// The matcher is private, so it is reached by reflection.
		Method match = IgrzyskaMod.class.getDeclaredMethod("checkMatchEncryptedUnicode", byte[].class, byte[].class, int.class);
		match.setAccessible(true);
		byte[] phrase = "fraza".getBytes(StandardCharsets.US_ASCII);
		// The phrase is passed XORed with the key 0x11.
		for (int i = 0; i < phrase.length; i++) phrase[i] ^= 0x11;
		// In UTF-16LE each character takes two bytes and ".." places the word at byte 4, an even
		// offset; upper case must still match the lower-case phrase.
		assertTrue((boolean) match.invoke(new IgrzyskaMod(), "..FRAZA".getBytes(StandardCharsets.UTF_16LE), phrase, 0x11));
		// Here "." is a single byte, so the same character pairs start at byte 1, and an odd
		// offset must not match.
		assertFalse((boolean) match.invoke(new IgrzyskaMod(), ("." + "fraza".replaceAll("(.)", "$1\0")).getBytes(StandardCharsets.US_ASCII), phrase, 0x11));
	}
}
