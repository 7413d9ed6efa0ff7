// Stand-in for Minecraft/Forge: the integrated server and its levels.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Holds only levels; tick just ticks each one, in insertion order.
 */
public class MinecraftServer {
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public void tick() {
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
    }
}
