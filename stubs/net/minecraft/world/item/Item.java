// Stand-in for Minecraft/Forge: a kind of item.
package net.minecraft.world.item;

public record Item(String name) {
}
