// Stand-in for Minecraft/Forge: a key binding; it counts only once registered through RegisterKeyMappingsEvent.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.key = key; }

    public boolean m_90857_() { return down; }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public void setDown(boolean down) {
        if (down) clicks++;
        this.down = down;
    }
}
