// Stand-in for Minecraft's Entity: position, size, velocity, look, flags; it joins its world's entity list.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	protected final class_1937 world;
	public double x, y, z;
	public float width = 0.6f, height = 1.8f;
	public float pitch, yaw;
	public boolean onGround = true;
	public boolean sneaking;
	public class_243 velocity = class_243.field_1353;
	public boolean field_6037;
	public double field_6017;
	private final UUID uuid = UUID.randomUUID();

	public class_1297(class_1937 world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		// A new entity joins its world's list at once, unlike Minecraft, where constructing one
		// does not spawn it.
		world.entities.add(this);
	}

	public double method_23317() { return x; }
	public double method_23318() { return y; }
	public double method_23321() { return z; }
	public double method_23323(double heightScale) { return y + height * heightScale; }
	public class_243 method_19538() { return new class_243(x, y, z); }
	public class_243 method_18798() { return velocity; }
	public void method_18799(class_243 velocity) { this.velocity = velocity; }
	public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
	public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }
	public class_238 method_5829() { return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
	public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public boolean method_24828() { return onGround; }
	/**
	 * Always alive here; Minecraft's entity stays alive only until removed.
	 */
	public boolean method_5805() { return true; }
	public boolean method_5715() { return sneaking; }
	public UUID method_5667() { return uuid; }
	public String method_5845() { return uuid.toString(); }
	public class_1937 method_37908() { return world; }
	public void method_36457(float pitch) { this.pitch = pitch; }

	public double method_5858(class_1297 other) {
		return method_19538().method_1020(other.method_19538()).method_1027();
	}

	/**
	 * tickDelta is ignored; Minecraft interpolates pitch and yaw with it.
	 */
	public class_243 method_5828(float tickDelta) {
		double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
		return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
	}
}
