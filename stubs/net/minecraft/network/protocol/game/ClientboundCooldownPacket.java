// Stand-in for Minecraft/Forge: tells the client that an item is on cooldown.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.Item;

public record ClientboundCooldownPacket(Item item, int duration) {
}
