// Stand-in for Minecraft's NbtCompound: typed values by key; getters are empty when the key is missing or of another type.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class class_2487 {
	private final Map<String, Object> values = new HashMap<>();

	public class_2487 method_10553() {
		class_2487 copy = new class_2487();
		copy.values.putAll(values);
		return copy;
	}

	/**
	 * Only a value stored with the same type matches; Minecraft's numeric getters also convert
	 * other number types.
	 */
	private <T> Optional<T> get(String key, Class<T> type) {
		return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast);
	}

	public Optional<Long> method_10537(String key) {
		return get(key, Long.class);
	}

	public Optional<Boolean> method_10577(String key) {
		return get(key, Boolean.class);
	}

	public Optional<String> method_10558(String key) {
		return get(key, String.class);
	}

	public void method_10544(String key, long value) {
		values.put(key, value);
	}

	public void method_10556(String key, boolean value) {
		values.put(key, value);
	}

	public void method_10582(String key, String value) {
		values.put(key, value);
	}

	public void method_10551(String key) {
		values.remove(key);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
