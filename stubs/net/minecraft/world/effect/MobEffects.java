// Stand-in for Minecraft/Forge: the status effects the mod uses.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed"), f_19605_ = new MobEffect("regeneration"), f_19606_ = new MobEffect("resistance"),
            f_19609_ = new MobEffect("invisibility"), f_19610_ = new MobEffect("blindness"), f_19615_ = new MobEffect("wither");
}
