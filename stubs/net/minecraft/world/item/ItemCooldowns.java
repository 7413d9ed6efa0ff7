// Stand-in for Minecraft/Forge: a player's item cooldowns, advanced by the player's tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0) > 0; }

    public float m_41521_(Item item, float partialTick) {
        int[] span = cooldowns.get(item);
        // The fraction is clamped only below at 0 here; Minecraft also caps it at 1.
        return span == null ? 0 : Math.max(0, (span[1] - (tickCount + partialTick)) / (span[1] - span[0]));
    }

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }

    public void m_41527_(Item item) { cooldowns.remove(item); }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(span -> span[1] <= tickCount);
    }
}
