// Stand-in for Minecraft's StatusEffect, named by its field in the StatusEffects stand-in.
package net.minecraft;

public record class_1291(String id) {
}
