/*
 * Tests the server half of the gauntlet with worlds and players from Host. A main-hand use either
 * charges a launch, is released early for an aimed leap, or with sneaking starts EVO. Landings
 * quake or stomp depending on the flag the stack carries, and fall damage is waived while flagged
 * or within a grace window. The attacks covered are the off-hand uppercut, the EVO super uppercut
 * that chooses the next quake's centre, and the two-handed sweep.
 */
package eltatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

class ServerJobsTest {
	private static final class_1268 MAIN = class_1268.field_5808;
	private static final class_1268 OFF = class_1268.field_5810;

	private static void assertVelocity(double x, double y, double z, class_243 v) {
		assertEquals(x, v.field_1352, 1e-9);
		assertEquals(y, v.field_1351, 1e-9);
		assertEquals(z, v.field_1350, 1e-9);
	}

	/** Holds use for 21 ticks: the 21st is the 20th held tick after the first, so the charge is full. */
	private static void chargeAndLaunch(class_3218 world, class_1657 player) {
		// field_21466 is what use returns when it starts a hold, as the cooldown test below also
		// checks.
		assertEquals(class_1269.field_21466, Host.use(player, MAIN));
		Host.ticks(world, 21);
	}

	/** Ticks until the landing clears the main-hand gauntlet's flag. */
	private static void tickUntilCleared(class_3218 world, class_1657 player, String flag) {
		// Waits for the flag to read false rather than merely absent, since landing writes false.
		Host.tickUntil(world, () -> Host.nbt(player, MAIN).method_10577(flag).equals(Optional.of(false)));
	}

	private static void startEvo(class_1657 player) {
		player.sneaking = true;
		assertEquals(class_1269.field_5812, Host.use(player, MAIN));
		player.sneaking = false;
	}

