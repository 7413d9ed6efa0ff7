/*
 * Keeps the latest list of UUIDs received from the server. For each living entity near the local
 * player, it reflectively calls setSharedFlag with flag 6, passing true for listed entities and
 * false for all others.
 */
package net.veldara.rewindmod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = RewindMod.MODID, value = Dist.CLIENT)
public class ClientGlowHandler {
    private static final List<UUID> glowingEntities = new ArrayList<>();
    /**
     * Looked up once in the static block; if the lookup throws, the exception is printed and the
     * field stays null.
     */
    private static Method setSharedFlagMethod;

    static {
        try {
            setSharedFlagMethod = Entity.class.getDeclaredMethod("setSharedFlag", int.class, boolean.class);
            setSharedFlagMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateGlowingEntities(List<UUID> uuids) {
        glowingEntities.clear();
        glowingEntities.addAll(uuids);

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Ищем сущности в радиусе 100 блоков вокруг игрока
        mc.f_91074_.m_9236_().m_45976_(LivingEntity.class, mc.f_91074_.m_20191_().m_82400_(100.0)).forEach(entity -> {
            // Entities missing from the new list get false, so an earlier true is cleared for any
            // of them still inside the box.
            boolean shouldGlow = glowingEntities.contains(entity.m_20148_());
            try {
                setSharedFlagMethod.invoke(entity, 6, shouldGlow);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldGlow) {
                System.out.println("[Glow] Включено свечение для " + entity.m_7755_().getString());
            }
        });
    }
}
