// Stand-in for Minecraft's World: a tick counter, its entities, and a record of the sounds, particles, explosions and swings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1937 {
	public final boolean field_9236;
	public long time;
	public final List<class_1297> entities = new ArrayList<>();
	public final List<String> events = new ArrayList<>();
	private final class_8109 damageSources = new class_8109();

	public class_1937(boolean isClient) {
		field_9236 = isClient;
	}

	public void record(String event) {
		events.add(event);
	}

	public long method_8510() {
		return time;
	}

	public class_8109 method_48963() {
		return damageSources;
	}

	public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		record(String.format("sound %s at %.1f %.1f %.1f pitch %.2f", sound.id(), x, y, z, pitch));
	}

	public void method_60511(class_1297 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch) {
		method_43128(null, x, y, z, sound.value(), category, volume, pitch);
	}

	/**
	 * Scans every entity in the list and returns an unmodifiable list, where Minecraft's list can
	 * be changed.
	 */
	public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
		return entities.stream().filter(type::isInstance).map(type::cast)
				.filter(e -> e.method_5829().intersects(box) && predicate.test(e)).toList();
	}

	/**
	 * Only records the explosion; nothing is damaged or pushed, unlike Minecraft.
	 */
	public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 sourceType) {
		record(String.format("explosion power %.1f at %.1f %.1f %.1f", power, x, y, z));
	}

	public enum class_7867 {
		field_40891
	}
}
