// Stand-in for Minecraft's UseAction (the use pose): none and the bow pose.
package net.minecraft;

public enum class_1839 {
	field_8952, field_8953
}
