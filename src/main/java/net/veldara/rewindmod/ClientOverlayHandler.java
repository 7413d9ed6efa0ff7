/*
 * Draws cooldown text after the hotbar overlay. One line comes from the player's item cooldown for
 * Items.f_42686_, and one from a per-player end time kept in clientShadowCooldowns. The map is
 * filled by updateShadowCooldown, pruned once the stored time has passed or while m_7500_ is true,
 * and emptied when the client logs out.
 */
package net.veldara.rewindmod;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RewindMod.MODID, value = Dist.CLIENT)
public class ClientOverlayHandler {

    /**
     * Maps a player UUID to an end time that is compared against m_46467_ of the player's level,
     * so both must be in the same tick units.
     */
    private static final HashMap<UUID, Long> clientShadowCooldowns = new HashMap<>();

    /**
     * Any negative endTime removes the entry; zero or more stores it, replacing an older value.
     */
    public static void updateShadowCooldown(UUID playerUUID, long endTime) {
        if (endTime < 0) {
            clientShadowCooldowns.remove(playerUUID);
        } else {
            clientShadowCooldowns.put(playerUUID, endTime);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null) return;

        // Удаляем запись из HashMap сразу, чтобы текст исчез визуально
        UUID playerUUID = player.m_20148_();
        // Rendering also returns early while m_7500_ is true, so the entry removed here is not
        // redrawn later.
        if (player.m_7500_()) {
            clientShadowCooldowns.remove(playerUUID);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Posted on the client whenever it leaves a world, local or remote.
        clientShadowCooldowns.clear();
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Post fires once per overlay; matching the hotbar id draws the text once per frame rather
        // than once per overlay.
        if (event.getOverlay().id().equals(VanillaGuiOverlay.HOTBAR.id())) {
            Minecraft mc = Minecraft.m_91087_();
            Player player = mc.f_91074_;

            if (player == null || player.m_7500_() || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;

            GuiGraphics graphics = event.getGuiGraphics();
            Font font = mc.f_91062_;
            long currentTime = player.m_9236_().m_46467_();
            UUID playerUUID = player.m_20148_();

            // СМЕРТЬ
            if (player.m_36335_().m_41519_(Items.f_42686_)) {
                float progress = player.m_36335_().m_41521_(Items.f_42686_, mc.m_91296_());
                if (progress > 0.0F) {
                    // Converts the remaining fraction against 1200 ticks at 20 per second:
                    // progress 0.5 gives round(600 / 20) = 30.
                    long seconds = Math.round(1200.0F * progress / 20.0);
                    // Rounding turns progress below about 0.0083 into 0, so the display floors at
                    // 1 second while progress is still above zero.
                    if (seconds <= 0) seconds = 1;
                    Component cdText = Component.m_237110_("rewindmod.cooldown.death", seconds);
                    graphics.m_280649_(font, cdText.m_7532_(), 10, 10, 0xFF5555, true);
                }
            }

            // ПРИЗРАК (Cooldown check)
            if (clientShadowCooldowns.containsKey(playerUUID)) {
                long endTime = clientShadowCooldowns.get(playerUUID);
                long ticksLeft = endTime - currentTime;

                if (ticksLeft > 0) {
                    // Integer division plus one rounds partial seconds up: 45 ticks give 2 + 1 =
                    // 3, 1 tick gives 1, and exactly 40 ticks also give 3.
                    long secondsLeft = (ticksLeft / 20) + 1;
                    if (secondsLeft > 120) secondsLeft = 120;

                    Component shadowCd = Component.m_237110_("rewindmod.cooldown.shadow", secondsLeft);
                    // Drawn at y 22, one line below the death cooldown at y 10.
                    graphics.m_280649_(font, shadowCd.m_7532_(), 10, 22, 0xAA00AA, true);
                } else {
                    // Время вышло
                    clientShadowCooldowns.remove(playerUUID);
                }
            }
        }
    }
}
