// Stand-in for Minecraft/Forge: a block with the height of its top; AIR, STONE, WATER and a bottom SLAB are the host's.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public record BlockState(boolean air, FluidState fluid, double top) {
    public static final BlockState AIR = new BlockState(true, new FluidState(true), 0), STONE = new BlockState(false, new FluidState(true), 1),
            WATER = new BlockState(false, new FluidState(false), 1), SLAB = new BlockState(false, new FluidState(true), 0.5);

    public boolean m_60795_() { return air; }
    public FluidState m_60819_() { return fluid; }
}
