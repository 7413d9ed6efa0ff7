// Stand-in for Minecraft/Forge: the items the mod uses.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42686_ = new Item("nether_star");
}
