// Stand-in for Minecraft/Forge: the kinds of particle the mod shows.
package net.minecraft.core.particles;

public class ParticleTypes {
    /**
     * Plain named records here, not registered particle types as in Minecraft.
     */
    public static final ParticleOptions f_123746_ = new ParticleOptions("f_123746_"), f_123755_ = new ParticleOptions("f_123755_"),
            f_123760_ = new ParticleOptions("f_123760_"), f_123762_ = new ParticleOptions("f_123762_"), f_123765_ = new ParticleOptions("f_123765_"),
            f_123783_ = new ParticleOptions("f_123783_"), f_123789_ = new ParticleOptions("f_123789_"), f_123797_ = new ParticleOptions("f_123797_"),
            f_123799_ = new ParticleOptions("f_123799_");
}
