// Stand-in for Minecraft's SoundEvents: the sounds the mod plays, some as registry entries, named by field.
package net.minecraft;

/**
 * Each sound here is a plain unregistered object whose id is its field name, unlike Minecraft's
 * registered sounds with namespaced identifiers.
 */
public final class class_3417 {
	public static final class_3414 field_14550 = new class_3414("field_14550");
	public static final class_3414 field_14649 = new class_3414("field_14649");
	public static final class_3414 field_14706 = new class_3414("field_14706");
	public static final class_3414 field_14792 = new class_3414("field_14792");
	public static final class_3414 field_14833 = new class_3414("field_14833");
	public static final class_3414 field_14840 = new class_3414("field_14840");
	public static final class_3414 field_14931 = new class_3414("field_14931");
	public static final class_3414 field_14999 = new class_3414("field_14999");
	public static final class_3414 field_15016 = new class_3414("field_15016");
	public static final class_3414 field_15026 = new class_3414("field_15026");
	public static final class_3414 field_15045 = new class_3414("field_15045");
	public static final class_6880<class_3414> field_15152 = new class_6880<>(new class_3414("field_15152"));
	public static final class_6880<class_3414> field_17266 = new class_6880<>(new class_3414("field_17266"));
	public static final class_6880<class_3414> field_18311 = new class_6880<>(new class_3414("field_18311"));
}
