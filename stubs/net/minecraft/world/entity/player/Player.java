// Stand-in for Minecraft/Forge: a player with an inventory, item cooldowns and a game mode; its attack posts AttackEntityEvent.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected GameType gameMode = GameType.SURVIVAL;

    public Player(Level level, String name) { super(level, name, 20); }

    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return gameMode.m_46408_(); }

    public void attack(LivingEntity target) {
        // Every attack deals a flat 1 damage, where the real attack scales with weapon, strength
        // and cooldown.
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) target.m_6469_(level.m_269111_().m_269075_(this), 1);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }
}
