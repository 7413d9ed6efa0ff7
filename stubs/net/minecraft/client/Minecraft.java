// Stand-in for Minecraft/Forge: the single-player client; its player is the same ServerPlayer the server ticks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;
    public Player f_91074_;
    public Object f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public float partialTick;
    public final List<KeyMapping> keys = new ArrayList<>();

    public Minecraft() { instance = this; }

    public static Minecraft m_91087_() { return instance; }

    public float m_91296_() { return partialTick; }

    /**
     * Only posts the client tick event's start and end phases, with nothing between, unlike
     * Minecraft, whose tick also runs the client level, screens and input.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(overlay, graphics));
        return graphics;
    }

    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
    }

    public void setKey(int key, boolean down) {
        for (KeyMapping mapping : keys) if (mapping.key == key) mapping.setDown(down);
    }
}
