// Stand-in for Minecraft/Forge: a block; AIR, STONE and WATER are the host's.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.FluidState;

public record BlockState(boolean air, FluidState fluid) {
    public static final BlockState AIR = new BlockState(true, new FluidState(true)), STONE = new BlockState(false, new FluidState(true)),
            WATER = new BlockState(false, new FluidState(false));

    public boolean m_60795_() { return air; }
    public FluidState m_60819_() { return fluid; }
}
