// Stand-in for Fabric Loader's ModContainer: a mod's metadata, entrypoints and mixin configs, read
// from its fabric.mod.json.
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;

public record ModContainer(Metadata getMetadata, Map<String, List<String>> entrypoints, List<String> mixins) {
	public record Metadata(String getId, String getName) {}
}
