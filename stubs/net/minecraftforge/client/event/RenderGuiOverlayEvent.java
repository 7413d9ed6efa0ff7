// Stand-in for Minecraft/Forge: posted after each overlay of a frame is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    public static class Post extends RenderGuiOverlayEvent {
        private final VanillaGuiOverlay overlay;
        private final GuiGraphics graphics;

        /**
         * Lacks the real event's window and partial tick.
         */
        public Post(VanillaGuiOverlay overlay, GuiGraphics graphics) { this.overlay = overlay; this.graphics = graphics; }

        public VanillaGuiOverlay getOverlay() { return overlay; }
        public GuiGraphics getGuiGraphics() { return graphics; }
    }
}
