// Stand-in for Minecraft's Text: a literal or a translatable key, read through the mod's lang/en_us.json.
package net.minecraft;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.Gson;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class class_2561 {
	private static Map<String, String> language;
	private final String content;
	private final boolean translatable;
	public class_124 formatting;

	private class_2561(String content, boolean translatable) {
		this.content = content;
		this.translatable = translatable;
	}

	public static class_2561 method_43470(String text) {
		return new class_2561(text, false);
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(key, true);
	}

	/**
	 * Keeps only the last formatting given; Minecraft merges each into the style.
	 */
	public class_2561 method_27692(class_124 formatting) {
		this.formatting = formatting;
		return this;
	}

	public String getString() {
		// Always reads en_us and takes no arguments; a missing key gives the key itself, as in
		// Minecraft.
		return translatable ? language().getOrDefault(content, content) : content;
	}

	@SuppressWarnings("unchecked")
	private static synchronized Map<String, String> language() {
		if (language == null) {
			String path = "assets/" + FabricLoaderImpl.modJson().get("id").getAsString() + "/lang/en_us.json";
			try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path), StandardCharsets.UTF_8)) {
				language = new Gson().fromJson(in, Map.class);
			} catch (Exception e) {
				throw new IllegalStateException("cannot read " + path, e);
			}
		}
		return language;
	}
}
