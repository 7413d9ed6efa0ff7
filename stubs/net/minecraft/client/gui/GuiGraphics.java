// Stand-in for Minecraft/Forge: one frame's drawing, kept so that the host can print the screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public record Drawn(String text, int x, int y, int colour) {}
    public final List<Drawn> drawn = new ArrayList<>();

    public void m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean dropShadow) { drawn.add(new Drawn(text.text(), x, y, colour)); }
}
