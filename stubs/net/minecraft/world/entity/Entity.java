// Stand-in for Minecraft/Forge: an entity in a level, with position, rotation, persistent data and shared flags.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private UUID uuid = UUID.randomUUID();
    private final String name;
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random = new RandomSource();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;
    private int sharedFlags;
    public int f_19797_;
    public float f_19789_;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
        level.entities.add(this);
    }

    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.server; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yaw) { yRot = yaw; }
    public void m_146926_(float pitch) { xRot = pitch; }
    public void m_6021_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * Every entity gets a player-sized 0.6 by 1.8 box here, whereas the real box follows each
     * entity type's dimensions.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public float m_20270_(Entity e) { return (float) Math.sqrt((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y) + (z - e.z) * (z - e.z)); }
    /**
     * Computed from an integer y over a non-air block, where the real game reads a flag kept by
     * movement.
     */
    public boolean m_20096_() { return y == Math.floor(y) && !level.m_8055_(BlockPos.m_274561_(x, y - 1, z)).m_60795_(); }
    public boolean m_6084_() { return !removed; }
    public boolean m_213877_() { return removed; }
    public RandomSource m_217043_() { return random; }
    public Component m_7755_() { return Component.m_237110_(name); }
    public CompoundTag getPersistentData() { return persistentData; }

    protected void setSharedFlag(int flag, boolean value) { sharedFlags = value ? sharedFlags | 1 << flag : sharedFlags & ~(1 << flag); }
    public boolean getSharedFlag(int flag) { return (sharedFlags & 1 << flag) != 0; }

    public void tick() { f_19797_++; }

    public void remove() {
        removed = true;
        level.entities.remove(this);
    }
}
