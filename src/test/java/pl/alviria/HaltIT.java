/*
 * Starts several full games as child processes, each in its own folder, reading one served list
 * folder. Each game has at most one fake mod jar or a phrase in the FRAZA variable. The test
 * checks exit codes and captured logs to see which games the mod halts. game writes the folder and
 * jar before starting the process, and output reads the log that process writes to, so a name must
 * be started first.
 */
package pl.alviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.ListServer;

/** Games started by the README's start command as separate processes, each in its own game folder. */
class HaltIT {
	@TempDir
	Path dir;

	/**
	 * A null modId starts a game with no jar and a null phrase leaves FRAZA unset; the jar holds
	 * only fabric.mod.json, enough to give the mod an id and a name.
	 */
	Process game(String name, String modId, String modName, String phrase) throws IOException {
		Path folder = Files.createDirectories(dir.resolve(name + "/mods"));
		if (modId != null) {
			try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(folder.resolve(modId + ".jar")))) {
				jar.putNextEntry(new ZipEntry("fabric.mod.json"));
				jar.write(("{\"schemaVersion\": 1, \"id\": \"" + modId + "\", \"version\": \"1.0\", \"name\": \"" + modName + "\"}").getBytes(StandardCharsets.UTF_8));
			}
		}
		// The working directory is the game folder, the parent of mods, so out.log lands beside
		// mods, where output reads it.
		ProcessBuilder builder = new ProcessBuilder("sh", Path.of("stubs/run").toAbsolutePath().toString()).directory(folder.getParent().toFile())
				.redirectErrorStream(true).redirectOutput(folder.resolveSibling("out.log").toFile());
		if (phrase != null) builder.environment().put("FRAZA", phrase);
		return builder.start();
	}

	String output(String name) throws IOException {
		return Files.readString(dir.resolve(name + "/out.log"));
	}

	@Test
	void bannedModsAndPhrasesHaltTheGame() throws Exception {
		Path lists = Files.createDirectories(dir.resolve("lists"));
		// The entry has a leading dash and the file a blank line, yet the banned game must still
		// be caught and reported by name and id.
		Files.writeString(lists.resolve("mody.txt"), "- superklient\n\n");
		// dawn is listed next to minimapka, yet its game must still halt with its own message
		// while minimapka's keeps running.
		Files.writeString(lists.resolve("mod-wh.txt"), "minimapka\ndawn\n");
		Files.writeString(lists.resolve("strings.txt"), "ZakazanaFraza\n");
		HttpsServer server = ListServer.start(lists);
		try {
			long start = System.nanoTime();
			Process banned = game("banned", "superklient", "SuperKlient", null);
			Process dawn = game("dawn", "dawn", "Dawn", null);
			Process clean = game("clean", "minimapka", "Minimapka", null);
			// The phrase differs in case from the listed one, so matching must ignore case; this
			// game gets the longest wait, 90 s.
			Process phrase = game("phrase", null, null, "zakazanaFRAZA");

			assertTrue(banned.waitFor(40, TimeUnit.SECONDS));
			assertEquals(1, banned.exitValue());
			assertTrue(output("banned").contains("[MessageBox] Anty-Cheat: Igrzyska Mod: WYKRYTO NIEDOZWOLONĄ MODYFIKACJĘ!\n\nZabroniony mod: SuperKlient (superklient)"));

			assertTrue(dawn.waitFor(40, TimeUnit.SECONDS));
			assertEquals(1, dawn.exitValue());
			assertTrue(output("dawn").contains("WYKRYTO MODYFIKACJĘ DAWN!"));

			assertTrue(phrase.waitFor(90, TimeUnit.SECONDS));
			assertEquals(1, phrase.exitValue());
			assertTrue(output("phrase").contains("[MessageBox] Anty-Cheat: Igrzyska Mod: WYKRYTO NIEDOZWOLONE OPROGRAMOWANIE!"));

			// The first scan runs 30 s after the start, and a hit halts 10 s later.
			Thread.sleep(Math.max(0, TimeUnit.SECONDS.toMillis(50) - TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)));
			// The log is the failure message, so an early halt shows its reason.
			assertTrue(clean.isAlive(), output("clean"));
			assertTrue(output("clean").contains("widget class_4185 \"Dołącz!\""));
			clean.destroy();
		} finally {
			server.stop(0);
		}
	}
}
