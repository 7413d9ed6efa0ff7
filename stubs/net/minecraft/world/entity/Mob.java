// Stand-in for Minecraft/Forge: a creature with a target, a last attacker and a navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public LivingEntity target, lastHurtByMob;
    private final PathNavigation navigation = new PathNavigation();

    public Mob(Level level, String name, float maxHealth) { super(level, name, maxHealth); }

    public void m_6710_(LivingEntity target) { this.target = target; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; }
    public PathNavigation m_21573_() { return navigation; }
}
