// Stand-in for Minecraft/Forge: what dealt a damage, by type and attacker.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public record DamageSource(ResourceKey<DamageType> type, Entity attacker) {
    public DamageSource(ResourceKey<DamageType> type) { this(type, null); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }
}
