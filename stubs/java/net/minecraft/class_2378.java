// Stand-in for Minecraft's Registry: entries kept by identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
	public final Map<class_2960, T> entries = new HashMap<>();

	public static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T entry) {
		registry.entries.put(id, entry);
		return entry;
	}
}
