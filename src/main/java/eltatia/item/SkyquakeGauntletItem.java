/*
 * Implements a gauntlet item whose held use either launches the player straight up after
 * CHARGE_TICKS or, if released sooner, leaps them toward the nearest target ahead or along their
 * look direction. Sneaking with a gauntlet in both hands instead starts or refreshes a timed mode,
 * EVO, which is stored as a flag and an end tick in each stack's custom data tag. All actions
 * share that tag: method_7836 gates new holds on LAST_USE_KEY, and method_7852 and method_7840
 * write that key when they move the player. Both movement paths use larger speeds only while both
 * held stacks are still before their EVO end tick. The tooltip adds the stored last-use tick when
 * its type reports advanced.
 */
package eltatia.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import eltatia.SkyquakeGauntlet;

/**
 * All state lives in tags on the item stacks, not in fields; the constants below are tag keys and
 * tick timings that the methods share.
 */
public class SkyquakeGauntletItem extends class_1792 {
    //Keys
    private static final String AIRBORNE_KEY = "SkyquakeAirborne";
    /**
     * Tick stamp of the latest launch or leap; method_7836 refuses a new hold until COOLDOWN_TICKS
     * have passed since it, and the advanced tooltip prints it.
     */
    private static final String LAST_USE_KEY = "LastUseTime";
    /**
     * Written as false by both the full-charge launch and the early-release leap.
     */
    private static final String HAS_LEFT_GROUND_KEY = "SkyquakeHasLeftGround";

    /**
     * Set to true by a leap released before full charge, as AIRBORNE_KEY is set by the full-charge
     * launch.
     */
    private static final String TAP_AIRBORNE_KEY = "SkyquakeTapAirborne";

    /**
     * EVO counts as on only while this flag is true and EVO_END_TICK_KEY is still later than the
     * world tick, so an expired mode never has to be cleared.
     */
    private static final String EVO_MODE_KEY = "SkyquakeEvoMode";
    private static final String EVO_END_TICK_KEY = "SkyquakeEvoEndTick";
    /**
     * Read as a gate before starting EVO; the later value of the two stacks is the one that
     * blocks.
     */
    private static final String EVO_COOLDOWN_END_TICK_KEY = "SkyquakeEvoCooldownEndTick";

    //Timing
    private static final int EVO_DURATION_TICKS = 20 * 60; // 1 minute
    private static final int EVO_COOLDOWN_TICKS = 20 * 30; // 30 seconds
    /**
     * Minimum ticks between the stored LAST_USE_KEY and a new hold, which is three seconds at the
     * 20 ticks per second used above.
     */
    private static final int COOLDOWN_TICKS = 60;
    /**
     * Used-tick count at which method_7852 launches; releases before it leap instead, and releases
     * at or after it do nothing.
     */
    private static final int CHARGE_TICKS = 20;
    //Launch

    private static final double LAUNCH_VEL_Y = 7.0;

    public SkyquakeGauntletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    // ------------------ SUMMON / ACTIVATE ------------------

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // stack is the gauntlet in the hand being used, while main and off are read separately
        // because EVO needs both hands.
        class_1799 stack = user.method_5998(hand);

