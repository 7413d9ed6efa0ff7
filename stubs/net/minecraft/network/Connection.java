// Stand-in for Minecraft/Forge: a player's network connection; the channel compares it with the local player's.
package net.minecraft.network;

public class Connection {
}
