// Stand-in for Minecraft/Forge: the sound categories.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
