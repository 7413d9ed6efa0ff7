// Stand-in for Minecraft/Forge: the keys of the damage types; PLAYER_ATTACK and GENERIC are only the host's.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268546_ = key("lava"), f_268722_ = key("drown"), f_268671_ = key("fall"),
            PLAYER_ATTACK = key("player_attack"), GENERIC = key("generic");

    private static ResourceKey<DamageType> key(String name) { return new ResourceKey<>(new ResourceLocation("minecraft", "damage_type"), new ResourceLocation("minecraft", name)); }
}
