// Stand-in for Minecraft's PlayerEntity: its tick (item use, then movement with gravity, ground at y = 0 and fall damage), attack and damage.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
	public final List<String> messages = new ArrayList<>();

	public class_1657(class_1937 world, double x, double y, double z) {
		super(world, x, y, z);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		messages.add(message.getString());
	}

	public void method_5773() {
		if (method_6115()) {
			activeItem.method_7909().method_7852(world, this, activeItem, itemUseTimeLeft);
			itemUseTimeLeft--;
		}
		double oldY = y;
		x += velocity.field_1352;
		y += velocity.field_1351;
		z += velocity.field_1350;
		// The only ground is the plane y = 0; nothing collides with blocks.
		if (y <= 0) {
			y = 0;
			velocity = new class_243(velocity.field_1352 * 0.546, 0, velocity.field_1350 * 0.546);
			onGround = true;
			if (field_6017 > 3 && world instanceof class_3218 serverWorld) {
				method_64397(serverWorld, world.method_48963().method_48827(), (float) Math.ceil(field_6017 - 3));
			}
			field_6017 = 0;
		} else {
			onGround = false;
			field_6017 += Math.max(0, oldY - y);
			velocity = new class_243(velocity.field_1352 * 0.91, (velocity.field_1351 - 0.08) * 0.98, velocity.field_1350 * 0.91);
		}
	}

	public void method_7324(class_1297 target) {
		if (target instanceof class_1309 living && world instanceof class_3218 serverWorld) {
			// Every hit deals a fixed 1 damage; Minecraft derives it from attack attributes.
			living.method_64397(serverWorld, world.method_48963().method_48802(this), 1.0f);
		}
	}

	@Override
	public boolean method_64397(class_3218 world, class_1282 source, float amount) {
		return super.method_64397(world, source, amount);
	}
}
