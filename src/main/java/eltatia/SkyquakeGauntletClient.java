/*
 * Client-side camera and HUD effects for the gauntlet, run by two callbacks that share static
 * state. The end-of-tick callback switches to third person while the gauntlet is in use and
 * restores the earlier view when use stops. When custom data on both held stacks shows an
 * unexpired EVO mode, it also plays a 20-tick pitch animation with two sounds. The HUD callback
 * reads the same data keys to draw either the remaining EVO time or the remaining cooldown in
 * seconds.
 */
package eltatia;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5498;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

@Environment(EnvType.CLIENT)
public class SkyquakeGauntletClient implements ClientModInitializer {

    // ===== Third-person: auto-on/off while using the Gauntlet =====
    private static boolean toggledThirdPerson = false;
    /**
     * The view to restore when use ends; it is captured only on the tick that use begins.
     */
    private static class_5498 previousPerspective = class_5498.field_26664;

    // ===== EVO camera scene (client-side) =====
    private static boolean evoAnimating = false;
    private static long evoAnimEndClient = 0;
    /**
     * Holds the earlier of the two end ticks of the current EVO run, so the animation starts once
     * per run rather than on every tick while EVO is active.
     */
    private static long evoAnimSessionId = 0; // to detect activation edge
    /**
     * Saved when the EVO scene forces third person, and restored when the scene ends unless
     * use-driven third person still holds the view.
     */
    private static class_5498 evoPrevPerspective = class_5498.field_26664;

    @Override
    public void onInitializeClient() {
        SkyquakeGauntlet.LOGGER.info("Skyquake Gauntlet Mod Client Initializer loaded.");

        // Client tick logic for third-person and EVO camera scene
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // With no player or world loaded there is nothing to read, so the tick does nothing.
            if (mc.field_1724 == null || mc.field_1687 == null) return;

            // -------- Auto third-person while using the Gauntlet --------
            class_1799 active = mc.field_1724.method_6030();
            boolean usingGauntlet = mc.field_1724.method_6115()
                    && !active.method_7960()
                    && active.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM);

            if (usingGauntlet) {
                if (!toggledThirdPerson) {
                    toggledThirdPerson = true;
                    // While the EVO scene runs, the perspective before it is the one to return to
                    previousPerspective = evoAnimating ? evoPrevPerspective : mc.field_1690.method_31044();
                    mc.field_1690.method_31043(class_5498.field_26665);
                }
            } else {
                if (toggledThirdPerson) {
                    toggledThirdPerson = false;
                    // Restores only once, on the tick use stops, so a view the player picks while
                    // not using the item is left alone.
                    mc.field_1690.method_31043(previousPerspective);
                }
            }

            // -------- EVO activation scene (client-side tilt) --------
            class_1799 main = mc.field_1724.method_6047();
            class_1799 off = mc.field_1724.method_6079();

