/*
 * Mod entry point that creates the network channel and registers its three packet types. It also
 * hooks SHADOW_KEY into key-mapping registration on the mod event bus.
 */
package net.veldara.rewindmod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod(RewindMod.MODID)
public class RewindMod {
    public static final String MODID = "rewindmod";
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Assigned in the constructor and read statically by ClientKeyEvents, so it is null until the
     * mod has been constructed.
     */
    public static SimpleChannel packetHandler;

    public RewindMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::registerKeys);

        // Both version checks require the peer's string to equal PROTOCOL_VERSION, so a client and
        // server with different values refuse the channel.
        packetHandler = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // ВСЕ 3 ПАКЕТА лежат тут
        packetHandler.registerMessage(0, ShadowBlinkPacket.class, ShadowBlinkPacket::toBytes, ShadowBlinkPacket::new, ShadowBlinkPacket::handle);
        // Discriminators 0, 1 and 2 identify each message on the wire, so both sides must register
        // the same classes under the same numbers.
        packetHandler.registerMessage(1, ShadowCooldownPacket.class, ShadowCooldownPacket::toBytes, ShadowCooldownPacket::new, ShadowCooldownPacket::handle);
        packetHandler.registerMessage(2, ShadowGlowPacket.class, ShadowGlowPacket::toBytes, ShadowGlowPacket::new, ShadowGlowPacket::handle);
    }

    private void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ClientKeyEvents.SHADOW_KEY);
    }
}
