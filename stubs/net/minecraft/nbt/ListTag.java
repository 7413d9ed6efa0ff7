// Stand-in for Minecraft/Forge: a list of compound tags.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> {
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() ? get(i) : new CompoundTag(); }
}
