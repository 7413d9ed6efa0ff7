// Stand-in for Minecraft/Forge: a kind of particle; no behaviour.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
