// Stand-in for Minecraft/Forge: an entity with health and status effects; its damage posts Forge's living events.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final float maxHealth;
    private float health;

    public LivingEntity(Level level, String name, float maxHealth) {
        super(level, name);
        this.maxHealth = health = maxHealth;
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, maxHealth)); }
    public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public void m_7292_(MobEffectInstance instance) { effects.put(instance.effect, instance); }
    public void m_21195_(MobEffect effect) { effects.remove(effect); }
    public void m_21219_() { effects.clear(); }

    /**
     * No armour, invulnerability ticks or knockback here: every hit that passes both events takes
     * its full amount off health.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        m_21153_(health - hurt.getAmount());
        if (health <= 0) MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // Durations only count down; effects do nothing each tick, unlike the real game.
        effects.values().forEach(e -> e.duration--);
        effects.values().removeIf(e -> e.duration <= 0);
    }
}
