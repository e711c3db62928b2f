// Stand-in for Minecraft's ComponentType: a key into an item stack's component map.
package net.minecraft;

public final class class_9331<T> {
}
