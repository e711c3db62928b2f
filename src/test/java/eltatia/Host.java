/*
 * Holds the helpers the tests share for the game's part: building a world and a player holding
 * gauntlets, calling the item's use, reading stack data, stepping world ticks and counting logged
 * events.
 */
package eltatia;

import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** The game's part in the tests: the mod started through the loader stand-in, a server world at tick 1000 and a player at the origin looking along +z. */
final class Host {
	/**
	 * Starts the mod on every call, so each test can begin with this alone.
	 */
	static class_3218 world() throws ReflectiveOperationException {
		FabricLoaderImpl.start();
		class_3218 world = new class_3218();
		world.time = 1000;
		return world;
	}

	static class_1657 player(class_3218 world, boolean mainGauntlet, boolean offGauntlet) {
		class_1657 player = new class_1657(world, 0, 0, 0);
		if (mainGauntlet) player.method_6122(class_1268.field_5808, new class_1799(SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1));
		if (offGauntlet) player.method_6122(class_1268.field_5810, new class_1799(SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1));
		return player;
	}

	static class_1269 use(class_1657 player, class_1268 hand) {
		// Returns the item's own result, so tests can assert whether a use was accepted or
		// refused.
		return player.method_5998(hand).method_7909().method_7836(player.method_37908(), player, hand);
	}

	static class_2487 nbt(class_1657 player, class_1268 hand) {
		return player.method_5998(hand).method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
	}

	static void ticks(class_3218 world, int count) {
		for (int i = 0; i < count; i++) world.method_18765();
	}

	/**
	 * Steps at most 2000 ticks, stopping once done holds, and fails the test if it never does.
	 */
	static void tickUntil(class_3218 world, BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) world.method_18765();
		if (!done.getAsBoolean()) throw new AssertionError("never happened");
	}

	/**
	 * Counts logged events by text prefix, as in "sound field_15045".
	 */
	static long count(class_3218 world, String eventStart) {
		return world.events.stream().filter(e -> e.startsWith(eventStart)).count();
	}
}
