/*
 * Registers the gauntlet item when the mod starts and adds it to a creative item group.
 * onInitialize builds a registry key from the mod id and passes registerItem a factory plus
 * settings that carry that key and a count of 1. It stores the registered instance in the static
 * field, then hooks the group's entry event so that stored item is appended.
 */
package eltatia;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import eltatia.item.SkyquakeGauntletItem;

public class SkyquakeGauntlet implements ModInitializer {
	public static final String MOD_ID = "skyquake-gauntlet-fl3ii6xp";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Null until onInitialize runs; the client callbacks and the group hook compare against this
	 * instance, so registration must happen before any of them fire.
	 */
	public static class_1792 SkyquakeGauntlet_ITEM;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Skyquake Gauntlet Mod!");
		class_2960 itemId = class_2960.method_60655(MOD_ID, "eltatia");
		var itemKey = class_5321.method_29179(class_7924.field_41197, itemId);
		SkyquakeGauntlet_ITEM = registerItem(
				itemKey,
				settings -> new SkyquakeGauntletItem(settings.method_7889(1)),
				new class_1792.class_1793().method_63686(itemKey).method_7889(1)
		);
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202)
				.register(entries -> entries.method_45421(SkyquakeGauntlet_ITEM));
	}

	private static <T extends class_1792> T registerItem(
			class_5321<class_1792> key,
			Function<class_1792.class_1793, T> factory,
			class_1792.class_1793 settings
	) {
		T item = factory.apply(settings.method_63686(key)); // pass key to ctor
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}

}
