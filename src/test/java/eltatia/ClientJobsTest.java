/*
 * Tests the client half of the gauntlet: the tooltip and the chain of model resource files, third
 * person while charging, the EVO camera scene with its pitch, sounds and swings, and the HUD
 * timer. Worlds and players come from Host, and time moves by client ticks. The EVO tests share
 * the static start counter so that each scene gets a new end tick, since the mod's client
 * remembers which end ticks already played.
 */
package eltatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_5498;

class ClientJobsTest {
	private static final class_5498 FIRST = class_5498.field_26664;
	private static final class_5498 THIRD = class_5498.field_26665;

	/**
	 * Collects the lines the item adds through the consumer and turns each into its plain string.
	 */
	private static List<String> tooltip(class_1799 stack, class_1836 type) {
		List<class_2561> lines = new ArrayList<>();
		stack.method_7909().method_67187(stack, null, new class_10712(), lines::add, type);
		return lines.stream().map(class_2561::getString).toList();
	}

	private static JsonObject resource(String path) throws Exception {
		// Reads a file from the classpath under the mod's asset folder.
		try (InputStreamReader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("assets/skyquake-gauntlet-fl3ii6xp/" + path))) {
			return new Gson().fromJson(in, JsonObject.class);
		}
	}

	@Test
	void tooltipAndItemLook() throws Exception {
		class_1657 player = Host.player(Host.world(), true, false);
		class_1799 stack = player.method_6047();
		List<String> basic = tooltip(stack, class_1836.field_41070);
		JsonObject lang = resource("lang/en_us.json");
		// The first four plain lines must match tooltip1 to tooltip4 in en_us.json, in order, and
		// there must be no fifth.
		for (int i = 0; i < 4; i++) assertEquals(lang.get("item.skyquake-gauntlet-fl3ii6xp.eltatia.tooltip" + (i + 1)).getAsString(), basic.get(i));
		assertEquals(4, basic.size());
		assertEquals("Last Use: 0", tooltip(stack, class_1836.field_41071).get(4));
		assertTrue(lang.has("item.skyquake-gauntlet-fl3ii6xp.eltatia"));
		assertTrue(stack.method_7909().method_7886(stack));
		assertEquals(class_1839.field_8953, stack.method_7909().method_7853(stack));
		String model = resource("items/eltatia.json").getAsJsonObject("model").get("model").getAsString();
		assertEquals("skyquake-gauntlet-fl3ii6xp:item/eltatia", model);
		String texture = resource("models/item/eltatia.json").getAsJsonObject("textures").get("layer0").getAsString();
		// Follows the item definition to the model and then to the texture, and checks that the
		// png exists; split drops the namespace before the colon.
		assertNotNull(ClassLoader.getSystemResource("assets/skyquake-gauntlet-fl3ii6xp/textures/" + texture.split(":")[1] + ".png"));
	}

	@Test
	void usingTheGauntletSwitchesToThirdPersonAndBack() throws Exception {
		class_310 client = new class_310(Host.player(Host.world(), true, false));
		Host.use(client.field_1724, class_1268.field_5808);
		client.method_1574();
		assertEquals(THIRD, client.field_1690.method_31044());
		client.field_1724.method_6075();
		client.method_1574();
		assertEquals(FIRST, client.field_1690.method_31044());
	}

	/** The camera scene starts once per EVO end tick, and the mod's client keeps that between tests: each start gets its own time. */
	private static long start = 1000;

	/**
	 * Moves start on by 10000 ticks per call, so the EVO end tick, start + 1200, is new every
	 * time; sneaking is cleared so that a later use charges instead of refreshing.
	 */
	private static class_310 startEvo() throws Exception {
		class_3218 world = Host.world();
		start += 10000;
		world.time = start;
		class_310 client = new class_310(Host.player(world, true, true));
		client.field_1724.sneaking = true;
		Host.use(client.field_1724, class_1268.field_5808);
		client.field_1724.sneaking = false;
		return client;
	}

	@Test
	void evoStartPlaysTheCameraScene() throws Exception {
		class_310 client = startEvo();
		List<Float> pitches = new ArrayList<>();
		List<Integer> soundTicks = new ArrayList<>();
		for (int t = 0; t < 20; t++) {
			int sounds = client.field_1687.events.size();
			client.method_1574();
			pitches.add(client.field_1724.pitch);
			if (client.field_1687.events.size() > sounds) soundTicks.add(t);
			assertEquals(THIRD, client.field_1690.method_31044());
		}
		// Sounds fall on ticks 6 and 15; the pitch stays at -55 through tick 8, then climbs one
		// 70/6 step per tick to 15 at tick 14.
		assertEquals(List.of(6, 15), soundTicks);
		assertEquals(List.of(-55f, -55f, -55f, -55f, -55f, -55f, -55f, -55f, -55f), pitches.subList(0, 9));
		assertEquals(-55f + 70f / 6, pitches.get(9), 1e-4);
		assertEquals(List.of(15f, 15f, 15f, 15f, 15f, 15f), pitches.subList(14, 20));
		assertEquals(List.of("sound field_14833 at 0.0 0.0 0.0 pitch 0.80", "sound field_17266 at 0.0 0.0 0.0 pitch 1.00"), client.field_1687.events);
		// There are four swing events in all, two of them from the activation's swing of both
		// hands.
		assertEquals(4, Host.count((class_3218) client.field_1724.method_37908(), "swing"));
		client.method_1574();
		assertEquals(FIRST, client.field_1690.method_31044());
	}

	@Test
	void perspectiveFromBeforeTheSceneReturnsWhenAHoldOutlastsIt() throws Exception {
		class_310 client = startEvo();
		client.method_1574();
		// A hold begun one tick into the scene keeps third person through tick 20; only the launch
		// on the 21st held tick restores first person, the view from before the scene.
		Host.use(client.field_1724, class_1268.field_5808);
		for (int t = 1; t <= 20; t++) {
			client.method_1574();
			assertEquals(THIRD, client.field_1690.method_31044());
		}
		client.method_1574(); // the full charge launches and ends the hold
		assertFalse(client.field_1724.method_6115());
		assertEquals(FIRST, client.field_1690.method_31044());
	}

	@Test
	void sceneStopsWhenTheGauntletsLeaveTheHands() throws Exception {
		class_310 client = startEvo();
		client.method_1574();
		client.method_1574();
		// Emptying both hands mid-scene must end it: first person returns on the next tick, and
		// the pitch set to 0 is no longer overwritten.
		client.field_1724.method_6122(class_1268.field_5808, class_1799.field_8037);
		client.field_1724.method_6122(class_1268.field_5810, class_1799.field_8037);
		client.field_1724.pitch = 0;
		client.method_1574();
		assertEquals(FIRST, client.field_1690.method_31044());
		client.method_1574();
		assertEquals(0f, client.field_1724.pitch);
	}

	@Test
	void hudShowsTheEvoTimerThenTheCooldownThenNothing() throws Exception {
		class_310 client = startEvo();
		class_3218 world = (class_3218) client.field_1724.method_37908();
		for (int t = 0; t <= 20; t++) client.method_1574();
		// This tick brings time to start + 200, 1000 ticks before the end at start + 1200, shown
		// as 50.0s. At start + 1200 the cooldown has 600 ticks left, shown as 30.0s, and at start
		// + 1800 it is over.
		world.time = start + 199;
		client.method_1574();
		assertEquals(List.of("EVO: 50.0s at 163,180 colour #FFFF55"), client.hud.drawn);
		world.time = start + 1199;
		client.method_1574();
		assertEquals(List.of("EVO Cooldown: 30.0s at 163,180 colour #FF5555"), client.hud.drawn);
		world.time = start + 1799;
		client.method_1574();
		assertEquals(List.of(), client.hud.drawn);
	}
}
