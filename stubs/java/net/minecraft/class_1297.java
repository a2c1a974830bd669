// Stand-in for Minecraft's Entity, here the player: keeps the sounds it played.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1297 {
	public final List<class_3414> sounds = new ArrayList<>();

	public void method_5783(class_3414 sound, float volume, float pitch) {
		sounds.add(sound);
	}
}
