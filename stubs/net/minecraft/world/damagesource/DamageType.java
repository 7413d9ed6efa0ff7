// Stand-in for Minecraft/Forge: a kind of damage, named only as the type of its key.
package net.minecraft.world.damagesource;

public class DamageType {
}
