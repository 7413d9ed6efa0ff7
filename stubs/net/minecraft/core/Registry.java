// Stand-in for Minecraft/Forge: a registry, named only as the type of a registry's key.
package net.minecraft.core;

public interface Registry<T> {
}
