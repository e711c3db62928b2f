// Stand-in for Minecraft's DataComponentTypes: only the custom data component.
package net.minecraft;

public final class class_9334 {
	public static final class_9331<class_9279> field_49628 = new class_9331<>();
}