	@Test
	void fullChargeLaunchesStraightUp() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		Host.use(player, MAIN);
		// After 20 ticks the player is still holding and on the ground. The 21st tick launches the
		// player to y 7, logs 11 particle and 5 sound events, and stamps LastUseTime 1000 + 21 =
		// 1021.
		Host.ticks(world, 20);
		assertTrue(player.method_6115());
		assertEquals(0.0, player.y);
		world.method_18765();
		assertEquals(7.0, player.y, 1e-9);
		assertFalse(player.method_6115());
		assertEquals(11, Host.count(world, "particles field_11215"));
		assertEquals(5, Host.count(world, "sound field_15045"));
		class_2487 nbt = Host.nbt(player, MAIN);
		assertEquals(Optional.of(true), nbt.method_10577("SkyquakeAirborne"));
		assertEquals(Optional.of(1021L), nbt.method_10537("LastUseTime"));
	}

	@Test
	void useIsRefusedUntilSixtyTicksAfterTheLastLaunch() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		chargeAndLaunch(world, player);
		// The stamp is 1021: at 1080, 59 ticks on, use is refused without starting a hold; at 1081
		// it is accepted.
		world.time = 1021 + 59;
		assertEquals(class_1269.field_5814, Host.use(player, MAIN));
		assertFalse(player.method_6115());
		world.time = 1021 + 60;
		assertEquals(class_1269.field_21466, Host.use(player, MAIN));
		assertTrue(player.method_6115());
	}

	private static class_243 leap(double... mobXz) throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		for (int i = 0; i < mobXz.length; i += 2) new class_1309(world, mobXz[i], 0, mobXz[i + 1]);
		Host.use(player, MAIN);
		// The use is released after 5 ticks, so the stamp is 1005 and the tap flag is set, not the
		// launch flag.
		Host.ticks(world, 5);
		player.method_6075();
		class_2487 nbt = Host.nbt(player, MAIN);
		assertEquals(Optional.of(true), nbt.method_10577("SkyquakeTapAirborne"));
		assertEquals(Optional.of(1005L), nbt.method_10537("LastUseTime"));
		return player.method_18798();
	}

	@Test
	void earlyReleaseLeapsAtTheTargetInFront() throws Exception {
		// The mob at (3, 4) lies 5 away in direction (0.6, 0.8); times 1.8 this gives x 1.08 and z
		// 1.44, with 1.1 up.
		assertVelocity(1.08, 1.1, 1.44, leap(3, 4));
	}

	@Test
	void leapTargetIsTheBestScoredLivingEntityInFrontWithinRange() throws Exception {
		assertVelocity(0, 1.1, 1.8, leap(0, -3, 12, 12)); // behind, and in the box but beyond 16: the look direction
		assertVelocity(1.08, 1.1, 1.44, leap(0, 10, 1.2, 1.6)); // dead ahead at 10 scores 0.5, dot 0.8 at 2 scores 0.7
	}

	@Test
	void releaseAtFullChargeDoesNothing() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		class_1799 stack = player.method_6047();
		// The remaining count 72000 - 20 means a 20-tick hold, already a full charge, so release
		// returns false and leaves velocity and LastUseTime untouched.
		assertFalse(stack.method_7909().method_7840(stack, world, player, 72000 - 20));
		assertVelocity(0, 0, 0, player.method_18798());
		assertEquals(Optional.empty(), Host.nbt(player, MAIN).method_10537("LastUseTime"));
	}

	@Test
	void landingAfterLaunchQuakesTheGround() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		// These mobs sit at 1, 4 and 10 blocks along x. The one stood on drops to -20. The one at
		// 4 loses 4 health, is pushed (1.0, 0.5, 0) and gets a 60-tick effect at amplifier 1. The
		// one at 10 is untouched, and the player keeps full health.
		class_1309 stoodOn = new class_1309(world, 1, 0, 0);
		class_1309 near = new class_1309(world, 4, 0, 0);
		class_1309 far = new class_1309(world, 10, 0, 0);
		chargeAndLaunch(world, player);
		tickUntilCleared(world, player, "SkyquakeAirborne");
		assertEquals(Optional.of(false), Host.nbt(player, MAIN).method_10577("SkyquakeHasLeftGround"));
		assertEquals(-20f, stoodOn.health);
		assertEquals(16f, near.health);
		assertVelocity(1.0, 0.5, 0, near.method_18798());
		assertEquals(new class_1293(class_1294.field_5909, 60, 1), near.effects.get(class_1294.field_5909));
		assertEquals(20f, far.health);
		assertTrue(world.events.contains("explosion power 5.0 at 0.0 0.0 0.0"));
		assertEquals(20f, player.health);
	}

	@Test
	void leapLandingStompsANeighbourOrJustClearsItsFlag() throws Exception {
		for (boolean neighbour : new boolean[] {true, false}) {
			class_3218 world = Host.world();
			class_1657 player = Host.player(world, true, false);
			Host.use(player, MAIN);
			// One held tick then a release gives a short tap leap, whose landing checks for a mob
			// to stomp.
			world.method_18765();
			player.method_6075();
			world.method_18765();
			Host.tickUntil(world, player::method_24828);
			// The mob is placed after touchdown, 1 or 3 blocks off in x. Only the one at 1 is
			// stomped, down to 10 health and pushed 0.3 upward, but the tap flag clears either
			// way.
			class_1309 mob = new class_1309(world, player.x + (neighbour ? 1 : 3), 0, player.z);
			world.method_18765();
			assertEquals(Optional.of(false), Host.nbt(player, MAIN).method_10577("SkyquakeTapAirborne"));
			assertEquals(neighbour ? 10f : 20f, mob.health);
			assertEquals(neighbour ? 0.3 : 0, mob.method_18798().field_1351, 1e-9);
		}
	}

	@Test
	void fallDamageIsCancelledWhileFlaggedAndOtherDamagePasses() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		class_1282 fall = world.method_48963().method_48827();
		world.time = 100;
		assertTrue(player.method_64397(world, fall, 4)); // never used: no grace, even within 120 ticks of tick 0
		Host.use(player, MAIN);
		world.method_18765();
		player.method_6075();
		player.field_6017 = 9;
		// Once the leap flags the stack, fall damage is refused and the fall distance of 9 is
		// reset to 0. A player attack of 2 still lands, so health goes 20 - 4 - 2 = 14.
		assertFalse(player.method_64397(world, fall, 6));
		assertEquals(0.0, player.field_6017);
		assertTrue(player.method_64397(world, world.method_48963().method_48802(player), 2));
		assertEquals(14f, player.health);
	}

	@Test
	void fallGraceLastsOneHundredTwentyTicksAfterTheLastUse() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, false);
		Host.use(player, MAIN);
		world.method_18765();
		player.method_6075(); // last use at 1001
		tickUntilCleared(world, player, "SkyquakeTapAirborne");
		class_1282 fall = world.method_48963().method_48827();
		// Grace covers ticks up to 120 after the last use at 1001: fall damage is refused at 1121
		// and applied at 1122.
		world.time = 1001 + 120;
		assertFalse(player.method_64397(world, fall, 5));
		world.time = 1001 + 121;
		assertTrue(player.method_64397(world, fall, 5));
	}

	@Test
	void sneakUseStartsRefreshesAndRefusesEvo() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, true);
		startEvo(player);
		for (class_1268 hand : class_1268.values()) {
			assertEquals(Optional.of(true), Host.nbt(player, hand).method_10577("SkyquakeEvoMode"));
			// EVO started at 1000 ends at 2200, 1200 ticks later, and the end tick is written to
			// both stacks.
			assertEquals(Optional.of(2200L), Host.nbt(player, hand).method_10537("SkyquakeEvoEndTick"));
		}
		assertEquals(java.util.List.of("MEGA KNIGHT"), player.messages);
		// The start is marked by two 14-tick effects with their three booleans false, two swings,
		// one sound and a 20-count particle burst.
		assertEquals(new class_1293(class_1294.field_5909, 14, 250, false, false, false), player.effects.get(class_1294.field_5909));
		assertEquals(new class_1293(class_1294.field_5901, 14, 2, false, false, false), player.effects.get(class_1294.field_5901));
		assertTrue(world.events.containsAll(java.util.List.of("swing field_5808", "swing field_5810")));
		assertEquals(1, Host.count(world, "sound field_14792"));
		assertEquals(1, Host.count(world, "particles field_11220 x20"));

		world.time = 1100;
		startEvo(player);
		assertEquals("EVO refreshed", player.messages.get(1));
		assertEquals(Optional.of(2300L), Host.nbt(player, OFF).method_10537("SkyquakeEvoEndTick"));

		world.time = 2300;
		world.method_18765(); // EVO has ended: the cooldown runs to 2901
		player.sneaking = true;
		// A sneaking use in the cooldown is refused, and the message gives 30s, the 600 ticks from
		// 2301 to 2901.
		assertEquals(class_1269.field_5814, Host.use(player, MAIN));
		assertEquals("EVO cooldown: 30s", player.messages.get(2));
	}

	@Test
	void evoPassivesHoldWhileActiveAndExpiryStampsTheCooldown() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, true);
		startEvo(player);
		// One tick in, five passives are present for 40 ticks at the asserted amplifiers.
		world.method_18765();
		assertEquals(new class_1293(class_1294.field_5910, 40, 2), player.effects.get(class_1294.field_5910));
		assertEquals(new class_1293(class_1294.field_5907, 40, 1), player.effects.get(class_1294.field_5907));
		assertEquals(new class_1293(class_1294.field_5904, 40, 1), player.effects.get(class_1294.field_5904));
		assertEquals(new class_1293(class_1294.field_5913, 40, 2), player.effects.get(class_1294.field_5913));
		assertEquals(new class_1293(class_1294.field_5924, 40, 0), player.effects.get(class_1294.field_5924));
		// Ticking from 2199 reaches the end tick 2200: both stacks leave EVO with a cooldown end
		// of 2200 + 600 = 2800.
		world.time = 2199;
		world.method_18765();
		for (class_1268 hand : class_1268.values()) {
			assertEquals(Optional.of(false), Host.nbt(player, hand).method_10577("SkyquakeEvoMode"));
			assertEquals(Optional.of(2800L), Host.nbt(player, hand).method_10537("SkyquakeEvoCooldownEndTick"));
		}
		assertEquals(new class_1293(class_1294.field_5910, 40, 0), player.effects.get(class_1294.field_5910));
	}

	@Test
	void evoCountsOnlyWithBothHandsActive() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, true);
		startEvo(player);
		chargeAndLaunch(world, player);
		assertEquals(9.0, player.y, 1e-9);

		world = Host.world();
		player = Host.player(world, true, true);
		startEvo(player);
		// A fresh off-hand stack lacks the EVO flag, so the launch stays at 7.
		player.method_6122(OFF, new class_1799(SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1));
		chargeAndLaunch(world, player);
		assertEquals(7.0, player.y, 1e-9);
		startEvo(player); // one active hand: activation again, not a refresh
		assertEquals("MEGA KNIGHT", player.messages.get(1));
	}

	@Test
	void offHandUppercutAndEvoSuperUppercutCentringTheNextQuake() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, false, true);
		class_1309 mob = new class_1309(world, 0, 0, 2);
		// With the gauntlet only in the off hand, the mob 2 ahead is thrown (0, 1.0, 0.8), the
		// player drifts (0, 0.1, 0.2) and the player gains a 40-tick effect at amplifier 1.
		player.method_7324(mob);
		assertVelocity(0, 1.0, 0.8, mob.method_18798());
		assertVelocity(0, 0.1, 0.2, player.method_18798());
		assertEquals(new class_1293(class_1294.field_5913, 40, 1), player.effects.get(class_1294.field_5913));

		world = Host.world();
		class_1657 evoPlayer = Host.player(world, true, true);
		mob = new class_1309(world, 0, 0, 2);
		startEvo(evoPlayer);
		evoPlayer.sneaking = true;
		// A sneaking attack in EVO is the super uppercut: the mob gets a stronger throw, the
		// player is sent up 8.5, the mob's id is stored and the airborne flag is set.
		evoPlayer.method_7324(mob);
		assertVelocity(0, 1.5, 1.2, mob.method_18798());
		assertVelocity(0, 8.5, 1.4, evoPlayer.method_18798());
		assertEquals(Optional.of(mob.method_5845()), Host.nbt(evoPlayer, MAIN).method_10558("SkyquakeSpecialTarget"));
		assertEquals(Optional.of(true), Host.nbt(evoPlayer, MAIN).method_10577("SkyquakeAirborne"));
		tickUntilCleared(world, evoPlayer, "SkyquakeAirborne");
		// Landing centres a power 6.5 quake on the tagged mob at (0, 0, 2), then clears the tag.
		assertTrue(world.events.contains("explosion power 6.5 at 0.0 0.0 2.0"), world.events.toString());
		assertEquals(Optional.empty(), Host.nbt(evoPlayer, MAIN).method_10558("SkyquakeSpecialTarget"));
	}

	@Test
	void quakeStaysOnThePlayerWhenTheTaggedTargetIsGone() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, true);
		class_1309 mob = new class_1309(world, 0, 0, 2);
		startEvo(player);
		player.sneaking = true;
		player.method_7324(mob);
		// With the tagged mob removed, the quake falls back to the player's own position, and the
		// tag stays on the stack.
		world.entities.remove(mob);
		tickUntilCleared(world, player, "SkyquakeAirborne");
		assertTrue(world.events.contains(String.format("explosion power 6.5 at %.1f 0.0 %.1f", player.x, player.z)), world.events.toString());
		assertEquals(Optional.of(mob.method_5845()), Host.nbt(player, MAIN).method_10558("SkyquakeSpecialTarget"));
	}

	@Test
	void dualAttackKnocksBackLivingEntitiesInFront() throws Exception {
		class_3218 world = Host.world();
		class_1657 player = Host.player(world, true, true);
		class_1309 target = new class_1309(world, 0, 0, 1);
		class_1309 inFront = new class_1309(world, 0, 0, 2);
		class_1309 behind = new class_1309(world, 0, 0, -2);
		// A plain attack with both hands: the target 1 ahead loses 1, the mob 2 ahead loses 2 and
		// is pushed (0, 0.2, 0.5), and the one behind is untouched.
		player.method_7324(target);
		assertEquals(19f, target.health);
		assertEquals(18f, inFront.health);
		assertVelocity(0, 0.2, 0.5, inFront.method_18798());
		assertEquals(20f, behind.health);
	}
}
