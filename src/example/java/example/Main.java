/*
 * Drives the gauntlet mod through one scripted session and prints a labelled line for each checked
 * behaviour. After starting the mod it checks the registry, the creative tab and the mixin. Then
 * three scenes each get a fresh world at tick 1000: a full-charge launch and landing quake, an
 * early-release leap and stomp, and a two-handed EVO run through camera scene, HUD, refresh, super
 * uppercut, expiry and cooldown. It ends with the tooltips, and the helpers at the bottom do the
 * game's part.
 */
package example;

import java.util.ArrayList;
import java.util.List;

import eltatia.SkyquakeGauntlet;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** The README's example: starts the mod as the game does (the loader stand-in), then plays the game's part and prints what came out. */
public class Main {
	static final class_1268 MAIN = class_1268.field_5808;
	static final class_1268 OFF = class_1268.field_5810;

	public static void main(String[] args) throws Exception {
		// Must come first, because world() below, unlike Host.world in the tests, does not start
		// the mod.
		FabricLoaderImpl.start();
		System.out.println("J1 registered: " + class_7923.field_41178.method_10223(class_2960.method_60655(SkyquakeGauntlet.MOD_ID, "eltatia")).getClass().getName());
		System.out.println("J1 tab entries: " + class_1761.build(class_7706.field_40202).stream().map(i -> i.key.value()).toList());
		// Prints true only if some declared player method has skyquakeGauntlet$ in its name, the
		// sign here that the mixin was merged.
		System.out.println("   mixin applied to the player: " + List.of(class_1657.class.getDeclaredMethods()).stream().anyMatch(m -> m.getName().contains("skyquakeGauntlet$")));

		class_3218 world = world();
		class_310 client = new class_310(player(world, true, false));
		class_1657 player = client.field_1724;
		class_1309 stoodOn = new class_1309(world, 1, 0, 0), near = new class_1309(world, 4, 0, 0);
		use(player, MAIN);
		client.method_1574();
		System.out.println("J14 perspective while charging: " + client.field_1690.method_31044());
		// Twenty more ticks make 21 since the use, the count that gives a full charge and
		// launches.
		for (int i = 0; i < 20; i++) client.method_1574();
		System.out.println("J3 launch: y " + player.y + ", using " + player.method_6115() + ", perspective after " + client.field_1690.method_31044() + ", stack " + nbt(player, MAIN));
		// Use is refused until 60 ticks after the launch stamp, so this prints a refusal.
		System.out.println("J4 use again at once: " + use(player, MAIN));
		while (nbt(player, MAIN).method_10577("SkyquakeAirborne").orElse(false)) client.method_1574();
		System.out.println("J6 quake: health 20.0 -> stood on " + stoodOn.health + ", at 4 blocks " + near.health + " pushed " + near.method_18798() + ", " + last(world, "explosion"));
		System.out.println("J8 player health after the fall: " + player.health);

		world = world();
		player = player(world, true, false);
		new class_1309(world, 3, 0, 4);
		use(player, MAIN);
		world.method_18765();
		// This is an early release after one held tick: the leap velocity is the direction (0.6,
		// 0.8) to the mob times 1.8, plus 1.1 up, giving (1.08, 1.1, 1.44).
		player.method_6075();
		System.out.println("J5 leap at the mob at (3, 0, 4): velocity " + player.method_18798() + ", stack " + nbt(player, MAIN));
		world.method_18765();
		while (!player.method_24828()) world.method_18765();
		// The neighbour is placed only after touchdown, one block from the landing spot, so the
		// next tick's stomp finds it.
		class_1309 neighbour = new class_1309(world, player.x + 1, 0, player.z);
		world.method_18765();
		System.out.println("J7 weak stomp: neighbour health " + neighbour.health + ", velocity " + neighbour.method_18798());

		world = world();
		client = new class_310(player(world, true, true));
		player = client.field_1724;
		// Sneaking stays on for the rest of the scene, so the use at 1100 refreshes EVO, the
		// attack becomes the super uppercut and the last use meets the cooldown.
		player.sneaking = true;
		System.out.println("J9 EVO: " + use(player, MAIN) + " " + player.messages + ", effects " + player.effects.keySet());
		List<String> pitches = new ArrayList<>();
		// The pitch is held at -55 for ticks 0 to 8, then rises 70/6 a tick to 15 at tick 14.
		for (int t = 0; t < 20; t++) {
			client.method_1574();
			pitches.add(String.valueOf(player.pitch));
		}
		System.out.println("J15 camera pitch by tick: " + pitches + ", sounds " + client.field_1687.events);
		client.method_1574();
		System.out.println("J15 perspective after the scene: " + client.field_1690.method_31044());
		System.out.println("J10 passives: " + player.effects.values());
		System.out.println("J16 HUD: " + client.hud.drawn);
		// EVO lasts 1200 ticks, so refreshing at 1100 moves the end tick from 2200 to 2300.
		world.time = 1100;
		use(player, MAIN);
		System.out.println("J9 refresh: " + player.messages.get(1) + ", end tick " + nbt(player, OFF).method_10537("SkyquakeEvoEndTick").orElseThrow());
		class_1309 target = new class_1309(world, 0, 0, 1), aura = new class_1309(world, 0.5, 0, 2);
		player.method_7324(target);
		System.out.println("J11 super uppercut: target " + target.method_18798() + ", player " + player.method_18798() + ", tag " + nbt(player, MAIN).method_10558("SkyquakeSpecialTarget").orElse("none"));
		System.out.println("J12 aura: health " + aura.health + ", pushed " + aura.method_18798());
		while (nbt(player, MAIN).method_10577("SkyquakeAirborne").orElse(false)) client.method_1574();
		System.out.println("J11 next quake centred on the target at (0, 0, 1): " + last(world, "explosion"));
		// The next tick reaches the end tick 2300, so EVO expires, a 600-tick cooldown starts and
		// the HUD switches to its timer.
		world.time = 2299;
		client.method_1574();
		System.out.println("J10 expiry: " + nbt(player, MAIN) + "; J16 HUD: " + client.hud.drawn);
		System.out.println("J9 during cooldown: " + use(player, MAIN) + " " + player.messages.get(2));

		class_1799 stack = player.method_6047();
		for (class_1836 type : List.of(class_1836.field_41070, class_1836.field_41071)) {
			List<class_2561> lines = new ArrayList<>();
			stack.method_7909().method_67187(stack, null, new class_10712(), lines::add, type);
			System.out.println("J13 tooltip" + (type.method_8035() ? " (advanced): " : ": ") + lines.stream().map(class_2561::getString).toList());
		}
		System.out.println("J13 name: " + class_2561.method_43471("item." + SkyquakeGauntlet.MOD_ID + ".eltatia").getString() + ", glint " + stack.method_7909().method_7886(stack) + ", use pose " + stack.method_7909().method_7853(stack));
	}

	/**
	 * Tick 1000 makes stamps easy to read: a 21-tick charge stores LastUseTime 1021.
	 */
	static class_3218 world() {
		class_3218 world = new class_3218();
		world.time = 1000;
		return world;
	}

	static class_1657 player(class_3218 world, boolean main, boolean off) {
		class_1657 player = new class_1657(world, 0, 0, 0);
		if (main) player.method_6122(MAIN, new class_1799(SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1));
		if (off) player.method_6122(OFF, new class_1799(SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1));
		return player;
	}

	static Object use(class_1657 player, class_1268 hand) {
		return player.method_5998(hand).method_7909().method_7836(player.method_37908(), player, hand);
	}

	static class_2487 nbt(class_1657 player, class_1268 hand) {
		return player.method_5998(hand).method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
	}

	/**
	 * Reduces the matches to the last one, or gives "no " plus kind when nothing matches.
	 */
	static String last(class_3218 world, String kind) {
		return world.events.stream().filter(e -> e.startsWith(kind)).reduce((a, b) -> b).orElse("no " + kind);
	}
}
