// Stand-in for Minecraft's ServerWorld: its tick advances the time and ticks the players; it records the particles it spawns.
package net.minecraft;

import java.util.List;

public class class_3218 extends class_1937 {
	public class_3218() {
		super(false);
	}

	public void method_18765() {
		time++;
		for (class_1297 entity : List.copyOf(entities)) {
			if (entity instanceof class_1657 player) player.method_5773();
		}
	}

	public void method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		record(String.format("particles %s x%d at %.1f %.1f %.1f", particle.id(), count, x, y, z));
	}
}
