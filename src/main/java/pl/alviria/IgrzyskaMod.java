/*
 * Checks every loaded mod's lowercased id and name against a built-in banned list, extended by a
 * downloaded list and reduced by a whitelist. On a match it shows a message box, waits 10 seconds
 * and halts the JVM. After that check it allocates one 8 MiB native buffer, downloads extra
 * phrases kept XOR-masked in an instance list, and schedules a single-thread task. That task walks
 * its own process's private writable memory, copying each region into the shared buffer and
 * searching for a fixed masked target and those phrases as ASCII or UTF-16LE text, ignoring case.
 * A hit is rechecked after 200 ms before the same halt path.
 */
package pl.alviria;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIOptions;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IgrzyskaMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("igrzyska-mod");
	/**
	 * This value is returned as-is when fetchServerIp cannot read the remote file.
	 */
	public static String SERVER_IP = "gameserver.example";
    
	/**
	 * Entries are matched as substrings of the lowercased id and name, so they must be lowercase;
	 * a short entry such as "click" also matches an id like "clickgui".
	 */
	private static final List<String> BANNED_MODS = Arrays.asList(
        "wurst", "grim", "baritone", "meteor", "meteor-client", "thunderhack", "bleachhack", "aristois", "liquidbounce",
        "mathax", "seedcrackerx", "freecam", "xray", "kappaclient", "impact",
        "minimap", "aristois", "future", "moon", "tenacity", "rusherhack", "inertia", "bleachhack", "lambda", "rise",
		"journeymap","phobos","salhack","konas","pyro","sigma","chestesp","vape","dream","entropy","whiteout","drip", "crypt",
		"cheat","dupe", "coords","coordinates","coord","esp","f3","clickcrystals","click","mouse","tweaks","tweakeroo","reach","display",
		"elytra","fireclient","swap","helper","shield","trident","refill","potionrefill","totem","bindings","multi", "hitrange","range","hack", "chest"
	);

	/**
	 * Each byte is stored XORed with XOR_KEY and is unmasked only one byte at a time inside the
	 * match loops.
	 */
	private static final byte[] ENCRYPTED_TARGET = {
		0x68, 0x28, 0x69, 0x26, 0x4A, 0x2C, 0x2D, 0x50, 0x7B, 0x33, 0x62, 0x3C, 0x74, 0x7D, 0x76
	};
	/**
	 * Shared by ENCRYPTED_TARGET and the fetched phrases, so changing it means re-masking the
	 * constant above.
	 */
	private static final int XOR_KEY = 0x11;

    /**
     * Filled once by fetchRemotePhrases before the scanner is scheduled, then only read on the
     * scheduler thread.
     */
    private final List<byte[]> dynamicBannedPhrases = new ArrayList<>();
	/**
	 * Regions of this size or larger are skipped, so every read fits in globalBuffer.
	 */
	private static final int MAX_BUFFER_SIZE = 8 * 1024 * 1024;
	/**
	 * One native buffer is reused by every scan; it stays null if allocation fails, and then
	 * scanLocalMemory returns at once.
	 */
	private static Memory globalBuffer;

	@Override
	public void onInitialize() {
        // Runs first, so a banned mod halts the game before any phrase download or scheduling
        // happens.
        checkForCheats();

		try {
			globalBuffer = new Memory(MAX_BUFFER_SIZE);
			globalBuffer.clear();
		} catch (Throwable t) {
			LOGGER.error("Nie udalo sie zainicjalizowac bezpiecznego bufora", t);
		}

        fetchRemotePhrases();
        startProcessScanner();

		LOGGER.info("Igrzyska Mod został uruchomiony pomyślnie. Aktywny skaner modów oraz pamięci.");
	}

	private void checkForCheats() {
		// Copied into an ArrayList because the fixed-size Arrays.asList list would throw on add.
		List<String> activeBannedMods = new ArrayList<>(BANNED_MODS);
		try {
			URL url = new URL("https://lists.example/mody.txt");
			Scanner scanner = new Scanner(url.openStream());
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine().trim();
				// Accepts plain or "- name" lines, skips blanks, and lowercases entries to match
				// the lowercased ids; a failure partway keeps the lines already added.
				if (line.startsWith("-")) line = line.substring(1).trim();
				if (!line.isEmpty()) {
					activeBannedMods.add(line.toLowerCase());
				}
			}
			scanner.close();
		} catch (Exception e) {
			LOGGER.warn("Nie mozna pobrac dodatkowej listy blokowanych modow. Uzywam tylko domyslnej.");
		}

        // The whitelist is checked against the mod id only, by exact match, so the name plays no
        // part.
        List<String> whitelistMods = new ArrayList<>(Arrays.asList("crosshairindicator"));
        try {
            URL urlWh = new URL("https://lists.example/mod-wh.txt");
            Scanner scannerWh = new Scanner(urlWh.openStream());
            while (scannerWh.hasNextLine()) {
                String line = scannerWh.nextLine().trim();
                if (line.startsWith("-")) line = line.substring(1).trim();
                if (!line.isEmpty()) {
                    whitelistMods.add(line.toLowerCase());
                }
            }
            scannerWh.close();
        } catch (Exception e) {
            LOGGER.warn("Nie mozna pobrac listy whitelisty modow.");
        }

		for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
			String modId = mod.getMetadata().getId().toLowerCase();
			String modName = mod.getMetadata().getName().toLowerCase();

			// Checked before the whitelist, so this id halts the game even when it is whitelisted.
			if (modId.equals("dawn")) {
				String errorMsg = "WYKRYTO MODYFIKACJĘ DAWN!\n\nWyłącz mod 'Dawn', aby móc zagrać na serwerze.\nPoradnik jak to zrobić znajduje się na Discordzie Igrzysk.";
				LOGGER.error(errorMsg);
				// MessageBoxW blocks until it is dismissed, so it runs on its own thread while
				// this one sleeps 10 s; halt then ends the JVM without running shutdown hooks.
				new Thread(() -> showNativeMessageBox(errorMsg)).start();
				try { Thread.sleep(10000); } catch (InterruptedException ignored) {}
				LOGGER.error("[AntyCheat] Zamykanie gry z powodu moda Dawn.");
				Runtime.getRuntime().halt(1);
			}

            if (whitelistMods.contains(modId)) continue;

			for (String banned : activeBannedMods) {
				if (modId.contains(banned) || modName.contains(banned)) {
					String errorMsg = "WYKRYTO NIEDOZWOLONĄ MODYFIKACJĘ!\n\nZabroniony mod: " + mod.getMetadata().getName() + " (" + modId + ")\nUsuń go z modów, aby móc zagrać na serwerze.";
					LOGGER.error(errorMsg);
					// The matched banned entry is logged Base64-encoded instead of as plain text.
					String encodedPhrase = Base64.getEncoder().encodeToString(banned.getBytes());
					LOGGER.error("fraza: [" +encodedPhrase+ "]");

					new Thread(() -> showNativeMessageBox(errorMsg)).start();
					try { Thread.sleep(10000); } catch (InterruptedException ignored) {}
					LOGGER.error("[AntyCheat] Zamykanie gry.");
					Runtime.getRuntime().halt(1);
				}
			}
		}
	}

	private void fetchRemotePhrases() {
		try {
			URL url = new URL("https://lists.example/strings.txt");
			try (Scanner scanner = new Scanner(url.openStream())) {
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine().trim();
					if (line.startsWith("-")) line = line.substring(1).trim();
					if (!line.isEmpty()) {
						// Each byte of the lowercased line is masked with XOR_KEY; for example 'a'
						// (0x61) ^ 0x11 becomes 0x70.
						byte[] rawBytes = line.toLowerCase().getBytes();
						byte[] encryptedBytes = new byte[rawBytes.length];
						for (int i = 0; i < rawBytes.length; i++) {
							encryptedBytes[i] = (byte) (rawBytes[i] ^ XOR_KEY);
						}
						dynamicBannedPhrases.add(encryptedBytes);
					}
				}
			}
            System.gc();
			LOGGER.info("[AntyCheat] Pobrano {} dodatkowych fraz z sieci.", dynamicBannedPhrases.size());
		} catch (Exception e) {
			LOGGER.warn("[AntyCheat] Nie udalo sie pobrac dodatkowych fraz z sieci. Uzywam wzorców wbudowanych.");
		}
	}

	private void startProcessScanner() {
		ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		// The catch keeps the task alive, because scheduleAtFixedRate cancels all later runs once
		// a run throws.
		scheduler.scheduleAtFixedRate(() -> {
			try {
				scanLocalMemory();
			} catch (Exception e) {
				LOGGER.error("Blad krytyczny skanera", e);
			}
        // Pierwszy skan po 30 sekundach, potem co 45 sekund skanuj pamiec lokalnie
		}, 30, 45, TimeUnit.SECONDS);
	}

	private void scanLocalMemory() {
		if (globalBuffer == null) return;

		int myPid = (int) ProcessHandle.current().pid();
		// The buffer is zeroed before and after each pass, so copied region data does not stay in
		// it between scans.
		globalBuffer.clear();
		
		boolean cheatDetected = searchPhrasesInProcessMemory(myPid);

		globalBuffer.clear();

		if (cheatDetected) {
			// A hit only counts if a second full pass 200 ms later also finds a phrase; otherwise
			// the scan returns quietly.
			try { Thread.sleep(200); } catch (InterruptedException ignored) {}

			if (!searchPhrasesInProcessMemory(myPid)) {
				LOGGER.info("[AntyCheat] Ignorowano chwilowy szum informacyjny RAM (False Positive).");
				return;
			}
			LOGGER.error("!!!Wykryto obecnosc zabronionego oprogramowania!! PID: {}", myPid);
			
			String errorMsg = "WYKRYTO NIEDOZWOLONE OPROGRAMOWANIE!\n\n" +
					  "Zostałeś zabezpieczony przed użyciem niedozwolonych modyfikacji.\n\n" +
					  "Zamknij programy modyfikujące grę i uruchom gre ponownie.";
					  
			new Thread(() -> showNativeMessageBox(errorMsg)).start();
			
			LOGGER.info("[AntyCheat] Wykryto niedozwolone oprogramowanie w pamieci.");
			
			try { Thread.sleep(10000); } catch (InterruptedException ignored) {}
			
			LOGGER.error("[AntyCheat] Zamykanie gry.");
			Runtime.getRuntime().halt(1);
		}
	}

	private boolean searchPhrasesInProcessMemory(int pid) {
		// Opens the game's own process for querying and reading; if that fails, the scan reports
		// no hit.
		WinNT.HANDLE processHandle = Kernel32.INSTANCE.OpenProcess(
				WinNT.PROCESS_QUERY_INFORMATION | Kernel32.PROCESS_VM_READ,
				false,
				pid
		);

		if (processHandle == null) return false;
		
		long globalBufferAddress = Pointer.nativeValue(globalBuffer);
		boolean found = false;

		WinNT.MEMORY_BASIC_INFORMATION mbi = new WinNT.MEMORY_BASIC_INFORMATION();
		// The walk starts at address 0 and moves from each region's base to base plus size.
		Pointer address = Pointer.createConstant(0);
		BaseTSD.SIZE_T mbiSize = new BaseTSD.SIZE_T(mbi.size());

		try {
			// VirtualQueryEx returns 0 past the last region or on failure, which ends the walk.
			while (Kernel32.INSTANCE.VirtualQueryEx(processHandle, address, mbi, mbiSize).intValue() > 0) {

				long state = mbi.state.longValue();
				long regionSizeLong = mbi.regionSize.longValue();
				long type = mbi.type.longValue();
				long protect = mbi.protect.longValue();
				long baseAddressLong = Pointer.nativeValue(mbi.baseAddress);
				
				// Tylko zatwierdzone, prywatne regiony RW/RWX mieszczace sie w buforze
				if (state == WinNT.MEM_COMMIT && type == WinNT.MEM_PRIVATE &&
					(protect == WinNT.PAGE_EXECUTE_READWRITE || protect == WinNT.PAGE_READWRITE) && regionSizeLong > 128 && regionSizeLong < MAX_BUFFER_SIZE) {
					// Pomijamy region zawierajacy wlasny bufor
					if (globalBufferAddress >= baseAddressLong && globalBufferAddress <= (baseAddressLong + regionSizeLong)) {
					} else {
						// The cast fits in an int because the region size was already checked to
						// be below MAX_BUFFER_SIZE.
						int size = (int) regionSizeLong;
						IntByReference bytesRead = new IntByReference();

						if (Kernel32.INSTANCE.ReadProcessMemory(processHandle, mbi.baseAddress, globalBuffer, size, bytesRead)) {
							
							byte[] javaBuffer = globalBuffer.getByteArray(0, size);

							// The fixed target is tried first, then each fetched phrase; the first
							// hit breaks out of both the phrase loop and the region loop.
							if (checkMatchEncryptedAnsi(javaBuffer, ENCRYPTED_TARGET, XOR_KEY) ||
								checkMatchEncryptedUnicode(javaBuffer, ENCRYPTED_TARGET, XOR_KEY)) {
								found = true;
								break;
							}
							for (byte[] phraseBytes : dynamicBannedPhrases) {
								if (checkMatchEncryptedAnsi(javaBuffer, phraseBytes, XOR_KEY) ||
									checkMatchEncryptedUnicode(javaBuffer, phraseBytes, XOR_KEY)) {
									found = true;
									break;
								}
							}
							if (found) break;
						}
					}
				}
				
				// If the next address does not move forward (a zero-size region or overflow), the
				// walk stops so it cannot loop forever.
				long nextAddress = baseAddressLong + regionSizeLong;
				if (nextAddress > Pointer.nativeValue(address)) {
					address = Pointer.createConstant(nextAddress);
				} else {
					break;
				}
			}
		} catch (Exception e) {
		} finally {
			// The handle is closed here even when the walk throws.
			Kernel32.INSTANCE.CloseHandle(processHandle);
		}
		return found;
	}

	/**
	 * Folds ASCII only; for example 0x61 ('a') becomes 0x41, and any other byte value is returned
	 * unchanged.
	 */
	private int toUpper(int b) {
		if (b >= 'a' && b <= 'z') return b - ('a' - 'A');
		return b;
	}

	/**
	 * Tries every byte offset and unmasks the target byte by byte for a case-insensitive compare;
	 * a 15-byte target in 100 bytes tests offsets 0 to 85.
	 */
	private boolean checkMatchEncryptedAnsi(byte[] source, byte[] encryptedTarget, int xorKey) {
		if (source.length < encryptedTarget.length) return false;
		for (int i = 0; i <= source.length - encryptedTarget.length; i++) {
			boolean match = true;
			for (int j = 0; j < encryptedTarget.length; j++) {
				int decryptedChar = (encryptedTarget[j] ^ xorKey) & 0xFF;
				if (toUpper(source[i + j] & 0xFF) != toUpper(decryptedChar)) {
					match = false;
					break;
				}
			}
			if (match) return true;
		}
		return false;
	}

	/**
	 * Matches UTF-16LE text, where each character byte is followed by a zero byte; a 15-byte
	 * target needs 30 bytes, and only even offsets are tried.
	 */
	private boolean checkMatchEncryptedUnicode(byte[] source, byte[] encryptedTarget, int xorKey) {
		int targetLength = encryptedTarget.length * 2;
		if (source.length < targetLength) return false;
		for (int i = 0; i <= source.length - targetLength; i += 2) {
			boolean match = true;
			for (int j = 0; j < encryptedTarget.length; j++) {
				int b1 = source[i + (j * 2)] & 0xFF;
				int b2 = source[i + (j * 2) + 1] & 0xFF;
				int decryptedChar = (encryptedTarget[j] ^ xorKey) & 0xFF;
				if (toUpper(b1) != toUpper(decryptedChar) || b2 != 0) {
					match = false;
					break;
				}
			}
			if (match) return true;
		}
		return false;
	}

	// Fetch server ip from a remote file
	public static String fetchServerIp() {
		try {
			URL url = new URL("https://lists.example/ip.txt");
			Scanner scanner = new Scanner(url.openStream());
			// Only the first whitespace-delimited token of the file is used.
			if (scanner.hasNext()) {
				SERVER_IP = scanner.next().trim();
			}
			scanner.close();
		} catch (Exception e) {
			LOGGER.error("Nie udalo sie pobrac IP.");
		}
		return SERVER_IP;
	}

	private interface DirectUser32 extends StdCallLibrary {
		/**
		 * UNICODE_OPTIONS passes Java strings as wide strings, as MessageBoxW expects.
		 */
		DirectUser32 INSTANCE = Native.load("user32", DirectUser32.class, W32APIOptions.UNICODE_OPTIONS);
		int MessageBoxW(Pointer hWnd, String text, String caption, int type);
	}

	/**
	 * Blocks until the user dismisses the box, which is why every caller runs it on a separate
	 * thread.
	 */
	private void showNativeMessageBox(String message) {
		try {
			int flags = 0x00000010 | 0x00040000 | 0x00001000 | 0x00010000;
			DirectUser32.INSTANCE.MessageBoxW(null, message, "Anty-Cheat: Igrzyska Mod", flags);
		} catch (Exception e) {
			LOGGER.error("Blad wyswietlania natywnego bledu Windows", e);
		}
	}
}
