// Stand-in for Minecraft/Forge: the fluid in a block.
package net.minecraft.world.level.material;

public record FluidState(boolean empty) {
    public boolean m_76178_() { return empty; }
}
