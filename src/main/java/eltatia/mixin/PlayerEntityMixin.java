/*
 * Runs server-side hooks on the player's tick, attack and damage handling to drive a gauntlet's
 * launch-and-slam cycle, keeping every flag in the held stacks' stored compounds. An attack with a
 * gauntlet in the off hand launches the target; with gauntlets in both hands, Evo active and
 * method_5715 true, it also throws the player upward and sets the airborne flag on the main-hand
 * stack. Each tick reads the flags, zeroes fall distance, and after the player leaves the ground
 * and lands again clears them and runs the earthquake slam or the weak tap stomp. The damage hook
 * cancels matching damage while a flag is set or shortly after the last launch. Evo is computed
 * the same way in four places: both hands hold gauntlets, and each stack has the mode flag and an
 * end tick later than the current world time.
 */
package eltatia.mixin;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import eltatia.SkyquakeGauntlet;

/**
 * The mixin keeps no fields of its own, so all per-player state lives in the stacks' compounds and
 * moves with the items rather than staying with the player.
 */
@Mixin(class_1657.class)
public class PlayerEntityMixin {
    // tags
    private static final String AIRBORNE_KEY = "SkyquakeAirborne";
    /**
     * Shared by both airborne flags; it becomes true only on a tick the player is off the ground,
     * so a landing counts only after a real departure.
     */
    private static final String HAS_LEFT_GROUND_KEY = "SkyquakeHasLeftGround";
    /**
     * This flag also blocks fall damage and leads to the weak stomp on landing; the Super Uppercut
     * clears it so the two landing paths don't both start from one launch.
     */
    private static final String TAP_AIRBORNE_KEY = "SkyquakeTapAirborne";
    /**
     * Evo counts as on only while this flag is true and EVO_END_TICK_KEY holds a tick later than
     * the world time; a missing end tick reads as 0, which is never later.
     */
    private static final String EVO_MODE_KEY = "SkyquakeEvoMode";
    private static final String EVO_END_TICK_KEY = "SkyquakeEvoEndTick";
    /**
     * Written as the world time plus EVO_COOLDOWN_TICKS on the tick Evo lapses on a stack.
     */
    private static final String EVO_COOLDOWN_END_TICK_KEY = "SkyquakeEvoCooldownEndTick";
    /**
     * 20 ticks per second times 30, giving 600 ticks: Evo lapsing at world time 5000 stores a
     * cooldown end of 5600.
     */
    private static final int EVO_COOLDOWN_TICKS = 20 * 30;

    /**
     * Holds the launched target's UUID as a string; the landing slam parses it back with
     * UUID.fromString and looks that entity up near the player.
     */
    private static final String SPECIAL_TARGET_KEY = "SkyquakeSpecialTarget";
    /**
     * World time of the last Super Uppercut; 0 or absent means no launch, which the damage hook
     * treats as no grace window.
     */
    private static final String LAST_USE_KEY = "LastUseTime";
    /**
     * 120 ticks is six seconds of fall protection counted from LAST_USE_KEY.
     */
    private static final int FALL_PROTECT_GRACE_TICKS = 120;

