/*
 * Plays out the death rewind and checks the results. It covers which on-ground points are kept as
 * history for players and mobs, and when lethal harm is turned back for a player holding the item
 * that player(true) adds. It checks where and how the player lands, with health, effects, sound
 * and particles, and how creatures nearby are wound back with them. It also checks the 1200-tick
 * cooldown: shown, reset by an unrewound death, cleared in creative, and forgotten on logout.
 */
package net.veldara.rewindmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkDirection;
import org.junit.jupiter.api.Test;

class RewindJobsTest extends GameTest {
    @Test
    void historyKeepsTheTenNewestPointsTakenOnGround() {
        ServerPlayer player = player(true);
        Mob mob = mob(2.5);
        // Both move 0.25 blocks a tick. The test expects a point every 10 ticks, so the mob keeps
        // ticks 60 to 150, and its oldest point has x 0.5 + 15 + 2 = 17.5.
        for (int tick = 1; tick <= 150; tick++) {
            double x = 0.5 + 0.25 * tick;
            // From tick 41 to 60 the player is at y 70, well above the floor at 63, so those ticks
            // count as airborne.
            player.m_6021_(x, tick > 40 && tick <= 60 ? 70 : 64, 0.5);
            mob.m_6021_(x + 2, 64, 0.5);
            tick(1);
        }
        ListTag history = mob.getPersistentData().m_128437_("RewindHistory", 10);
        assertEquals(10, history.size());
        assertEquals(17.5, history.m_128728_(0).m_128459_("x"));
        hurt(player, DamageTypes.f_268671_, 100);
        // Points at ticks 50 and 60 were taken in the air, so tick 40 is the oldest of the ten kept.
        assertEquals(10.5, player.m_20185_());
    }

