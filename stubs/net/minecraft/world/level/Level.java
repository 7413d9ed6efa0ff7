// Stand-in for Minecraft/Forge: a level's blocks, entities and time; sounds and particles (the server's and the client's) are kept so that the host can see them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public record Shown(Object kind, double x, double y, double z) {}
    public final MinecraftServer server;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Shown> sounds = new ArrayList<>(), particles = new ArrayList<>(), clientParticles = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    protected long gameTime;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) { this.server = server; this.dimension = dimension; }

    /**
     * Fixed false, whereas the real client-side level answers true.
     */
    public boolean m_5776_() { return false; }
    public long m_46467_() { return gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public DamageSources m_269111_() { return new DamageSources(); }
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos.m_7949_(), state); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> type.isInstance(e) && !e.m_213877_() && e.m_20191_().intersects(box)).map(type::cast).filter(filter).toList();
    }

    /**
     * Records the sound, ignoring the excluded player, volume and pitch, where the real level
     * sends it to nearby players.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Shown(sound, x, y, z)); }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) { clientParticles.add(new Shown(particle, x, y, z)); }
}
