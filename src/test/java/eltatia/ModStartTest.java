/*
 * Tests what starting the mod leaves behind: the registered gauntlet and its tab entry, one client
 * tick listener and one HUD listener from the client class, and the mixin's work on the player
 * tick.
 */
package eltatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

import eltatia.item.SkyquakeGauntletItem;

class ModStartTest {
	@Test
	void startRegistersTheGauntletAndPutsItInItsTab() throws Exception {
		Host.world();
		class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60655("skyquake-gauntlet-fl3ii6xp", "eltatia"));
		assertTrue(item instanceof SkyquakeGauntletItem);
		assertEquals(1, item.maxCount);
		// The tab's build must return exactly the gauntlet and no other items.
		assertEquals(java.util.List.of(item), class_1761.build(class_7706.field_40202));
	}

	@Test
	void clientStartRegistersTickAndHudHandlers() throws Exception {
		Host.world();
		assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners.size());
		assertEquals(1, HudRenderCallback.EVENT.listeners.size());
		// Lambdas and nested classes carry their outer class's name as a prefix, so this ties the
		// listener to SkyquakeGauntletClient.
		assertTrue(ClientTickEvents.END_CLIENT_TICK.listeners.get(0).getClass().getName().startsWith(SkyquakeGauntletClient.class.getName()));
		assertTrue(HudRenderCallback.EVENT.listeners.get(0).getClass().getName().startsWith(SkyquakeGauntletClient.class.getName()));
	}

	@Test
	void mixinRunsOnThePlayerTick() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		Host.use(player, class_1268.field_5808);
		Host.ticks(world, 5);
		player.method_6075(); // an aimed leap flags the stack airborne
		player.y = 10;
		player.method_18800(0, 0, 0);
		// With zero velocity and a fall distance of 7 while flagged airborne, one tick later the
		// mixin must have reset the fall distance to 0.
		player.field_6017 = 7;
		world.method_18765();
		assertEquals(0.0, player.field_6017);
	}
}
