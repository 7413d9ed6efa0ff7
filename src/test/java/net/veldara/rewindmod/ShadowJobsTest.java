/*
 * Plays out the shadow form through the R key and client packets. A press with Items.f_42686_ held
 * starts a ritual whose end gives timed effects, makes creatures within reach glow and sets a
 * 2400-tick cooldown. The client side is checked through the HUD lines and the glow and cooldown
 * packets. Further tests cover what the form blocks, the first strike's extra harm and the
 * particle trail.
 */
package net.veldara.rewindmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ShadowJobsTest extends GameTest {
    /**
     * The tests read the packet's effects right after sending, with no tick in between.
     */
    void toClient(ServerPlayer player, Object packet) {
        RewindMod.packetHandler.sendTo(packet, player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    /**
     * Shared flag 6 is the entity's glowing flag in Minecraft.
     */
    static List<Boolean> glowing(Entity... entities) {
        return List.of(entities).stream().map(e -> e.getSharedFlag(6)).toList();
    }

    @Test
    void holdingROpensTheRitualOncePerPress() {
        ServerPlayer player = player(false);
        mc.setKey(GLFW.GLFW_KEY_R, true);
        // Holding R for three ticks still counts as one press; with no Items.f_42686_ it only
        // plays f_11797_, once.
        tick(3);
        mc.setKey(GLFW.GLFW_KEY_R, false);
        // While f_91080_ holds any object the press is ignored, and it is not acted on after the
        // field is cleared either, so the count stays 1.
        mc.f_91080_ = new Object();
        pressR();
        mc.f_91080_ = null;
        tick(1);
        assertEquals(1, count(level.sounds, SoundEvents.f_11797_));

        player.m_150109_().add(Items.f_42686_, 1);
        pressR();
        tick(40);
        assertEquals(1, count(level.sounds, SoundEvents.f_11850_));
        // Twenty f_123799_ particles come in each of the 40 ritual ticks. pressR plus 40 ticks is
        // one tick short of the 41 after which the form begins.
        assertEquals(40 * 20, count(level.particles, ParticleTypes.f_123799_));
        assertFalse(player.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void ritualEndsInShadowFormThatSeesTheCreaturesAround() {
        ServerPlayer player = player(true);
        Mob near = mob(5.5), far = mob(30.5);
        pressR();
        tick(41);
        assertEquals(List.of(100, 2, 100), List.of(player.getEffect(MobEffects.f_19610_).duration, player.getEffect(MobEffects.f_19596_).amplifier,
                player.getEffect(MobEffects.f_19609_).duration));
        // The mob 5 blocks away glows and the one 30 away does not; the player itself does not
        // glow.
        assertEquals(List.of(true, false, false), glowing(near, far, player));
        // The ready tick is 2400 ticks, 120 seconds, after the form begins, which matches the HUD
        // line.
        assertEquals(level.m_46467_() + 2400, player.getPersistentData().m_128454_("ShadowFormReadyTick"));
        assertEquals(List.of("Shadow form: 120 s"), hud());

        level.particles.clear();
        far.m_6021_(8.5, 64, 0.5);
        // Within six ticks the glow list is refreshed, and the mob now 8 blocks away glows too.
        tick(6);
        assertEquals(List.of(true, true), glowing(near, far));
        assertEquals(3, count(level.particles, ParticleTypes.f_123765_));
        // 6 + 94 = 100 ticks, the effects' duration, so the form and all glowing end.
        tick(94);
        assertFalse(player.m_21023_(MobEffects.f_19609_));
        assertEquals(List.of(false, false), glowing(near, far));
    }

    @Test
    void eachGlowListReplacesTheLastWithinAHundredBlocks() {
        ServerPlayer player = player(false);
        Mob first = mob(5.5), second = mob(7.5), distant = mob(150.5);
        // distant is 150 blocks off, past the 100-block limit, so it stays dark though listed.
        toClient(player, new ShadowGlowPacket(List.of(first.m_20148_(), distant.m_20148_())));
        assertEquals(List.of(true, false, false), glowing(first, second, distant));
        toClient(player, new ShadowGlowPacket(List.of(second.m_20148_())));
        assertEquals(List.of(false, true), glowing(first, second));

        // A buffer starting with -3 decodes to a packet that, once handled, leaves no entity
        // glowing, so it clears the earlier list.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(-3);
        ShadowGlowPacket.handle(new ShadowGlowPacket(buf), () -> new NetworkEvent.Context(null));
        assertEquals(List.of(false, false), glowing(first, second));
    }

    @Test
    void firstStrikeFromShadowFormWithersAndHitsHard() {
        ServerPlayer player = player(true);
        Mob mob = mob(2.5);
        pressR();
        tick(41);
        player.attack(mob);
        // The strike ends shadow form at once, removing all three of its effects.
        assertFalse(player.m_21023_(MobEffects.f_19609_) || player.m_21023_(MobEffects.f_19596_) || player.m_21023_(MobEffects.f_19610_));
        assertEquals(List.of(80, 1), List.of(mob.getEffect(MobEffects.f_19615_).duration, mob.getEffect(MobEffects.f_19615_).amplifier));
        // 20 − 5 = 15 harm from this first strike, against 1 from the plain second strike below.
        assertEquals(5, mob.m_21223_());
        assertEquals(1, count(level.sounds, SoundEvents.f_12090_));
        player.attack(mob);
        assertEquals(4, mob.m_21223_());
    }

    @Test
    void shadowFormGuardsAgainstAllButLavaDrowningAndFalls() {
        ServerPlayer player = player(false);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
        // Generic harm is refused, while the three kinds named in the test each land for 1,
        // leaving 20 − 3 = 17.
        assertFalse(hurt(player, DamageTypes.GENERIC, 5));
        assertTrue(hurt(player, DamageTypes.f_268546_, 1));
        assertTrue(hurt(player, DamageTypes.f_268722_, 1));
        assertTrue(hurt(player, DamageTypes.f_268671_, 1));
        assertEquals(17, player.m_21223_());
    }

    @Test
    void blindAndFastLocalPlayerLeavesATrail() {
        ServerPlayer player = player(false);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2));
        tick(4);
        // Four ticks with both effects give the client 2 of one particle kind and 6 of the other.
        assertEquals(2, count(level.clientParticles, ParticleTypes.f_123783_));
        assertEquals(6, count(level.clientParticles, ParticleTypes.f_123765_));
    }

    @Test
    void hudShowsBothCooldownsWhileThePlayerCanSeeThem() {
        ServerPlayer player = player(true);
        tick(10);
        hurt(player, DamageTypes.f_268671_, 50);
        toClient(player, new ShadowCooldownPacket(player.m_20148_(), level.m_46467_() + 20));
        assertEquals(List.of("Death rewind: 60 s", "Shadow form: 2 s"), hud());
        // Either f_92062_ set or any object in f_91080_ hides both lines, and clearing them brings
        // the HUD back.
        mc.f_91066_.f_92062_ = true;
        assertEquals(List.of(), hud());
        mc.f_91066_.f_92062_ = false;
        mc.f_91080_ = new Object();
        assertEquals(List.of(), hud());
        mc.f_91080_ = null;
        tick(20);
        assertEquals(List.of("Death rewind: 59 s"), hud());

        toClient(player, new ShadowCooldownPacket(player.m_20148_(), level.m_46467_() + 100));
        // An end time of -1 removes the shadow line even though a later end time was sent first.
        toClient(player, new ShadowCooldownPacket(player.m_20148_(), -1));
        assertEquals(List.of("Death rewind: 59 s"), hud());
        toClient(player, new ShadowCooldownPacket(player.m_20148_(), level.m_46467_() + 100));
        // One tick in creative clears both timers, and they stay gone on the return to survival.
        player.setGameMode(GameType.CREATIVE);
        tick(1);
        player.setGameMode(GameType.SURVIVAL);
        assertEquals(List.of(), hud());
    }

    @Test
    void hudSecondsAtTheirEdges() {
        ServerPlayer player = player(false);
        UUID uuid = player.m_20148_();
        // Each pair is ticks left and the whole seconds the HUD must show for them.
        for (long[] edge : new long[][] {{19, 1}, {20, 2}, {2400, 120}}) {
            toClient(player, new ShadowCooldownPacket(uuid, level.m_46467_() + edge[0]));
            assertEquals(List.of("Shadow form: " + edge[1] + " s"), hud());
        }
        toClient(player, new ShadowCooldownPacket(uuid, -1));
        // A 1200-tick cooldown set directly on the item is enough for the death line. It shows 1 s
        // after 1195 ticks and is gone after 1200.
        player.m_36335_().m_41524_(Items.f_42686_, 1200);
        tick(1195);
        assertEquals(List.of("Death rewind: 1 s"), hud());
        tick(5);
        assertEquals(List.of(), hud());
    }

    @Test
    void ritualWaitsForItsCooldownExceptInCreative() {
        ServerPlayer player = player(true);
        pressR();
        tick(20);
        pressR();
        tick(20);
        assertEquals(1, count(level.sounds, SoundEvents.f_11850_));
        assertTrue(player.m_21023_(MobEffects.f_19609_));

        // This ticks to two before ShadowFormReadyTick, and pressR adds one more tick, so this
        // press lands a tick early and starts nothing.
        tick((int) (player.getPersistentData().m_128454_("ShadowFormReadyTick") - level.m_46467_() - 2));
        pressR();
        assertEquals(List.of(1L, 1L), List.of(count(level.sounds, SoundEvents.f_11797_), count(level.sounds, SoundEvents.f_11850_)));
        // This press lands on the ready tick and starts a second ritual.
        pressR();
        assertEquals(2, count(level.sounds, SoundEvents.f_11850_));

        // creative now replaces the earlier player in mc.f_91074_. Its two rituals 41 ticks apart
        // bring the count to 4 with no cooldown between them.
        ServerPlayer creative = player(true);
        creative.setGameMode(GameType.CREATIVE);
        pressR();
        tick(41);
        pressR();
        assertEquals(4, count(level.sounds, SoundEvents.f_11850_));
    }
}
