// Stand-in for Minecraft's MinecraftClient and its game loop: a tick runs the server world's tick, runs the end-client-tick listeners, then renders the HUD.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class class_310 {
	private static class_310 instance;
	public final class_1657 field_1724;
	public final class_1937 field_1687 = new class_1937(true);
	public final class_315 field_1690 = new class_315();
	public final class_327 field_1772 = new class_327();
	private final class_1041 window = new class_1041(427, 240);
	public class_332 hud = new class_332();

	public class_310(class_1657 player) {
		field_1724 = player;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1041 method_22683() {
		return window;
	}

	public void method_1574() {
		class_3218 world = (class_3218) field_1724.method_37908();
		world.method_18765();
		field_1687.time = world.time;
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		hud = new class_332();
		HudRenderCallback.EVENT.invoker().onHudRender(hud, null);
	}
}
