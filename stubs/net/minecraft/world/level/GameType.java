// Stand-in for Minecraft/Forge: the game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE;

    public boolean m_46408_() { return this == CREATIVE; }
}
