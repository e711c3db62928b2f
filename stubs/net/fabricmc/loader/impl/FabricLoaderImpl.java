// Stand-in for Fabric Loader: reads fabric.mod.json, boots the real Mixin library with the mixins config it lists, then calls the main and client entrypoints.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class FabricLoaderImpl {
	private static JsonObject modJson;
	private static boolean booted;
	private static boolean started;

	public static synchronized JsonObject modJson() {
		if (modJson == null) {
			try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
				modJson = new Gson().fromJson(in, JsonObject.class);
			} catch (Exception e) {
				throw new IllegalStateException("cannot read fabric.mod.json", e);
			}
		}
		return modJson;
	}

	/** Runs once, before the first game or mod class is defined, so that every class passes the transformer. */
	static synchronized void bootMixin() {
		if (booted) return;
		booted = true;
		MixinBootstrap.init();
		for (JsonElement config : modJson().getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
		try {
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot start Mixin", e);
		}
	}

	/** Starts the mod as the game does: Mixin, then the main entrypoints, then the client ones. Later calls do nothing. */
	public static synchronized void start() throws ReflectiveOperationException {
		if (started) return;
		started = true;
		bootMixin();
		JsonObject entrypoints = modJson().getAsJsonObject("entrypoints");
		for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
		for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
	}

	private static Object create(JsonElement className) throws ReflectiveOperationException {
		return Class.forName(className.getAsString(), true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
	}
}
