// Stand-in for Minecraft's DrawContext: records each string drawn with its position and colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
	public final List<String> drawn = new ArrayList<>();

	public void method_25303(class_327 renderer, String text, int x, int y, int color) {
		drawn.add(String.format("%s at %d,%d colour #%06X", text, x, y, color));
	}
}