    @Inject(method = "tick", at = @At("HEAD"))
    private void skyquakeGauntlet$checkLanding(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        class_1937 world = player.method_37908();

        // Exits when field_9236 is set; the attack and damage hooks use the same guard, so all
        // stack writes, effects and damage below happen only past it.
        if (world.field_9236) return;

        // Check both hands for gauntlets
        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        class_1799 offHand = player.method_5998(class_1268.field_5810);

        // The main hand is checked first, so with gauntlets in both hands only the main-hand stack
        // drives landing detection, matching the Super Uppercut, which tags the main hand.
        class_1799 gauntletStack = null;
        if (mainHand.method_7909() == SkyquakeGauntlet.SkyquakeGauntlet_ITEM) {
            gauntletStack = mainHand;
        } else if (offHand.method_7909() == SkyquakeGauntlet.SkyquakeGauntlet_ITEM) {
            gauntletStack = offHand;
        }

        // Handle Evo dual wield effects and cooldown
        if (mainHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)
                && offHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            // Each compound is edited as a local value and then stored on its stack by
            // method_57379 with a newly built component, so every change below is paired with that
            // write.
            class_2487 nbtMain = mainHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 nbtOff = offHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            long now = world.method_8510();
            // Example: with the flag set and an end tick of 1000, Evo is on at time 999 and off
            // from time 1000 onward.
            boolean mainEvo = nbtMain.method_10577(EVO_MODE_KEY).orElse(false) && nbtMain.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean offEvo = nbtOff.method_10577(EVO_MODE_KEY).orElse(false) && nbtOff.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean evo = mainEvo && offEvo;

            // Cooldown starts when mode ends for either hand
            if (nbtMain.method_10577(EVO_MODE_KEY).orElse(false) && !mainEvo) {
                nbtMain.method_10556(EVO_MODE_KEY, false);
                nbtMain.method_10544(EVO_COOLDOWN_END_TICK_KEY, now + EVO_COOLDOWN_TICKS);
                mainHand.method_57379(class_9334.field_49628, class_9279.method_57456(nbtMain));
            }
            if (nbtOff.method_10577(EVO_MODE_KEY).orElse(false) && !offEvo) {
                nbtOff.method_10556(EVO_MODE_KEY, false);
                nbtOff.method_10544(EVO_COOLDOWN_END_TICK_KEY, now + EVO_COOLDOWN_TICKS);
                offHand.method_57379(class_9334.field_49628, class_9279.method_57456(nbtOff));
            }

            // Re-applied on every tick at 40 ticks, so the effects hold while both hands hold
            // gauntlets and fade within two seconds after one is put away.
            int dur = 40; // ~2s refresh
            // Evo needs both stacks on; a lapse on either one drops the player to the weaker set
            // on the same tick.
            if (evo) {
                player.method_6092(new class_1293(class_1294.field_5910, dur, 2));
                player.method_6092(new class_1293(class_1294.field_5907, dur, 1));
                player.method_6092(new class_1293(class_1294.field_5904, dur, 1));
                player.method_6092(new class_1293(class_1294.field_5913, dur, 2));
                player.method_6092(new class_1293(class_1294.field_5924, dur, 0));
            } else {
                // Revert/expire passives by letting them run out; keep short to avoid stacking
                player.method_6092(new class_1293(class_1294.field_5910, dur, 0));
                player.method_6092(new class_1293(class_1294.field_5907, dur, 0));
                player.method_6092(new class_1293(class_1294.field_5904, dur, 0));
                player.method_6092(new class_1293(class_1294.field_5913, dur, 0));
            }
        }

        // If either hand's gauntlet is flagged airborne, suppress fall distance tracking
        boolean noFall = false;
        if (mainHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 mainNbt = mainHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            if (mainNbt.method_10577(AIRBORNE_KEY).orElse(false) || mainNbt.method_10577(TAP_AIRBORNE_KEY).orElse(false)) noFall = true;
        }
        if (offHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 offNbt = offHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            if (offNbt.method_10577(AIRBORNE_KEY).orElse(false) || offNbt.method_10577(TAP_AIRBORNE_KEY).orElse(false)) noFall = true;
        }
        if (noFall) {
            // Zeroed on each flagged tick, so no fall distance builds up during the launch and the
            // landing adds no extra fall damage on top of the slam.
            player.field_6017 = 0.0;
        }

        // Without a gauntlet in either hand no landing is tracked, and the flags stay on the
        // stacks until one is held again.
        if (gauntletStack == null) return;

        class_2487 nbt = gauntletStack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
        boolean airborne = nbt.method_10577(AIRBORNE_KEY).orElse(false);
        boolean hasLeft = nbt.method_10577(HAS_LEFT_GROUND_KEY).orElse(false);
        boolean tapAirborne = nbt.method_10577(TAP_AIRBORNE_KEY).orElse(false);

