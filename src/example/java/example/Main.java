package example;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class Main {
	public static void main(String[] args) throws Exception {
		FabricLoaderImpl.start();
		System.out.println("registered: " + class_7923.field_41178.method_10223(class_2960.method_60655("skyquake-gauntlet-fl3ii6xp", "eltatia")));
		var world = new net.minecraft.class_3218();
		world.time = 1000;
		var player = new net.minecraft.class_1657(world, 0, 0, 0);
		var stack = new net.minecraft.class_1799(eltatia.SkyquakeGauntlet.SkyquakeGauntlet_ITEM, 1);
		player.method_6122(net.minecraft.class_1268.field_5808, stack);
		var nbt = new net.minecraft.class_2487(); nbt.method_10556("SkyquakeAirborne", true);
		stack.method_57379(net.minecraft.class_9334.field_49628, net.minecraft.class_9279.method_57456(nbt));
		player.field_6017 = 5;
		player.method_5773();
		System.out.println("fall " + player.field_6017 + " " + java.util.Arrays.toString(net.minecraft.class_1657.class.getDeclaredMethods()));
		System.out.println("tab: " + class_1761.build(class_7706.field_40202));
	}
}
