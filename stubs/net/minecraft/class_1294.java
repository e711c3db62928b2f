// Stand-in for Minecraft's StatusEffects: the effect entries the mod adds, named by field.
package net.minecraft;

public final class class_1294 {
	/**
	 * Effect ids here are the field names, not the game's registered effect ids.
	 */
	public static final class_6880<class_1291> field_5901 = new class_6880<>(new class_1291("field_5901"));
	public static final class_6880<class_1291> field_5904 = new class_6880<>(new class_1291("field_5904"));
	public static final class_6880<class_1291> field_5907 = new class_6880<>(new class_1291("field_5907"));
	public static final class_6880<class_1291> field_5909 = new class_6880<>(new class_1291("field_5909"));
	public static final class_6880<class_1291> field_5910 = new class_6880<>(new class_1291("field_5910"));
	public static final class_6880<class_1291> field_5913 = new class_6880<>(new class_1291("field_5913"));
	public static final class_6880<class_1291> field_5924 = new class_6880<>(new class_1291("field_5924"));
}
