// Stand-in for Minecraft's ParticleEffect, named by its field in the ParticleTypes stand-in.
package net.minecraft;

public record class_2394(String id) {
}
