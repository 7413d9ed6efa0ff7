// Stand-in for Minecraft/Forge: the kinds of sound the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11757_ = new SoundEvent("f_11757_"), f_11797_ = new SoundEvent("f_11797_"), f_11850_ = new SoundEvent("f_11850_"),
            f_11852_ = new SoundEvent("f_11852_"), f_12090_ = new SoundEvent("f_12090_");
}