    @Test
    void lethalFallRewindsToTheOldestPoint() {
        ServerPlayer player = player(true);
        player.m_146922_(90);
        // Ten ticks on the floor record one point holding yaw 90, which the rewind must bring back
        // after the yaw is set to 0.
        tick(10);
        player.m_6021_(6.5, 64, 3.5);
        player.m_146922_(0);
        player.f_19789_ = 30;
        // false means the lethal hit was cancelled rather than applied, so health stays at the
        // full 20 and f_19789_ returns to 0.
        assertFalse(hurt(player, DamageTypes.f_268671_, 25));
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(player.m_20185_(), player.m_20186_(), player.m_20189_()));
        assertEquals(List.of(20f, 0f, 90f), List.of(player.m_21223_(), player.f_19789_, player.m_146908_()));
        assertEquals(1, count(level.sounds, SoundEvents.f_11757_));
        assertEquals(1, count(level.particles, ParticleTypes.f_123760_));
        // 60 s is the 1200-tick cooldown at 20 ticks a second.
        assertEquals(List.of("Death rewind: 60 s"), hud());
        // A newer point now exists, but the cooldown still runs, so this second lethal fall kills.
        tick(10);
        hurt(player, DamageTypes.f_268671_, 25);
        assertFalse(player.m_6084_());
    }

    @Test
    void deathRewindsThePlayerAndTheCreaturesAround() {
        ServerPlayer player = player(true);
        Mob mob = mob(3.5);
        tick(10);
        // Made after the ten ticks, the newcomer has no recorded point and must stay at 6.5.
        Mob newcomer = mob(6.5);
        player.m_6021_(5.5, 64, 0.5);
        mob.m_6021_(8.5, 64, 0.5);
        mob.m_6710_(player);
        mob.m_6703_(player);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
        // Generic lethal harm returns the player to the tick-10 point with 10 health. It removes
        // the effect added above and gives two 60-tick effects instead.
        hurt(player, DamageTypes.GENERIC, 50);
        assertEquals(List.of(10f, 0.5), List.of(player.m_21223_(), player.m_20185_()));
        assertNull(player.getEffect(MobEffects.f_19615_));
        assertEquals(List.of(60, 2, 60, 1), List.of(player.getEffect(MobEffects.f_19606_).duration, player.getEffect(MobEffects.f_19606_).amplifier,
                player.getEffect(MobEffects.f_19605_).duration, player.getEffect(MobEffects.f_19605_).amplifier));
        // The nearby mob goes back to its own point and loses its target, its attacker, its path
        // speed and its stored history.
        assertEquals(3.5, mob.m_20185_());
        assertNull(mob.target);
        assertNull(mob.lastHurtByMob);
        assertEquals(0, mob.m_21573_().speed);
        assertFalse(mob.getPersistentData().m_128441_("RewindHistory"));
        assertEquals(6.5, newcomer.m_20185_());
        tick(50);
        assertEquals(40, count(level.particles, ParticleTypes.f_123746_));
        assertEquals(List.of("Death rewind: 58 s"), hud());
    }

    @Test
    void deathNotRewoundResetsTheCooldowns() {
        ServerPlayer player = player(true);
        // At y 70 no history point is recorded, so the lethal hit below cannot be rewound.
        player.m_6021_(0.5, 70, 0.5);
        pressR();
        tick(141);
        assertEquals(List.of("Shadow form: 116 s"), hud());
        hurt(player, DamageTypes.GENERIC, 50);
        assertFalse(player.m_6084_());
        // After that unrewound death the HUD is empty, so the running shadow form cooldown was
        // cleared with it.
        assertEquals(List.of(), hud());

        player.m_21153_(20);
        player.m_6021_(0.5, 64, 0.5);
        tick(10);
        hurt(player, DamageTypes.GENERIC, 50);
        // R starts a ritual, and then the fall during the running death cooldown kills the player.
        pressR();
        tick(10);
        hurt(player, DamageTypes.f_268671_, 50);
        assertFalse(player.m_6084_());
        player.m_21153_(20);
        tick(41);
        // The ritual begun before that death never completes, even after 41 ticks.
        assertFalse(player.m_21023_(MobEffects.f_19609_));
        hurt(player, DamageTypes.GENERIC, 50);
        // Health 10 shows this hit was rewound, so the death cooldown from the earlier rewind was
        // cleared by the unrewound death.
        assertEquals(10, player.m_21223_());
    }

    @Test
    void creativeClearsTheCooldownsAtOnce() {
        ServerPlayer player = player(true);
        tick(10);
        hurt(player, DamageTypes.f_268671_, 50);
        pressR();
        tick(41);
        // Switching to creative at once clears the cooldown on Items.f_42686_ and removes
        // ShadowFormReadyTick, so back in survival a new lethal fall rewinds again.
        player.setGameMode(GameType.CREATIVE);
        assertFalse(player.m_36335_().m_41519_(Items.f_42686_));
        assertFalse(player.getPersistentData().m_128441_("ShadowFormReadyTick"));
        player.setGameMode(GameType.SURVIVAL);
        player.m_6021_(9.5, 64, 0.5);
        hurt(player, DamageTypes.f_268671_, 50);
        assertEquals(0.5, player.m_20185_());
    }

    @Test
    void logoutForgetsThePlayer() {
        ServerPlayer first = player(true);
        tick(10);
        hurt(first, DamageTypes.GENERIC, 50);
        tick(10);
        pressR();
        // Telling the client of a shadow cooldown gives the logout client state to drop as well.
        RewindMod.packetHandler.sendTo(new ShadowCooldownPacket(first.m_20148_(), level.m_46467_() + 100), first.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        first.logout();

        ServerPlayer again = player(true);
        // Reusing the UUID checks that nothing stored under it outlives the logout: no HUD timer,
        // no pending ritual and no death cooldown.
        again.setUUID(first.m_20148_());
        assertEquals(List.of(), hud());
        again.m_6021_(10.5, 70, 0.5);
        tick(41);
        assertFalse(again.m_21023_(MobEffects.f_19609_));
        again.m_6021_(10.5, 64, 0.5);
        tick(10);
        hurt(again, DamageTypes.GENERIC, 50);
        // x 10.5 shows the rewind used the point recorded after the return, not the first player's
        // older one at 0.5.
        assertEquals(List.of(true, 10.5), List.of(again.m_6084_(), again.m_20185_()));
    }

    @Test
    void cooldownLastsTwelveHundredTicksOutsideCreative() {
        ServerPlayer early = player(true), late = player(true), creative = player(true);
        creative.setGameMode(GameType.CREATIVE);
        tick(10);
        for (ServerPlayer player : List.of(early, late, creative)) hurt(player, DamageTypes.f_268671_, 50);
        tick(10);
        // Creative sets no cooldown, so a second lethal fall ten ticks after the first is rewound
        // too.
        hurt(creative, DamageTypes.f_268671_, 50);
        assertTrue(creative.m_6084_());
        // early is hit 10 + 1189 = 1199 ticks after the first rewind, still inside the cooldown,
        // and dies. late is hit at 1200 ticks, when it has run out, and is rewound.
        tick(1189);
        hurt(early, DamageTypes.f_268671_, 50);
        tick(1);
        hurt(late, DamageTypes.f_268671_, 50);
        assertEquals(List.of(false, true), List.of(early.m_6084_(), late.m_6084_()));
    }

    @Test
    void onlyLethalDamageToAStarCarrierWithHistoryIsRewound() {
        // Far apart, so that the death rewind does not take the others along as creatures.
        ServerPlayer noStar = player(false), light = player(true), lava = player(true);
        light.m_6021_(20.5, 64, 0.5);
        lava.m_6021_(-20.5, 64, 0.5);
        tick(10);
        ServerPlayer fresh = player(true);
        // Each player with history steps 5 blocks along x, so a rewind shows as x going back by 5.
        for (ServerPlayer player : List.of(noStar, light, lava)) player.m_6021_(player.m_20185_() + 5, 64, 0.5);
        hurt(noStar, DamageTypes.f_268671_, 50);
        hurt(fresh, DamageTypes.f_268671_, 50);
        // 19 of 20 health is not lethal, so the hit lands normally, leaving 1 health at the new
        // spot.
        hurt(light, DamageTypes.f_268671_, 19);
        hurt(lava, DamageTypes.f_268546_, 50);
        assertEquals(List.of(false, false), List.of(noStar.m_6084_(), fresh.m_6084_()));
        assertEquals(List.of(1f, 25.5), List.of(light.m_21223_(), light.m_20185_()));
        // Only falls are rewound on the hurt path; the lava death is rewound on the death path.
        assertEquals(List.of(10f, -20.5), List.of(lava.m_21223_(), lava.m_20185_()));
    }

    @Test
    void safeSpotIsTheFirstSolidDryFloorBelowThePoint() {
        ServerPlayer lower = player(true), wet = player(true), none = player(true);
        wet.m_6021_(10.5, 64, 0.5);
        none.m_6021_(20.5, 64, 0.5);
        tick(10);
        // The blocks change after the points were taken at y 64, so each rewind searches downward
        // from there.
        level.setBlock(new BlockPos(0, 63, 0), BlockState.AIR);
        level.setBlock(new BlockPos(0, 59, 0), BlockState.STONE);
        level.setBlock(new BlockPos(10, 63, 0), BlockState.AIR);
        level.setBlock(new BlockPos(10, 62, 0), BlockState.WATER);
        level.setBlock(new BlockPos(10, 59, 0), BlockState.STONE);
        level.setBlock(new BlockPos(20, 63, 0), BlockState.AIR);
        for (ServerPlayer player : List.of(lower, wet, none)) hurt(player, DamageTypes.f_268671_, 50);
        // Under x 0 the first floor is the stone at 59, giving y 60. Under x 10 the water at 62 is
        // passed over for the same stone. Under x 20 nothing lies below, so the point's own y 64
        // is kept.
        assertEquals(List.of(60.0, 60.0, 64.0), List.of(lower.m_20186_(), wet.m_20186_(), none.m_20186_()));
    }

    @Test
    void rewindReturnsToThePointsDimensionWhileItsLevelExists() {
        ServerLevel nether = level("the_nether"), end = level("the_end");
        ServerPlayer toNether = new ServerPlayer(nether, "Alex"), toEnd = new ServerPlayer(end, "Sam");
        for (ServerPlayer player : List.of(toNether, toEnd)) {
            player.m_6021_(0.5, 64, 0.5);
            player.m_150109_().add(Items.f_42686_, 1);
        }
        tick(10);
        toNether.m_8999_(level, 5.5, 64, 0.5, 0, 0);
        toEnd.m_8999_(level, 5.5, 64, 0.5, 0, 0);
        // With the end's level gone from the server, toEnd's point cannot reach its dimension, so
        // the player is moved to x 0.5 within the overworld it is in.
        server.levels.remove(end.m_46472_());
        hurt(toNether, DamageTypes.f_268671_, 50);
        hurt(toEnd, DamageTypes.f_268671_, 50);
        assertSame(nether, toNether.m_9236_());
        assertSame(level, toEnd.m_9236_());
        assertEquals(List.of(0.5, 0.5), List.of(toNether.m_20185_(), toEnd.m_20185_()));
    }
}
