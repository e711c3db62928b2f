// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns, named by field.
package net.minecraft;

public final class class_2398 {
	/**
	 * Particle ids here are the field names, not the game's particle ids.
	 */
	public static final class_2394 field_11204 = new class_2394("field_11204");
	public static final class_2394 field_11205 = new class_2394("field_11205");
	public static final class_2394 field_11215 = new class_2394("field_11215");
	public static final class_2394 field_11216 = new class_2394("field_11216");
	public static final class_2394 field_11220 = new class_2394("field_11220");
	public static final class_2394 field_11227 = new class_2394("field_11227");
	public static final class_2394 field_11236 = new class_2394("field_11236");
	public static final class_2394 field_23190 = new class_2394("field_23190");
	public static final class_2394 field_38908 = new class_2394("field_38908");
}
