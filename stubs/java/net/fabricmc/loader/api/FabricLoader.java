// Stand-in for Fabric Loader's FabricLoader: the mods are the fabric.mod.json files on the class
// path, the mod's own and those of the jars in the mods folder (which the agent puts on it).
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
	private static FabricLoader instance;
	private final List<ModContainer> mods = new ArrayList<>();

	private FabricLoader() throws IOException {
		// Lists only fabric.mod.json files on the class path, so the built-in minecraft, java and
		// fabricloader entries that Fabric Loader adds never appear.
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
				String id = json.get("id").getAsString();
				Map<String, List<String>> entrypoints = new HashMap<>();
				if (json.has("entrypoints")) {
					for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) entrypoints.put(e.getKey(), strings(e.getValue()));
				}
				mods.add(new ModContainer(new ModContainer.Metadata(id, json.has("name") ? json.get("name").getAsString() : id), entrypoints, strings(json.get("mixins"))));
			}
		}
	}

	private static List<String> strings(JsonElement array) {
		List<String> list = new ArrayList<>();
		if (array != null) array.getAsJsonArray().forEach(e -> list.add(e.getAsString()));
		return list;
	}

	public static synchronized FabricLoader getInstance() {
		try {
			if (instance == null) instance = new FabricLoader();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return instance;
	}

	public List<ModContainer> getAllMods() {
		return mods;
	}
}
