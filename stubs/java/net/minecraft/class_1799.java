// Stand-in for Minecraft's ItemStack: an item and its data components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
	public final class_1792 item;
	public final Map<class_9331<?>, Object> components = new HashMap<>();

	public class_1799(class_1792 item) {
		this.item = item;
	}

	public <T> void method_57379(class_9331<T> type, T value) {
		components.put(type, value);
	}
}
