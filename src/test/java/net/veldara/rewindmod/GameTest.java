/*
 * Each test gets a fresh client, server and overworld from load. player puts its new ServerPlayer
 * into the client, so ticks, keys and HUD reads all act on that player. tick advances server then
 * client once per step. pressR holds R through one such step, then releases it and runs one
 * client-only tick.
 */
package net.veldara.rewindmod;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/** Loads the mod into a new stand-in game for each test, with a stone floor at y 63. */
abstract class GameTest {
    Minecraft mc;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void load() throws Exception {
        mc = ModLoader.load(RewindMod.class);
        server = new MinecraftServer();
        level = level("overworld");
    }

    ServerLevel level(String name) {
        ServerLevel made = new ServerLevel(server, new ResourceLocation("minecraft", name));
        // This makes 81 by 81 stone blocks at y 63, so an entity placed at y 64 with x and z
        // between -40 and 40 stands on solid ground.
        for (int x = -40; x <= 40; x++) for (int z = -40; z <= 40; z++) made.setBlock(new BlockPos(x, 63, z), BlockState.STONE);
        return made;
    }

    ServerPlayer player(boolean netherStar) {
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6021_(0.5, 64, 0.5);
        if (netherStar) player.m_150109_().add(Items.f_42686_, 1);
        // Each call overwrites mc.f_91074_, so only the player made last is held there.
        mc.f_91074_ = player;
        return player;
    }

    Mob mob(double x) {
        Mob mob = new Mob(level, "Zombie", 20);
        mob.m_6021_(x, 64, 0.5);
        return mob;
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            server.tick();
            mc.tick();
        }
    }

    /**
     * Each setKey down counts one click on the matching KeyMapping. The extra client tick after
     * the release lets the client handlers see R up before the next step.
     */
    void pressR() {
        mc.setKey(GLFW.GLFW_KEY_R, true);
        tick(1);
        mc.setKey(GLFW.GLFW_KEY_R, false);
        mc.tick();
    }

    static boolean hurt(ServerPlayer player, ResourceKey<DamageType> type, float amount) {
        return player.m_6469_(new DamageSource(type), amount);
    }

    /**
     * Compares each entry's kind with equals, so the same sound or particle shown twice counts
     * twice.
     */
    static long count(List<Level.Shown> shown, Object kind) {
        return shown.stream().filter(s -> s.kind().equals(kind)).count();
    }

    /**
     * Renders a new frame each call and returns its texts in drawing order; an empty list means no
     * overlay drew anything.
     */
    List<String> hud() {
        return mc.frame().drawn.stream().map(GuiGraphics.Drawn::text).toList();
    }
}
