// Stand-in for Minecraft's DamageSource: its type and attacker.
package net.minecraft;

public record class_1282(String type, class_1297 attacker) {
	public boolean method_49708(String type) {
		return this.type.equals(type);
	}
}
