// Stand-in for Minecraft's LivingEntity: health, status effects, hand stacks and the item in use.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
	public float health = 20;
	public final Map<class_6880<class_1291>, class_1293> effects = new HashMap<>();
	private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
	protected class_1799 activeItem = class_1799.field_8037;
	protected int itemUseTimeLeft;

	public class_1309(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	@Override
	public boolean method_5805() {
		return health > 0;
	}

	/**
	 * Health drops by the full amount with no armour or invulnerability checks, and it always
	 * returns true, unlike Minecraft.
	 */
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		health -= amount;
		return true;
	}

	public class_1799 method_5998(class_1268 hand) {
		return hands.getOrDefault(hand, class_1799.field_8037);
	}

	public void method_6122(class_1268 hand, class_1799 stack) {
		hands.put(hand, stack);
	}

	public class_1799 method_6047() {
		return method_5998(class_1268.field_5808);
	}

	public class_1799 method_6079() {
		return method_5998(class_1268.field_5810);
	}

	public void method_6019(class_1268 hand) {
		activeItem = method_5998(hand);
		itemUseTimeLeft = activeItem.method_7909().method_7881(activeItem, this);
	}

	public class_1799 method_6030() {
		return activeItem;
	}

	public boolean method_6115() {
		return !activeItem.method_7960();
	}

	public void method_6075() {
		if (method_6115()) activeItem.method_7909().method_7840(activeItem, world, this, itemUseTimeLeft);
		activeItem = class_1799.field_8037;
	}

	public void method_6104(class_1268 hand) {
		world.record("swing " + hand);
	}

	/**
	 * Replaces any effect of the same type, where Minecraft merges it into the existing one.
	 */
	public void method_6092(class_1293 effect) {
		effects.put(effect.effect(), effect);
	}
}
