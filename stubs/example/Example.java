// The host's part for the Minecraft/Forge stand-in: loads the mod as Forge would, makes a small world and plays a few ticks.
package example;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.ModLoader;
import net.veldara.rewindmod.RewindMod;

public class Example {
    public static void main(String[] args) throws Exception {
        Minecraft mc = ModLoader.load(RewindMod.class);
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, new ResourceLocation("minecraft", "overworld"));
        for (int x = -20; x <= 20; x++) for (int z = -20; z <= 20; z++) level.setBlock(new BlockPos(x, 63, z), BlockState.STONE);

        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.m_6021_(0.5, 64, 0.5);
        player.m_150109_().add(Items.f_42686_, 1);
        mc.f_91074_ = player;
        new Mob(level, "Zombie", 20).m_6021_(4.5, 64, 0.5);

        for (int tick = 0; tick < 60; tick++) {
            player.m_6021_(player.m_20185_() + 0.2, 64, 0.5);
            server.tick();
            mc.tick();
        }
        System.out.printf("before the fall: x=%.1f y=%.1f z=%.1f, health %.0f%n", player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_21223_());
        player.f_19789_ = 40;
        player.m_6469_(new DamageSource(DamageTypes.f_268671_), 40);
        System.out.printf("after the fall:  x=%.1f y=%.1f z=%.1f, health %.0f%n", player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_21223_());

        GuiGraphics frame = mc.frame();
        for (GuiGraphics.Drawn line : frame.drawn) System.out.println("HUD: " + line.text());
    }
}
