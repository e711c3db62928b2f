// Stand-in for Minecraft's DamageSources.
package net.minecraft;

public final class class_8109 {
	public class_1282 method_48802(class_1657 attacker) {
		return new class_1282("player", attacker);
	}

	public class_1282 method_48827() {
		// Builds a new source each call, whereas Minecraft's DamageSources returns one cached fall
		// source.
		return new class_1282(class_8111.field_42345, null);
	}
}
