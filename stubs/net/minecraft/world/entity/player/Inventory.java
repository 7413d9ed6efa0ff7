// Stand-in for Minecraft/Forge: what a player carries, as counts per item.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class Inventory {
    private final Map<Item, Integer> counts = new HashMap<>();

    public int m_18947_(Item item) { return counts.getOrDefault(item, 0); }
    public void add(Item item, int count) { counts.merge(item, count, Integer::sum); }
}
