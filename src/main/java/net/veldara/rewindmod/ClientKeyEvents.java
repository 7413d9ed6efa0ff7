/*
 * At the end of each client tick, sends one ShadowBlinkPacket per press of SHADOW_KEY. While the
 * local player has both of two effects, it also spawns particles at the player's feet. The mapping
 * is registered through RewindMod.registerKeys, and wasShadowKeyPressed carries the key state from
 * one tick to the next.
 */
package net.veldara.rewindmod;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = RewindMod.MODID, value = Dist.CLIENT)
public class ClientKeyEvents {
    public static final KeyMapping SHADOW_KEY = new KeyMapping(
            "key.rewindmod.shadow",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "category.rewindmod"
    );

    /**
     * Set when a packet is sent and cleared only on a tick where the key is up, so holding the key
     * down sends exactly one packet.
     */
    private static boolean wasShadowKeyPressed = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; filtering to END keeps this work to
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();

        // 1. Логика клавиши Призрака
        if (mc.f_91080_ == null) {
            if (SHADOW_KEY.m_90857_()) {
                if (!wasShadowKeyPressed) {
                    RewindMod.packetHandler.sendToServer(new ShadowBlinkPacket());
                    wasShadowKeyPressed = true;
                }
                // Calls m_90859_ until it returns false on every held tick, so nothing is left
                // pending when the key is released.
                while (SHADOW_KEY.m_90859_()) {}
            } else {
                wasShadowKeyPressed = false;
            }
        }

        // 2. Эффект: след из частиц, пока у игрока оба эффекта
        Player player = mc.f_91074_;
        if (player != null && player.m_21023_(MobEffects.f_19610_) && player.m_21023_(MobEffects.f_19596_)) {

            // Спавним частицы каждый второй тик
            if (player.f_19797_ % 2 == 0) {
                // Генерируем частицы вокруг ног игрока
                player.m_9236_().m_7106_(
                        ParticleTypes.f_123783_,
                        player.m_20185_(),
                        player.m_20186_() + 0.1,
                        player.m_20189_(),
                        0.0, 0.0, 0.0 // Скорость 0
                );

                // Дополнительные частицы со случайным смещением
                for (int i = 0; i < 3; i++) {
                    // If m_188500_ yields a value in 0..1, the offset stays within -0.4..0.4; for
                    // example, 0.75 gives (0.75 - 0.5) * 0.8 = 0.2 blocks.
                    double offsetX = (player.m_217043_().m_188500_() - 0.5) * 0.8;
                    double offsetZ = (player.m_217043_().m_188500_() - 0.5) * 0.8;
                    player.m_9236_().m_7106_(
                            ParticleTypes.f_123765_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 0.1,
                            player.m_20189_() + offsetZ,
                            0.0, 0.05, 0.0 // Частицы летят вверх
                    );
                }
            }
        }
    }
}
