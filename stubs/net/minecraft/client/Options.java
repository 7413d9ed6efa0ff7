// Stand-in for Minecraft/Forge: the client's options.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