            if (main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) || off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) {
                // Stacks without custom data fall back to an empty default, so the keys below read
                // as 0 or false and that hand counts as inactive.
                class_2487 nbtMain = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                class_2487 nbtOff  = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
                long now = mc.field_1687.method_8510();
                long endMain = nbtMain.method_10537("SkyquakeEvoEndTick").orElse(0L);
                long endOff  = nbtOff.method_10537("SkyquakeEvoEndTick").orElse(0L);
                boolean evoMainActive = nbtMain.method_10577("SkyquakeEvoMode").orElse(false) && endMain > now;
                boolean evoOffActive  = nbtOff.method_10577("SkyquakeEvoMode").orElse(false) && endOff > now;
                // EVO needs both hands: a single gauntlet with EVO data never starts the scene.
                boolean evoActive = evoMainActive && evoOffActive;

                // Detect EVO activation edge in both hands
                if (evoActive) {
                    // Example: end ticks 1200 and 1210 give session id 1200; while neither
                    // changes, later ticks see the same id and skip the restart.
                    long currSession = Math.min(endMain, endOff);
                    if (evoAnimSessionId != currSession) {
                        evoAnimSessionId = currSession;
                        evoAnimating = true;
                        evoAnimEndClient = now + 20; // 20-tick animation
                        // Force third-person to observe the camera scene
                        evoPrevPerspective = mc.field_1690.method_31044();
                        mc.field_1690.method_31043(class_5498.field_26665);
						mc.field_1724.method_6104(class_1268.field_5808);
						mc.field_1724.method_6104(class_1268.field_5810);
                    }
                }

                if (evoAnimating) {
                    long remaining = (evoAnimEndClient - now);
                    // On expiry the view is restored only if use is not holding third person;
                    // otherwise the use branch restores it on release.
                    if (remaining <= 0) {
                        evoAnimating = false;
                        // Restore previous perspective if auto third-person isn't enforcing
                        if (!toggledThirdPerson) {
                            mc.field_1690.method_31043(evoPrevPerspective);
                        }
                    } else {
                         // Stylized arc: up → hold → slam forward → hold
                        int t = (int)(20 - remaining);
                        float targetPitch;
                    
                        if (t <= 8) {                 // 0–8: poised upward
                            targetPitch = -55f;
                            // The first sound plays once, on t 6 of the raised hold.
                            if (t == 6) {
								mc.field_1687.method_43128(
								    mc.field_1724,
								    mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321(),
								    class_3417.field_14833,
								    class_3419.field_15248,
								    0.9f, 0.8f
								);
                            
                            }
                        } else if (t <= 14) {         // 9–14: fast slam forward
                            float k = (t - 8) / 6f; // 0..1
                            // Linear over six ticks: t 9 gives k 1/6 and a pitch of about -43.3,
                            // and t 14 gives k 1 and a pitch of 15.
                            targetPitch = -55f + ( 70f * k); // -55 → 15
                        } else {                      // 15–19: hold at the slam's end
							targetPitch = 15f;
                            // Plays once, on the first tick of the final hold, as the slam ends.
                            if (t == 15) {
								mc.field_1687.method_60511(
								    mc.field_1724,
								    mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321(),
								    class_3417.field_17266,
								    class_3419.field_15248,
								    1.2f, 1.0f
								);
                            }
                        }
                    
                        // The pitch is overwritten on every animated tick, so the player's
                        // vertical look is replaced for the length of the scene.
                        mc.field_1724.method_36457(targetPitch);
                    }
                }
            } else {
                // Gauntlet not in hands—stop anim if running
                if (evoAnimating) {
                    // Leaving the hands cancels the scene at once. The session id is kept, so the
                    // same EVO run does not restart if the item comes back before its end tick.
                    evoAnimating = false;
                    if (!toggledThirdPerson) {
                        mc.field_1690.method_31043(evoPrevPerspective);
                    }
                }
            }
        });

        // HUD timers: EVO active timer and cooldown
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 == null || mc.field_1687 == null) return;

            class_1799 main = mc.field_1724.method_6047();
            class_1799 off = mc.field_1724.method_6079();
            if (!main.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM) && !off.method_31574(SkyquakeGauntlet.SkyquakeGauntlet_ITEM)) return;

            long now = mc.field_1687.method_8510();

            class_2487 nbtMain = main.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();
            class_2487 nbtOff  = off.method_58695(class_9334.field_49628, class_9279.field_49302).method_57461();

            long endMain = nbtMain.method_10537("SkyquakeEvoEndTick").orElse(0L);
            long endOff  = nbtOff.method_10537("SkyquakeEvoEndTick").orElse(0L);

            boolean evoMainActive = nbtMain.method_10577("SkyquakeEvoMode").orElse(false) && endMain > now;
            boolean evoOffActive  = nbtOff.method_10577("SkyquakeEvoMode").orElse(false) && endOff > now;
            // Uses the same both-hands rule as the tick callback, so the timer and the camera
            // scene agree.
            boolean evoActive     = evoMainActive && evoOffActive;

            long cdMain = nbtMain.method_10537("SkyquakeEvoCooldownEndTick").orElse(0L);
            long cdOff  = nbtOff.method_10537("SkyquakeEvoCooldownEndTick").orElse(0L);
            // The later of the two cooldown ends decides, so the cooldown text lasts until both
            // hands are past their cooldown.
            long cooldownGate = Math.max(cdMain, cdOff);

            class_327 tr = mc.field_1772;
            int sw = mc.method_22683().method_4486();
            int sh = mc.method_22683().method_4502();

            int x = sw / 2 - 50;
            int y = sh - 60;

            if (evoActive) {
                long endNext = Math.min(endMain, endOff);
                // Counts down to the earlier end, since EVO needs both hands and stops when the
                // first expires. For example, 30 ticks left shows EVO: 1.5s.
                long remain = Math.max(0L, endNext - now);
                String text = String.format("EVO: %.1fs", remain / 20.0);
                int color = 0xFFFF55; // yellow
                context.method_25303(tr, text, x, y, color);
            } else if (cooldownGate > now) {
                long remain = (cooldownGate - now);
                String text = String.format("EVO Cooldown: %.1fs", remain / 20.0);
                int color = 0xFF5555; // red
                context.method_25303(tr, text, x, y, color);
            }
        });
    }
}