        // Launch sets airborne true and HAS_LEFT false; an airborne tick marks HAS_LEFT; the first
        // grounded tick with HAS_LEFT clears both and slams, while a grounded tick before takeoff
        // does nothing.
        if (airborne) {
            // Check if player has left the ground
            if (!player.method_24828()) {
                if (!hasLeft) {
                    nbt.method_10556(HAS_LEFT_GROUND_KEY, true);
                    gauntletStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                }
            } else {
                // Player has landed after leaving ground
                if (hasLeft) {
                    nbt.method_10556(AIRBORNE_KEY, false);
                    nbt.method_10556(HAS_LEFT_GROUND_KEY, false);
                    gauntletStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

                    // Trigger landing effects
                    createEarthquakeEffect(world, player);
                }
            }
        }
        // The tap flag uses the same two-step check; hasLeft was read before the airborne branch
        // ran, so writes made there don't change the value this branch sees.
        if (tapAirborne) {
            if (!player.method_24828()) {
                if (!hasLeft) {
                    nbt.method_10556(HAS_LEFT_GROUND_KEY, true);
                    gauntletStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                }
            } else if (hasLeft) {
                nbt.method_10556(TAP_AIRBORNE_KEY, false);
                nbt.method_10556(HAS_LEFT_GROUND_KEY, false);
                gauntletStack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
                // The tap flag is already cleared before the stomp runs, so a landing with no
                // creature nearby still uses it up.
                createWeakStompEffect(world, player);
            }
        }
    }

    // Weak stomp when tapping ground; only if at least one mob is nearby within a small radius
    private void createWeakStompEffect(class_1937 world, class_1657 player) {
        // Small radius around player to detect nearby living entities
        class_1309 stomped = null;
        // Looks only within 0.9 blocks sideways and 0.5 vertically of the player's box, which in
        // practice finds creatures the player lands on or right next to.
        List<class_1309> stompCandidates = world.method_8390(
                class_1309.class,
                player.method_5829().method_1009(0.9, 0.5, 0.9),
                entity -> entity != player && entity.method_5805()
        );
        // Picks the candidate with the smallest squared distance to the player; on a tie the first
        // in the list stays.
        double minDist = Double.MAX_VALUE;
        for (class_1309 e : stompCandidates) {
            double dist = e.method_5858(player);
            if (dist < minDist) {
                minDist = dist;
                stomped = e;
            }
        }

        // With no candidate, no damage, sound or particles are produced.
        if (stomped == null) {
            return; // no eligible target for a tap stomp
        }

        boolean evoActive = false;
        class_1799 main = player.method_5998(class_1268.field_5808);
        class_1799 off = player.method_5998(class_1268.field_5810);
        if (main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 mainNbt = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 offNbt = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            long now = world.method_8510();
            boolean mainEvoOn = mainNbt.method_10577(EVO_MODE_KEY).orElse(false) && mainNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean offEvoOn = offNbt.method_10577(EVO_MODE_KEY).orElse(false) && offNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            evoActive = mainEvoOn && offEvoOn;
        }

        // Evo doubles the tap stomp from 10 to 20 damage; Evo is checked here at landing time, not
        // at launch.
        float dmg = evoActive ? 20f : 10f;
        if (world instanceof class_3218 serverWorld) {
            // Damage is applied only when the world is a class_3218, using a source built from the
            // player through method_48802.
            stomped.method_64397(serverWorld, world.method_48963().method_48802(player), dmg);
        }
        // A purely upward push of 0.3, or 0.5 with Evo; field_6037 is set after this and every
        // other velocity change in this file.
        stomped.method_5762(0, evoActive ? 0.5 : 0.3, 0);
        stomped.field_6037 = true;

        // A null first argument plays the sound for all nearby listeners, with a lower pitch under
        // Evo.
        world.method_43128(
            null,
            stomped.method_23317(), stomped.method_23318(), stomped.method_23321(),
            class_3417.field_14840,
            class_3419.field_15248,
            0.9f,
            evoActive ? 0.8f : 1.0f
        );
        if (world instanceof class_3218 sw) {
            sw.method_65096(
                class_2398.field_11236,
                stomped.method_23317(),
                stomped.method_23318() + 0.1,
                stomped.method_23321(),
                evoActive ? 2 : 1,
                0.0, 0.0, 0.0, 0.0
            );
        }
    }

    // Uppercut/launch on dual hand attack
    @Inject(method = "attack", at = @At("TAIL"))
    private void skyquakeGauntlet$uppercutOnAttack(class_1297 target, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        class_1937 world = player.method_37908();
        // Runs at the end of the attack method, so these effects follow the normal hit on the
        // target.
        if (world.field_9236) return;

        // Attacks on non-living entities get no uppercut and no aura.
        if (!(target instanceof class_1309 living)) return;

        class_1799 main = player.method_5998(class_1268.field_5808);
        class_1799 off = player.method_5998(class_1268.field_5810);

        // The weak uppercut needs only an off-hand gauntlet, so the main hand may hold anything
        // for it to work.
        boolean hasOffhandGauntlet = off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM);
        boolean dual = main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && hasOffhandGauntlet;
        boolean evoActive = false;
        if (dual) {
            class_2487 mainNbt = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 offNbt = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            long now = world.method_8510();
            boolean mainEvoOn = mainNbt.method_10577(EVO_MODE_KEY).orElse(false) && mainNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean offEvoOn = offNbt.method_10577(EVO_MODE_KEY).orElse(false) && offNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            evoActive = mainEvoOn && offEvoOn;
        }

        // The Super Uppercut needs all three conditions; any dual, Evo or off-hand attack that
        // fails one falls through to the weak uppercut below.
        if (dual && evoActive && player.method_5715()) {
            // Super Uppercut: launch target and player farther; tag for fall damage immunity and slam marker
            double pushH = 1.2;
            double pushY = 1.5;
            // Unit horizontal direction from player to target; below 1e-4 it becomes zero to avoid
            // dividing by zero. Example: dx 3, dz 4 gives len 5, direction (0.6, 0.8) and a push
            // of (0.72, 1.5, 0.96).
            double dx = living.method_23317() - player.method_23317();
            double dz = living.method_23321() - player.method_23321();
            double len = Math.sqrt(dx * dx + dz * dz);
            double nx = len > 1.0e-4 ? dx / len : 0.0;
            double nz = len > 1.0e-4 ? dz / len : 0.0;
            living.method_5762(nx * pushH, pushY, nz * pushH);
            living.field_6037 = true;
            // Give the player an even higher independent upward launch
            double playerDx = nx * 1.4;
            double playerDz = nz * 1.4;
            // Unlike the target, which gets velocity added through method_5762, the player's
            // velocity goes through method_18800 with an upward 8.5 and a sideways 1.4 times the
            // direction.
            player.method_18800(playerDx, 8.5, playerDz);
            player.field_6037 = true;
            // Tag the hand that is actually a Skyquake gauntlet (main first) with the launch state and target UUID
            class_1799 toTag = main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) ? main : off;
            class_2487 nbt = toTag.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            // Resetting HAS_LEFT makes landing wait for a fresh takeoff, and clearing the tap flag
            // makes this landing run the earthquake slam and not the tap stomp.
            nbt.method_10556(AIRBORNE_KEY, true);
            nbt.method_10556(HAS_LEFT_GROUND_KEY, false);
            nbt.method_10556(TAP_AIRBORNE_KEY, false);
            nbt.method_10582(SPECIAL_TARGET_KEY, living.method_5845());
            // Stamping the world time starts the 120-tick fall grace that the damage hook checks.
            nbt.method_10544(LAST_USE_KEY, world.method_8510());
            toTag.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14649, class_3419.field_15248, 1.2f, 0.8f);
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_65096(class_2398.field_38908,
                    player.method_23317(), player.method_23323(0.5), player.method_23321(),
                    1, 0.0, 0.0, 0.0, 0.0);
                serverWorld.method_65096(class_2398.field_11205,
                    living.method_23317(), living.method_23323(0.5), living.method_23321(),
                    10, 0.25, 0.25, 0.25, 0.02);
            }
        } else if (hasOffhandGauntlet) {
            // Regular/weak uppercut: small launch on enemy and a little recoil upward on attacker
            double pushH = 0.8;
            double pushY = 1.0;
            double dx = living.method_23317() - player.method_23317();
            double dz = living.method_23321() - player.method_23321();
            double len = Math.sqrt(dx * dx + dz * dz);
            double nx = len > 1.0e-4 ? dx / len : 0.0;
            double nz = len > 1.0e-4 ? dz / len : 0.0;
            living.method_5762(nx * pushH, pushY, nz * pushH);
            living.field_6037 = true;
            player.method_5762(nx * 0.2, 0.1, nz * 0.2);
            player.field_6037 = true;
            // A 40-tick effect at amplifier 1 on the attacker after each weak uppercut.
            player.method_6092(new class_1293(class_1294.field_5913, 40, 1));
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14999, class_3419.field_15248, 1.0f, 1.0f);
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_65096(class_2398.field_11205,
                    living.method_23317(), living.method_23323(0.5), living.method_23321(),
                    8, 0.2, 0.2, 0.2, 0.01);
            }
        }

        // Point-blank piston knockback aura in front of the player (on every attack while both hands hold gauntlets)
        if (dual) {
            // The box reaches 3 blocks sideways and 1 vertically; the squared-distance test below
            // trims its corners to a 3-block radius.
            double radius = 3.0;
            class_238 bb = player.method_5829().method_1009(radius, 1.0, radius);
            class_243 look = player.method_5828(1.0f).method_1029();
            // The attacked target is left out, since it already took the hit and the uppercut.
            List<class_1309> hits = world.method_8390(
                class_1309.class,
                bb,
                e -> e != player && e.method_5805() && e != target
            );
            for (class_1309 e : hits) {
                class_243 to = e.method_19538().method_1020(player.method_19538());
                double distSq = to.method_1027();
                if (distSq > radius * radius) continue;
                class_243 dir = to.method_1029();
                double dot = look.method_1026(dir);
                // A negative dot product means the entity is behind the player's look direction,
                // so only the front half-space is hit.
                if (dot < 0) continue;
                float base = 4.0f;
                if (evoActive) base += 2.0f; // Evo: harder knockback & damage
                // Damage is base minus distance, at least 1: at 2 blocks it is 4 - 2 = 2 normally
                // and 6 - 2 = 4 with Evo; at 3.5 blocks without Evo the 0.5 is raised to 1.
                float falloff = (float)Math.max(1.0, base - Math.sqrt(distSq));
                if (world instanceof class_3218 serverWorld) {
                    e.method_64397(serverWorld, world.method_48963().method_48802(player), falloff);
                }
                // Only the horizontal part of the direction is normalized; an entity straight
                // above or below has zero length and gets no push.
                double len2 = Math.sqrt(dir.field_1352 * dir.field_1352 + dir.field_1350 * dir.field_1350);
                if (len2 > 0) {
                    double knockback = evoActive ? 0.45 : 0.35;
                    // Entities straight ahead (dot 1) get 0.35 + 0.15 = 0.5, or 0.6 with Evo; at
                    // the edge of the front half (dot 0) only the base remains.
                    knockback += 0.15 * dot;
                    e.method_5762(dir.field_1352 / len2 * knockback, 0.2, dir.field_1350 / len2 * knockback);
                    e.field_6037 = true;
                }
                if (world instanceof class_3218 sw) {
                    sw.method_65096(class_2398.field_11227,
                        e.method_23317(), e.method_23323(0.5), e.method_23321(), 1, 0.1, 0.1, 0.1, 0.0);
                }
            }
            // Plays on every dual-wield attack, even when no entity is in the aura.
            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14706, class_3419.field_15248, 0.9f, 1.1f);
        }
    }

    // Prevent fall damage while marked airborne or shortly after the last launch
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void skyquakeGauntlet$cancelFallDamage(class_3218 serverWorld,
                                                   class_1282 source,
                                                   float amount,
                                                   CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657) (Object) this;
        if (player.method_37908().field_9236) return;
        // Only damage sources matched by method_49708 against class_8111.field_42345 go on; all
        // other damage passes through unchanged.
        if (!source.method_49708(class_8111.field_42345)) return;

        // If either hand's gauntlet is marked for launch, cancel fall damage
        class_1799 mainHand = player.method_5998(class_1268.field_5808);
        class_1799 offHand = player.method_5998(class_1268.field_5810);
        boolean protect = false;
        long now = player.method_37908().method_8510();
        // Stays 0 for a hand without a gauntlet, so that hand never adds a grace window.
        long lastUseMain = 0L;
        long lastUseOff = 0L;
        if (mainHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 mainNbt = mainHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            if (mainNbt.method_10577(AIRBORNE_KEY).orElse(false) || mainNbt.method_10577(TAP_AIRBORNE_KEY).orElse(false)) protect = true;
            lastUseMain = mainNbt.method_10537(LAST_USE_KEY).orElse(0L);
        }
        if (offHand.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 offNbt = offHand.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            if (offNbt.method_10577(AIRBORNE_KEY).orElse(false) || offNbt.method_10577(TAP_AIRBORNE_KEY).orElse(false)) protect = true;
            lastUseOff = offNbt.method_10537(LAST_USE_KEY).orElse(0L);
        }

        if (!protect) {
            // The more recent launch of the two hands counts. Example: last use 1000 protects up
            // to time 1120 inclusive, and damage at 1121 goes through.
            long lastUse = Math.max(lastUseMain, lastUseOff);
            if (lastUse > 0 && (now - lastUse) <= FALL_PROTECT_GRACE_TICKS) {
                protect = true;
            }
        }

        if (protect) {
            player.field_6017 = 0.0;
            // Setting the return value cancels the rest of the damage method, and fall distance is
            // zeroed too, so the same fall doesn't count again on a later check.
            cir.setReturnValue(false); // cancel fall damage once
        }
    }

    /**
     * Runs the landing slam: picks a center, hits the nearest creature under the player hard, then
     * damages, pushes and applies an effect to everything within range, and sets off an explosion
     * at the center.
     */
    private void createEarthquakeEffect(class_1937 world, class_1657 player) {
        // A flagged Super Uppercut target becomes the center of the slam
        class_2338 playerPos = player.method_24515();

        // The explosion and landing sound center on the player unless the tagged launch target is
        // found.
        class_1309 specialTarget = null;
        double cx = player.method_23317();
        double cy = player.method_23318();
        double cz = player.method_23321();

        // Compute Evo status
        boolean evoActive = false;
        class_1799 main = player.method_5998(class_1268.field_5808);
        class_1799 off = player.method_5998(class_1268.field_5810);
        // The target lookup and Evo check both require gauntlets in both hands; otherwise the slam
        // centers on the player without Evo bonuses.
        if (main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
            class_2487 mainNbt = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 offNbt = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            long now = world.method_8510();
            boolean mainEvoOn = mainNbt.method_10577(EVO_MODE_KEY).orElse(false) && mainNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean offEvoOn = offNbt.method_10577(EVO_MODE_KEY).orElse(false) && offNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            evoActive = mainEvoOn && offEvoOn;

            // The main-hand tag wins; the off hand is read only when the main hand has none.
            Optional<String> targetId = mainNbt.method_10558(SPECIAL_TARGET_KEY);
            if (targetId.isEmpty()) targetId = offNbt.method_10558(SPECIAL_TARGET_KEY);
            if (targetId.isPresent()) {
                // UUID.fromString throws IllegalArgumentException on a malformed string, and
                // nothing here catches it.
                UUID u = UUID.fromString(targetId.get());
                // Searches a box 24 blocks out from the player's block position and takes the
                // first entity with a matching UUID.
                specialTarget = world.method_8390(
                        class_1309.class,
                        new class_238(playerPos).method_1014(24.0),
                        e -> u.equals(e.method_5667())
                ).stream().findFirst().orElse(null);
                // The tag is removed only when the target is found; otherwise it stays on the
                // stack and this slam centers on the player.
                if (specialTarget != null) {
                    cx = specialTarget.method_23317();
                    cy = specialTarget.method_23318();
                    cz = specialTarget.method_23321();
                    // Clear the tag so it doesn't carry over
                    mainNbt.method_10551(SPECIAL_TARGET_KEY);
                    offNbt.method_10551(SPECIAL_TARGET_KEY);
                    // Both stacks are written back even if only one held the tag, so each has no
                    // target left for the next launch.
                    main.method_57379(class_9334.field_49628, class_9279.method_57456(mainNbt));
                    off.method_57379(class_9334.field_49628, class_9279.method_57456(offNbt));
                }
            }
        }

        // Impact damage: if the player actually stomped on a living entity, apply big damage to that entity
        class_1309 stomped = null;
        // Same nearest-creature search as the tap stomp, so landing on top of a creature picks it
        // as the stomp victim.
        List<class_1309> stompCandidates = world.method_8390(
            class_1309.class,
            player.method_5829().method_1009(0.9, 0.5, 0.9),
            entity -> entity != player && entity.method_5805()
        );
        double minDist = Double.MAX_VALUE;
        for (class_1309 e : stompCandidates) {
            double dist = e.method_5858(player);
            if (dist < minDist) {
                minDist = dist;
                stomped = e;
            }
        }
        if (stomped != null && world instanceof class_3218 serverWorld) {
            // 40 damage normally and 50 with Evo, applied only on a class_3218 world; the victim
            // is then pushed up by 0.4 or 0.6.
            float primary = evoActive ? 50.0f : 40.0f; // Evo: 25 hearts, Normal: 20 hearts
            stomped.method_64397(serverWorld, world.method_48963().method_48802(player), primary);
            stomped.method_5762(0, evoActive ? 0.6 : 0.4, 0);
            stomped.field_6037 = true;
            world.method_43128(null, stomped.method_23317(), stomped.method_23318(), stomped.method_23321(),
                class_3417.field_15016, class_3419.field_15248, 0.9f, evoActive ? 0.9f : 1.2f);
            // VFX handled later to avoid duplication
        }

        // AoE slam for remaining nearby entities (excluding stomped)
        double radius = evoActive ? 12.0 : 8.0;
        // Unlike the stomp search, this filter doesn't check whether the entity is alive.
        List<class_1309> nearbyEntities = world.method_8390(
            class_1309.class,
            new class_238(playerPos).method_1014(radius),
            entity -> entity != player
        );

        for (class_1309 entity : nearbyEntities) {
            // The stomp victim is skipped, so it takes the big hit but not this area damage or
            // effect; the explosion below can still reach it.
            if (entity == stomped) continue; // already handled big damage
            double distance = entity.method_5858(player);
            if (distance <= radius * radius) {
                double base = evoActive ? 12.0 : 8.0; // damage base
                // Damage falls off one point per block, at least 1: 8 - 5 = 3 at 5 blocks
                // normally, and at 7.9 blocks 0.1 is raised to 1.
                float damage = (float) Math.max(1.0, base - Math.sqrt(distance));
                if (world instanceof class_3218 serverWorld) {
                    entity.method_64397(serverWorld, world.method_48963().method_48802(player), damage);
                }
                double strengthBase = evoActive ? 2.5 : 2.0;
                // The push shrinks by 0.25 per block down to 0.2: at 4 blocks it is 2.0 - 1.0 =
                // 1.0, or 1.5 with Evo.
                double knockbackStrength = Math.max(0.2, strengthBase - Math.sqrt(distance) * 0.25);
                double dx = entity.method_23317() - player.method_23317();
                double dz = entity.method_23321() - player.method_23321();
                double length = Math.sqrt(dx * dx + dz * dz);
                if (length > 0) {
                    entity.method_5762(dx / length * knockbackStrength, 0.5, dz / length * knockbackStrength);
                    entity.field_6037 = true;
                }
                // The effect lasts 60 ticks at amplifier 1, or 100 ticks at amplifier 2 with Evo.
                entity.method_6092(new class_1293(class_1294.field_5909, evoActive ? 100 : 60, evoActive ? 2 : 1));
                // The distance is squared, so 9 means within 3 blocks; only those entities get the
                // cloud and extra sound.
                if (distance <= 9) {
                    if (world instanceof class_3218 sw) {
                        sw.method_65096(class_2398.field_11236, entity.method_23317(), entity.method_23318() + 0.1, entity.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
                    }
                    world.method_60511(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        class_3417.field_15152, class_3419.field_15248, 0.5f, 1.0f);
                }
            }
        }

        // Single-target VFX for stomp: mark impact with a cloud under the stomped entity
        if (stomped != null) {
            if (world instanceof class_3218 sw) {
                sw.method_65096(class_2398.field_11236, stomped.method_23317(), stomped.method_23318() + 0.1, stomped.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            world.method_60511(null, stomped.method_23317(), stomped.method_23318(), stomped.method_23321(),
                class_3417.field_15152, class_3419.field_15248, 0.6f, 1.0f);
        }

        // Create actual earthquake explosion at the determined center (includes blast knockback/damage)
        if (world instanceof class_3218 serverWorld) {
            // The explosion has the player as source and power 5, or 6.5 with Evo, at the chosen
            // center, with class_1937.class_7867.field_40891 as its mode.
            float power = evoActive ? 6.5f : 5.0f;
            serverWorld.method_8437(player, cx, cy, cz, power, class_1937.class_7867.field_40891);
            // Evo-only particles
            if (evoActive) {
                serverWorld.method_65096(
                    class_2398.field_11216,
                    cx, cy + 0.1, cz,
                    180, 2.0, 0.6, 2.0, 0.03
                );
                serverWorld.method_65096(
                    class_2398.field_23190,
                    cx, cy + 0.5, cz,
                    140, 1.5, 1.0, 1.5, 0.0
                );
                serverWorld.method_65096(
                    class_2398.field_38908,
                    cx, cy + 0.1, cz,
                    1, 0.0, 0.0, 0.0, 0.0
                );
            }
        }

        // Play landing sounds
        world.method_43128(null, cx, cy, cz,
            class_3417.field_15026, class_3419.field_15245, 2.0f, 0.8f);
    }
}