        class_1799 main = user.method_5998(class_1268.field_5808);
        class_1799 off = user.method_5998(class_1268.field_5810);
        // dual is false if either hand is empty or holds anything other than the registered
        // gauntlet item.
        boolean dual = main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM);

        // Shift + use while wielding BOTH hands = activate or refresh EVO (one per gauntlet)
        if (dual && user.method_5715()) {
            long now = world.method_8510();

            // Each hand's tag is read on its own; the second argument is the default used when a
            // stack has no custom data.
            class_2487 nbtMain = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 nbtOff  = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();

            // A stack with no EVO entries reads as false and 0, so it counts as inactive.
            boolean mainActive = nbtMain.method_10577(EVO_MODE_KEY).orElse(false) && nbtMain.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            boolean offActive  = nbtOff.method_10577(EVO_MODE_KEY).orElse(false) && nbtOff.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
            // Refreshing needs both active; if only one is, for example after swapping in a fresh
            // gauntlet, control falls through to the cooldown gate and a full activation that
            // resets both.
            boolean evoActive = mainActive && offActive;

            long mainCooldownEnd = nbtMain.method_10537(EVO_COOLDOWN_END_TICK_KEY).orElse(0L);
            long offCooldownEnd  = nbtOff.method_10537(EVO_COOLDOWN_END_TICK_KEY).orElse(0L);
            // Taking the max lets the longer remaining cooldown block activation; a stack without
            // the key reads 0, which never exceeds a positive tick.
            long gate = Math.max(mainCooldownEnd, offCooldownEnd);

            if (evoActive) {
                // Refresh duration
                long end = now + EVO_DURATION_TICKS;
                // Both stacks get the same end tick so they expire together; at now = 5000 the new
                // end is 6200.
                nbtMain.method_10544(EVO_END_TICK_KEY, end);
                nbtOff.method_10544(EVO_END_TICK_KEY, end);

                // The edited tags are stored back on the stacks through method_57379 with
                // method_57456, and the later EVO checks read them from the stacks.
                main.method_57379(class_9334.field_49628, class_9279.method_57456(nbtMain));
                off.method_57379(class_9334.field_49628, class_9279.method_57456(nbtOff));

                if (!world.field_9236) {
                    user.method_7353(class_2561.method_43470("EVO refreshed").method_27692(class_124.field_1065), true);
                }

                // The sound plays whatever world.field_9236 is, unlike the message above.
                world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_14931, class_3419.field_15248, 0.8f, 1.5f);

                return class_1269.field_5812;
            }

            // If not in EVO, check cooldown
            if (gate > now) {
                // Integer division rounds down: 250 ticks left shows 12s, and fewer than 20 ticks
                // shows 0s.
                long secs = (gate - now) / 20L;
                if (!world.field_9236) {
                    user.method_7353(class_2561.method_43470("EVO cooldown: " + secs + "s").method_27692(class_124.field_1061), true);
                }
                return class_1269.field_5814;
            }

            // Cooldown done → activate EVO on BOTH
            long end = now + EVO_DURATION_TICKS;

            // Only the flag and the end tick are set; the cooldown key is left as it was.
            nbtMain.method_10556(EVO_MODE_KEY, true);
            nbtMain.method_10544(EVO_END_TICK_KEY, end);
            main.method_57379(class_9334.field_49628, class_9279.method_57456(nbtMain));

            nbtOff.method_10556(EVO_MODE_KEY, true);
            nbtOff.method_10544(EVO_END_TICK_KEY, end);
            off.method_57379(class_9334.field_49628, class_9279.method_57456(nbtOff));

            if (!world.field_9236) {
                user.method_7353(class_2561.method_43470("MEGA KNIGHT").method_27692(class_124.field_1065), false);

            }

            // Sounds
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),class_3417.field_14792, class_3419.field_15248, 0.8f, 1.2f);

            // Particles
            if (world instanceof class_3218 sw) {
                sw.method_65096(class_2398.field_11220, user.method_23317(), user.method_23323(0.5), user.method_23321(), 20, 0.5, 1.0, 0.5, 0.2);
                sw.method_65096(class_2398.field_11216, user.method_23317(), user.method_23323(0.1), user.method_23321(), 120, 1.5, 0.6, 1.5, 0.02);
                sw.method_65096(class_2398.field_23190, user.method_23317(), user.method_23323(0.5), user.method_23321(), 80, 1.0, 0.8, 1.0, 0.0);

            }

            // Burst shockwave
            world.method_60511(null, user.method_23317(), user.method_23318(), user.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.9f, 0.6f);

            // Swing both hands
            user.method_6104(class_1268.field_5808);
            user.method_6104(class_1268.field_5810);
            // char effects
            user.method_6092(new class_1293(class_1294.field_5909, 14, 250, false, false, false));
            // Both effects last 14 ticks, with amplifiers 250 and 2.
            user.method_6092(new class_1293(class_1294.field_5901, 14, 2, false, false, false));

            return class_1269.field_5812;
        }

        // ---- Normal gauntlet hold behavior (slam) ----
        long currentTime = world.method_8510();
        // With no stored stamp lastUse is 0, so the check passes once world time reaches 60; with
        // lastUse 1000, a use at 1040 is refused and one at 1060 goes ahead.
        long lastUse = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461().method_10537(LAST_USE_KEY).orElse(0L);
        if (currentTime - lastUse < COOLDOWN_TICKS) {
            return class_1269.field_5814;
        }

        // Starts the hold whose progress method_7852 and method_7840 measure against method_7881.
        user.method_6019(hand);

        world.method_60511(
                null,
                user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_18311,
                class_3419.field_15248,
                0.6f,
                0.9f
        );

        // Returned only once the hold has started; the refused path above returns field_5814
        // without starting it.
        return class_1269.field_21466;
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        // Long use time so a hold never runs out. The used-tick count in method_7852 and
        // method_7840 is this value minus the remaining ticks, so both must use the same method.
        return 72000;
    }
    @Override
    public class_1839 method_7853(class_1799 stack) {
        return class_1839.field_8953;
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        // used counts ticks since the hold began: with 72000 in total and 71985 remaining, used is
        // 15.
        int used = this.method_7881(stack, user) - remainingUseTicks;

        // ---- Charge particles + increasing sound ----
        if (!world.field_9236) {
            // Particles every 2 ticks
            if (used % 2 == 0 && world instanceof class_3218 sw) {
                sw.method_65096(
                        class_2398.field_11215,
                        user.method_23317(),
                        user.method_23318() + 0.8,
                        user.method_23321(),
                        2,
                        0.4, 0.2, 0.4,
                        0.0
                );
            }

            // Sound every 5 ticks, pitch rising up to max at full charge
            if (used % 5 == 0) {
                // Progress is clamped at 1, so pitch is 0.8 at used 0, 1.1 at used 10 and stays
                // 1.4 from used 20 on.
                float progressF = Math.min(used, CHARGE_TICKS) / (float) CHARGE_TICKS;
                float pitch = 0.8f + (0.6f * progressF); // 0.8 → 1.4
                world.method_43128(
                        null,
                        user.method_23317(), user.method_23318(), user.method_23321(),
                        class_3417.field_15045,
                        class_3419.field_15248,
                        0.2f,   // quiet so it doesn't spam ears
                        pitch
                );
            }
        }

        // ---- Launch exactly at full charge ----
        if (!world.field_9236 && used == CHARGE_TICKS && user instanceof class_1657 player) {
            // Only a player holder launches, and only on the single tick where used equals
            // CHARGE_TICKS, so a longer hold never launches twice.
            class_243 v = player.method_18798();

            // Detect EVO (both gauntlets in MAIN and OFF)
            boolean evoActive = false;

            class_1799 main = player.method_5998(class_1268.field_5808);
            class_1799 off  = player.method_5998(class_1268.field_5810);

            // Same both-hands EVO test as in method_7836 and method_7840, so a gauntlet used alone
            // never gets the EVO height.
            if (main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
                class_2487 mainNbt = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                class_2487 offNbt = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                long now = world.method_8510();

                boolean mainEvoOn = mainNbt.method_10577(EVO_MODE_KEY).orElse(false) && mainNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
                boolean offEvoOn = offNbt.method_10577(EVO_MODE_KEY).orElse(false) && offNbt.method_10537(EVO_END_TICK_KEY).orElse(0L) > now;
                evoActive = mainEvoOn && offEvoOn;
            }

            // Only vertical speed is replaced: 9.0 in EVO, otherwise 7.0. Horizontal velocity is
            // kept from the velocity read above.
            double launchY = evoActive ? 9.0 : LAUNCH_VEL_Y;

            player.method_18800(v.field_1352, launchY, v.field_1350);
            player.field_6037 = true;

            // Ends the hold after launching. If a release still arrives, the check in method_7840
            // rejects it because used is already at least CHARGE_TICKS.
            user.method_6075();
            // SET AIRBORNE + TIMESTAMP
            class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            // These writes go only to the stack being held, not to the other hand's gauntlet; the
            // LAST_USE_KEY stamp starts the 60-tick gate that method_7836 checks.
            nbt.method_10556(AIRBORNE_KEY, true);
            nbt.method_10556(HAS_LEFT_GROUND_KEY, false);
            nbt.method_10544(LAST_USE_KEY, world.method_8510());
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

            // ---- Launch sounds ----
            // 1) Wind burst
            world.method_43128(
                    null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14550,
                    class_3419.field_15248,
                    1.0f,
                    1.15f
            );

            // ---- Launch particles ----
            if (world instanceof class_3218 sw) {
                sw.method_65096(
                        class_2398.field_11204,
                        player.method_23317(),
                        player.method_23318() + 0.1,
                        player.method_23321(),
                        12,
                        0.2, 0.1, 0.2,
                        0.02
                );
            }
        }
    }
    @Override
    public void method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        super.method_7873(stack, target, attacker);



    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
        // The four lines come from translation keys, and the third uses a different color from the
        // rest.
        textConsumer.accept(class_2561.method_43471("item.skyquake-gauntlet-fl3ii6xp.eltatia.tooltip1").method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43471("item.skyquake-gauntlet-fl3ii6xp.eltatia.tooltip2").method_27692(class_124.field_1080));
        textConsumer.accept(class_2561.method_43471("item.skyquake-gauntlet-fl3ii6xp.eltatia.tooltip3").method_27692(class_124.field_1063));
        textConsumer.accept(class_2561.method_43471("item.skyquake-gauntlet-fl3ii6xp.eltatia.tooltip4").method_27692(class_124.field_1080));

        if (type.method_8035()) {
            // Show last use time stamp if advanced
            class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();

            long lastUse = nbt.method_10537(LAST_USE_KEY).orElse(0L);
            // Prints the raw world tick of the last launch or leap, or 0 when none is stored.
            textConsumer.accept(class_2561.method_43470("Last Use: " + lastUse).method_27692(class_124.field_1064));

        }

    }

    @Override
    public boolean method_7886(class_1799 stack) {
        // Returns true for every stack, whatever its tag holds.
        return true;
    }

    @Override
    public boolean method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        // Computed the same way as in method_7852, so the two methods agree on which tick is
        // CHARGE_TICKS.
        int used = this.method_7881(stack, user) - remainingUseTicks;
        // A release at or after full charge is ignored because method_7852 has already launched on
        // that tick: at used 20 or more this returns false with no leap.
        if (used >= CHARGE_TICKS) {
            return false;
        }

        if (user instanceof class_1657 player) {
            // The leap, tag write, sound and particles happen only when world.field_9236 is false.
            if (world.field_9236) return false;

            // A target ahead within 16 blocks sets the direction; with none, the normalized look
            // vector is used.
            class_1309 target = findNearestTarget(world, player, 16.0);
            class_243 leapDir;

            if (target != null) {
                // Direction from the player to the target, normalized so that only the multipliers
                // below set the speed; it points downward when the target is lower.
                leapDir = target.method_19538().method_1020(player.method_19538()).method_1029();
            } else {
                leapDir = player.method_5828(1.0f).method_1029();
            }

            //Detect EVO(both gauntlets active in main+off)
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

            // Bigger leap if EVO active
            double forward = evoActive ? 2.4 : 1.8;
            double up = evoActive ? 1.4 : 1.1;
            // With a flat look along +z the velocity is (0, 1.1, 1.8), or (0, 1.4, 2.4) in EVO; up
            // is added after scaling, so it does not depend on leapDir's pitch.
            player.method_18799(leapDir.method_1021(forward).method_1031(0.0, up, 0.0));
            player.field_6037 = true;

            class_2487 nbt = stack.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            // Stamping LAST_USE_KEY here also puts a short leap under the 60-tick gate in
            // method_7836.
            nbt.method_10544(LAST_USE_KEY, world.method_8510());

            //Airborne tap tracking
            nbt.method_10556(TAP_AIRBORNE_KEY, true);
            nbt.method_10556(HAS_LEFT_GROUND_KEY, false);
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));

            world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14550, class_3419.field_15248, 0.5f, 1.6f);

            if (world instanceof class_3218 sw) {
                sw.method_65096(class_2398.field_11204, player.method_23317(), player.method_23318() + 0.1, player.method_23321(),
                        6, 0.2, 0.1, 0.2, 0.02);

            }
            // true only after a leap; every other path returns false.
            return true;
        }
        return false;
    }

    //------------------Helper------------------
    private class_1309 findNearestTarget(class_1937 world, class_1309 user, double range) {
        // The box is a cube grown by range on each axis. It excludes the user and anything not
        // alive; the range check below trims corners to a sphere.
        List<class_1309> candidates = world.method_8390(
                class_1309.class,
                user.method_5829().method_1009(range, range, range),
                e -> e != user && e.method_5805()
        );
        // Returns null when the box holds nothing, and the caller then falls back to the look
        // direction.
        if (candidates.isEmpty()) return null;

        class_243 look = user.method_5828(1.0f).method_1029();

        class_1309 best = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        for (class_1309 e : candidates) {
            class_243 to = e.method_19538().method_1020(user.method_19538());
            double distSq = to.method_1027();
            // Comparing squared lengths avoids a square root for the corner entities that get
            // discarded.
            if (distSq > range * range) continue;

            class_243 dir = to.method_1029();
            double dot = look.method_1026(dir);
            // dot is the cosine between the look and the direction to e; below 0.1, about 84
            // degrees off the look, e is skipped, so entities behind never win.
            if (dot < 0.1) continue;

            // Alignment outweighs distance: dot 0.9 at 10 blocks scores 0.4, while dot 0.6 at 2
            // blocks scores 0.5 and wins.
            double score = dot - (Math.sqrt(distSq) * 0.05);
            // Strict comparison keeps the earlier candidate on an exact tie.
            if (score > bestScore) {
                bestScore = score;
                best = e;
            }
        }
        // Also null when every candidate is out of range or too far to the side.
        return best;
    }

}
