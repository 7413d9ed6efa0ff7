// Stand-in for Minecraft/Forge: a kind of sound; no behaviour.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
