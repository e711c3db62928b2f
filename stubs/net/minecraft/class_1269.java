// Stand-in for Minecraft's ActionResult: success, fail, consume and pass.
package net.minecraft;

public enum class_1269 {
	field_5812, field_5814, field_21466, field_5811
}
