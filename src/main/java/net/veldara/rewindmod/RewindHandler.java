/*
 * Keeps short position histories for players and nearby living entities, and uses the oldest entry
 * to move a player back when a qualifying hit or death occurs while they carry Items.f_42686_. The
 * handlers share static maps keyed by player UUID and persistent NBT tags on entities. The tick
 * handler fills the histories every 10 ticks and counts down two timers. The hurt and death
 * handlers consume the oldest entry, clear the history and start a 1200-tick cooldown.
 * activateShadowDimension starts an animation that ends in applyShadowEffects, and the attack
 * handlers then treat a pair of effects as the shadow state.
 */
package net.veldara.rewindmod;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;

/**
 * Registers every static SubscribeEvent method on the event bus. The maps below are static, so all
 * players share them, and entries stay until a handler or logout removes them.
 */
@Mod.EventBusSubscriber(modid = RewindMod.MODID)
public class RewindHandler {
    // Хранилище истории позиций игроков
    private static final HashMap<UUID, LinkedList<PlayerState>> playerHistories = new HashMap<>();
    // Отслеживание последнего использования предмета "Ренвинд"
    private static final HashMap<UUID, Long> deathCooldowns = new HashMap<>();
    // Длительность кулдауна в тиках (1200 тиков = 1 минута)
    private static final int DEATH_REWIND_COOLDOWN = 1200;
    // Таймеры для обновления состояния свечения
    private static final HashMap<UUID, Integer> glowUpdateTimers = new HashMap<>();
    /**
     * The animation lasts 41 ticks in total. The timer starts at 40, and particles are drawn on
     * each tick while it is above 0. On the tick it reads 0, applyShadowEffects runs instead.
     */
    private static final int SHADOW_ANIMATION_DURATION = 40;
    /**
     * A key present here also makes activateShadowDimension return early, so a second activation
     * cannot restart a running animation.
     */
    private static final HashMap<UUID, Integer> shadowAnimationTimers = new HashMap<>();

    /**
     * Does its work in four steps: the soul trail countdown, the shadow animation, shadow-state
     * particles and glow refresh, and then history sampling on every tenth value of f_19797_.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;

        // Work runs once per tick, in the END phase, and only when m_5776_ of the player's level
        // is false. The later casts to ServerLevel depend on that check.
        if (event.phase == TickEvent.Phase.END && !player.m_9236_().m_5776_()) {

            // 1. ЛОГИКА ЭФФЕКТА СМЕРТИ (след частиц душ)
            CompoundTag data = player.getPersistentData();
            // onPlayerDeath sets this tag to 40. Each tick draws two particles and decrements it,
            // so the trail lasts 40 ticks. The tag then stays at 0 and is not removed.
            if (data.m_128441_("SoulTrailTicks")) {
                int ticksLeft = data.m_128451_("SoulTrailTicks");
                if (ticksLeft > 0) {
                    ServerLevel serverLevel = (ServerLevel) player.m_9236_();
                    serverLevel.m_8767_(ParticleTypes.f_123746_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 2, 0.2, 0.3, 0.2, 0.02);
                    data.m_128405_("SoulTrailTicks", ticksLeft - 1);
                }
            }
            UUID uuid = player.m_20148_();
            if (shadowAnimationTimers.containsKey(uuid)) {
                // If m_6084_ is false or m_213877_ is true, the animation is dropped without
                // applying effects. The return exits the whole handler, so the shadow, glow and
                // history steps are skipped for this tick.
                if (!player.m_6084_() || player.m_213877_()) {
                    shadowAnimationTimers.remove(uuid);
                    return;
                }

                int ticksLeft = shadowAnimationTimers.get(uuid);
                if (ticksLeft > 0) {
                    ServerLevel level = (ServerLevel) player.m_9236_();

                    // Круг частиц радиусом 3 блока вокруг игрока
                    double radius = 3.0;
                    // Twenty points spread evenly make each angle step 2π/20, or 18 degrees. For
                    // example, i=5 gives π/2, which puts that particle 3 blocks along +z from the
                    // player.
                    int particleCount = 20;

                    for (int i = 0; i < particleCount; i++) {
                        double angle = 2 * Math.PI * i / particleCount; // Распределяем частицы по кругу
                        double x = player.m_20185_() + radius * Math.cos(angle);
                        double z = player.m_20189_() + radius * Math.sin(angle);
                        double y = player.m_20186_() + 1.2; // На уровне солнечного сплетения

                        level.m_8767_(ParticleTypes.f_123799_, x, y, z, 1, 0, 0.1, 0, 0);
                    }

                    // Decrementing only while above 0 means a started animation always reaches the
                    // else branch, unless the check above removes it first.
                    shadowAnimationTimers.put(uuid, ticksLeft - 1);
                } else {
                    // Анимация закончилась — активируем тенюю местность
                    shadowAnimationTimers.remove(uuid);
                    applyShadowEffects((ServerPlayer) player);
                }
            }

            // 3. ПАССИВНЫЙ ЭФФЕКТ: ТЕНЬ-ФОРМА (Если в shadow space)
            if (player.m_21023_(MobEffects.f_19609_) && player.m_21023_(MobEffects.f_19596_)) {
                ServerLevel level = (ServerLevel) player.m_9236_();

                // Uses the parity of f_19797_, so this trail is drawn every other tick.
                if (player.f_19797_ % 2 == 0) {
                    level.m_8767_(ParticleTypes.f_123765_,
                            player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                            3, 0.3, 0.1, 0.3, 0.0);
                }

                if (player instanceof ServerPlayer serverPlayer) {
                    // A missing entry counts as 0, so the first tick in shadow state sends at
                    // once. The counter then runs 5, 4, 3, 2, 1, 0, so the list is resent every 6
                    // ticks.
                    int timer = glowUpdateTimers.getOrDefault(uuid, 0);
                    if (timer <= 0) {
                        // The box is grown by 12 in each direction, then narrowed to entities
                        // other than the player whose m_20270_ to the player is at most 12.
                        List<UUID> targets = level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(12.0))
                                .stream()
                                .filter(e -> e != player && e.m_20270_(player) <= 12.0)
                                .map(Entity::m_20148_)
                                .collect(Collectors.toList());

                        RewindMod.packetHandler.sendTo(new ShadowGlowPacket(targets),
                                serverPlayer.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                        glowUpdateTimers.put(uuid, 5);
                    } else {
                        glowUpdateTimers.put(uuid, timer - 1);
                    }
                }
            } else {
                if (player instanceof ServerPlayer serverPlayer) {
                    // Leaving the shadow state sends one empty list. The entry is removed here and
                    // only recreated in the branch above, so the empty packet goes out once per
                    // exit.
                    if (glowUpdateTimers.containsKey(uuid)) {
                        glowUpdateTimers.remove(uuid);
                        RewindMod.packetHandler.sendTo(new ShadowGlowPacket(Collections.emptyList()),
                                serverPlayer.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                    }
                }
            }

            // 4. ЗАПИСЬ ИСТОРИИ (Каждые 10 тиков / 0.5 сек)
            if (player.f_19797_ % 10 == 0) {

                // Запись истории для игрока
                if (player.m_20096_()) {
                    // A player sample is added only on ticks where m_20096_ is true. If every
                    // sampling tick qualifies, the 10 kept samples span 90 ticks from oldest to
                    // newest.
                    playerHistories.computeIfAbsent(uuid, k -> new LinkedList<>());
                    LinkedList<PlayerState> history = playerHistories.get(uuid);

                    // Передаем имя измерения в конструктор
                    history.addLast(new PlayerState(
                            player.m_9236_().m_46472_().m_135782_(),
                            player.m_20185_(),
                            player.m_20186_(),
                            player.m_20189_(),
                            player.m_146908_(),
                            player.m_146909_()
                    ));

                    // Trimming from the head keeps getFirst() as the oldest sample, which both
                    // rewind handlers read.
                    if (history.size() > 10) {
                        history.removeFirst();
                    }
                }

                // Запись истории для окружающих сущностей
                List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(12.0),
                        entity -> entity != player);

                // Each nearby entity keeps its own list of up to 10 points in persistent NBT,
                // under the key RewindHistory. onPlayerDeath reads index 0 and then removes the
                // whole tag.
                for (LivingEntity entity : nearbyEntities) {
                    CompoundTag dataEntity = entity.getPersistentData();
                    // Type 10 is the NBT compound type, matching the CompoundTag points appended
                    // below.
                    ListTag historyTag = dataEntity.m_128437_("RewindHistory", 10);

                    CompoundTag point = new CompoundTag();
                    point.m_128347_("x", entity.m_20185_());
                    point.m_128347_("y", entity.m_20186_());
                    point.m_128347_("z", entity.m_20189_());
                    point.m_128350_("yaw", entity.m_146908_());
                    point.m_128350_("pitch", entity.m_146909_());

                    historyTag.add(point);
                    if (historyTag.size() > 10) {
                        historyTag.remove(0); // Удаляем самую старую точку
                    }
                    // The list is stored back under the key after each edit, so the stored tag
                    // always holds the trimmed list.
                    dataEntity.m_128365_("RewindHistory", historyTag);
                }
            }
        }
    }



    // Обработчик проверки наличия предмета при получении урона

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Проверка: сущность игрок, событие происходит на сервере, урон нужного типа
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Only damage of type f_268671_ is handled. Every other source passes through untouched.
        if (!event.getSource().m_276093_(DamageTypes.f_268671_)) return;

        // Проверка на наличие предмета в инвентаре
        if (player.m_150109_().m_18947_(Items.f_42686_) <= 0) return;

        UUID uuid = player.m_20148_();
        long currentTick = player.m_9236_().m_46467_();

        // Проверка кулдауна
        if (!player.m_7500_() && deathCooldowns.containsKey(uuid)) {
            long lastRewindTime = deathCooldowns.get(uuid);
            // With the cooldown set to 1200, a rewind at tick 5000 blocks another until 6200. At
            // 6199 the difference is 1199, which is below 1200, so the method returns. m_7500_
            // players skip this check.
            if (currentTick - lastRewindTime < DEATH_REWIND_COOLDOWN) return;
        }

        // --- ПРОВЕРКА НАНЕСЕННОГО УРОНА ---
        // Если урон больше или равен текущим HP — значит, игрок умрет от этого удара
        if (event.getAmount() >= player.m_21223_()) {
            // Acts only when the amount reaches the current m_21223_ value. For example, 6 damage
            // at 6 health qualifies, but 5.5 does not.
            LinkedList<PlayerState> playerHistory = playerHistories.get(uuid);

            // Если истории нет (например, только зашел в игру), ничего не делаем
            if (playerHistory == null || playerHistory.isEmpty()) return;

            // 1. Отменяем событие ДО того, как игроку оно нанесет урон
            event.setCanceled(true);

            // The oldest sample is used, which is up to 10 samples back.
            PlayerState playerSafePoint = playerHistory.getFirst();
            ServerLevel currentLevel = (ServerLevel) player.m_9236_();

            // --- ЛОГИКА ТЕЛЕПОРТАЦИИ ---
            // Проверяем, находится ли игрок в том же измерении, что и точка сохранения
            if (!playerSafePoint.dimension.equals(currentLevel.m_46472_().m_135782_())) {
                // Rebuilds a dimension key from the stored location. The server lookup may return
                // null, which the branch below handles.
                ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, playerSafePoint.dimension);
                ServerLevel targetLevel = player.m_20194_().m_129880_(targetKey);
                if (targetLevel != null) {
                    BlockPos verifiedPos = findSafePosition(targetLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
                    // Эффекты отбытия
                    currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.6f);
                    currentLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 45, 0.4, 0.6, 0.4, 0.1);

                    // Перемещаем игрока (вызываем через ServerPlayer для работы между мирами)
                    ((ServerPlayer) player).m_8999_(targetLevel, verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5, playerSafePoint.yaw, playerSafePoint.pitch);

                    // Сброс дистанции падения
                    player.f_19789_ = 0;

                    // Эффекты прибытия
                    targetLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    targetLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.3, 0.5, 0.3, 0.2);
                } else {
                    // When no level is found for the stored dimension, the stored coordinates are
                    // applied in the current level instead.
                    BlockPos verifiedPos = findSafePosition(currentLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
                    player.m_6021_(verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5);
                    player.m_146922_(playerSafePoint.yaw);
                    player.m_146926_(playerSafePoint.pitch);
                    player.f_19789_ = 0;
                }
            } else {
                // Телепортация внутри одного мира
                BlockPos verifiedPos = findSafePosition(currentLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
                // 1. ЭФФЕКТЫ В ТОЧКЕ ИСЧЕЗНОВЕНИЯ (ОТПРАВЛЕНИЯ)
                currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.6f);
                currentLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 45, 0.4, 0.6, 0.4, 0.1);
                // Перемещаем игрока по координатам
                player.m_6021_(verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5);
                player.m_146922_(playerSafePoint.yaw);
                player.m_146926_(playerSafePoint.pitch);
                player.f_19789_ = 0;
                // 2. ЭФФЕКТЫ В ТЕКУЩЕЙ ТОЧКЕ (ПРИБЫТИЯ)
                currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
                currentLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.3, 0.5, 0.3, 0.2);
            }

            // 4. НАЧАЛО КУЛДАУНА (1 минута / 1200 тиков)
            deathCooldowns.put(uuid, currentTick);
            // The item cooldown and the packet last DEATH_REWIND_COOLDOWN ticks too. The cooldown
            // is recorded even for m_7500_ players, and the history is cleared afterwards, so the
            // next rewind needs a fresh sample.
            player.m_36335_().m_41524_(Items.f_42686_, DEATH_REWIND_COOLDOWN);
            ((ServerPlayer) player).f_8906_.m_9829_(new ClientboundCooldownPacket(Items.f_42686_, DEATH_REWIND_COOLDOWN));

            // 5. ОЧИСТКА ИСТОРИИ
            playerHistory.clear();
        }
    }


    // ОБРАБОТЧИК СМЕРТИ
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Runs only for ServerPlayer deaths. Each path that does not rewind calls
        // resetShadowCooldown, which also clears the death cooldown and the shadow ready tick.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.m_20148_();
        // Cancels a pending shadow animation on every death, whether or not a rewind follows.
        shadowAnimationTimers.remove(uuid);
        // Deaths from f_268671_ damage are never rewound here. That type is only rewound by
        // onPlayerHurt, before the death.
        if (event.getSource().m_276093_(DamageTypes.f_268671_)) {
            resetShadowCooldown(player); // Скидываем кулдаун
            return;
        }
        // Проверка наличия Item и кулдауна
        if (player.m_150109_().m_18947_(Items.f_42686_) <= 0) {
            resetShadowCooldown(player);
            return;
        }

        long currentTick = player.m_9236_().m_46467_();
        if (!player.m_7500_() && deathCooldowns.containsKey(uuid)) {
            // Uses the same 1200-tick window as onPlayerHurt, and reads the same map, so a rewind
            // in either handler blocks both.
            if (currentTick - deathCooldowns.get(uuid) < DEATH_REWIND_COOLDOWN) {
                resetShadowCooldown(player);
                return;
            }
        }


        LinkedList<PlayerState> playerHistory = playerHistories.get(uuid);
        if (playerHistory == null || playerHistory.isEmpty()) {
            resetShadowCooldown(player);
            return;
        }

        // Cancelling LivingDeathEvent keeps the player alive. The steps below then restore them.
        event.setCanceled(true);
        // --- НАЧАЛО СИСТЕМЫ "ВОСКРЕШЕНИЯ" ---
        player.m_21219_();
        // Sets half of m_21233_ through m_21153_. For example, if m_21233_ returns 20, the value
        // set is 10.
        player.m_21153_(player.m_21233_() / 2);
        // Both effects last 60 ticks, with amplifiers 2 and 1.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 2));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 1));

        ServerLevel currentLevel = player.m_284548_();
        // Сбор окружающих сущностей
        List<LivingEntity> entitiesToRewind = currentLevel.m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(12.0), e -> e != player);

        PlayerState playerSafePoint = playerHistory.getFirst();

        // ЛОГИКА ПЕРЕМЕЩЕНИЯ В ТОЧКУ (самая старая сохранённая позиция)
        if (!playerSafePoint.dimension.equals(currentLevel.m_46472_().m_135782_())) {
            ResourceKey<Level> targetKey = ResourceKey.m_135785_(Registries.f_256858_, playerSafePoint.dimension);
            ServerLevel targetLevel = player.m_20194_().m_129880_(targetKey);
            if (targetLevel != null) {
                BlockPos verifiedPos = findSafePosition(targetLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
                // 1. ЭФФЕКТЫ В ТОЧКЕ ИСЧЕЗНОВЕНИЯ (ОТПРАВЛЕНИЯ)
                currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.2f, 0.4f);
                currentLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 60, 0.4, 0.6, 0.4, 0.1);
                currentLevel.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 30, 0.3, 0.5, 0.3, 0.02);
                // Set before the move. The tick handler draws the trail at the player's current
                // position, so the 40-tick trail appears at the destination.
                player.getPersistentData().m_128405_("SoulTrailTicks", 40);
                // Перемещаем игрока в другое измерение
                player.m_8999_(targetLevel, verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5, playerSafePoint.yaw, playerSafePoint.pitch);
                player.f_19789_ = 0;

                // 2. ЭФФЕКТЫ В ТЕКУЩЕЙ ТОЧКЕ (ПРИБЫТИЯ)
                targetLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
                targetLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.3, 0.5, 0.3, 0.2);

            }else {
                // This fallback gives no departure or arrival effects, unlike the other two
                // branches.
                BlockPos verifiedPos = findSafePosition(currentLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
                player.getPersistentData().m_128405_("SoulTrailTicks", 40);
                player.m_6021_(verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5);
                player.m_146922_(playerSafePoint.yaw);
                player.m_146926_(playerSafePoint.pitch);
                player.f_19789_ = 0;
            }

        } else {
            // ЕСЛИ ЭТО ТОТ ЖЕ МИР (Телепортация по координатам назад)
            BlockPos verifiedPos = findSafePosition(currentLevel, BlockPos.m_274561_(playerSafePoint.x, playerSafePoint.y, playerSafePoint.z));
            // 1. ЭФФЕКТЫ В ТОЧКЕ ИСЧЕЗНОВЕНИЯ (ОТПРАВЛЕНИЯ)
            currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.2f, 0.4f);
            currentLevel.m_8767_(ParticleTypes.f_123789_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 60, 0.4, 0.6, 0.4, 0.1);
            currentLevel.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), 30, 0.3, 0.5, 0.3, 0.02);
            player.getPersistentData().m_128405_("SoulTrailTicks", 40);
            // Перемещаем игрока по координатам
            player.m_6021_(verifiedPos.m_123341_() + 0.5, verifiedPos.m_123342_(), verifiedPos.m_123343_() + 0.5);
            player.m_146922_(playerSafePoint.yaw);
            player.m_146926_(playerSafePoint.pitch);
            player.f_19789_ = 0;

            // 2. ЭФФЕКТЫ В ТЕКУЩЕЙ ТОЧКЕ (ПРИБЫТИЯ)
            currentLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
            currentLevel.m_8767_(ParticleTypes.f_123760_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 40, 0.3, 0.5, 0.3, 0.2);
        }


        // ВОЗВРАТ СУЩНОСТЕЙ (в самую старую точку их истории)
        for (LivingEntity entity : entitiesToRewind) {
            CompoundTag data = entity.getPersistentData();
            // Skips entities that were never sampled near a player.
            if (!data.m_128441_("RewindHistory")) continue;

            ListTag historyTag = data.m_128437_("RewindHistory", 10);
            if (!historyTag.isEmpty()) {
                // Index 0 is the oldest point, because the tick handler appends at the end and
                // trims index 0.
                CompoundTag oldestPoint = historyTag.m_128728_(0);
                double targetX = oldestPoint.m_128459_("x");
                double targetY = oldestPoint.m_128459_("y");
                double targetZ = oldestPoint.m_128459_("z");
                float targetYaw = oldestPoint.m_128457_("yaw");
                float targetPitch = oldestPoint.m_128457_("pitch");

                // Entity targets are always resolved in the player's starting level, even when the
                // player has just changed dimension.
                BlockPos verifiedEntityPos = findSafePosition(currentLevel, BlockPos.m_274561_(targetX, targetY, targetZ));
                currentLevel.m_8767_(ParticleTypes.f_123762_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 15, 0.2, 0.4, 0.2, 0.01);
                entity.m_6021_(verifiedEntityPos.m_123341_() + 0.5, verifiedEntityPos.m_123342_(), verifiedEntityPos.m_123343_() + 0.5);
                entity.m_146922_(targetYaw);
                entity.m_146926_(targetPitch);

                // Only Mob instances get these three extra calls, each made with null or zero
                // arguments.
                if (entity instanceof Mob mob) {
                    mob.m_6710_(null);
                    mob.m_6703_(null);
                    mob.m_21573_().m_26519_(0.0, 0.0, 0.0, 0.0);
                }
                // Removing the tag means the entity must be sampled again before a later death can
                // move it.
                data.m_128473_("RewindHistory");
            }
        }

        // Завершение (кулдаун и история)
        playerHistory.clear();
        deathCooldowns.put(uuid, currentTick);
        player.m_36335_().m_41524_(Items.f_42686_, DEATH_REWIND_COOLDOWN);
        player.f_8906_.m_9829_(new ClientboundCooldownPacket(Items.f_42686_, DEATH_REWIND_COOLDOWN));
    }

    /**
     * Called on every death that is not rewound. It clears the animation, the death cooldown and
     * ShadowFormReadyTick, then sends the packet with -1 as the end tick.
     */
    private static void resetShadowCooldown(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        shadowAnimationTimers.remove(uuid);
        deathCooldowns.remove(uuid);
        player.getPersistentData().m_128473_("ShadowFormReadyTick");
        // Отправляем клиенту пакет со сброшенным кулдауном
        RewindMod.packetHandler.sendTo(new ShadowCooldownPacket(uuid, -1), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }


    // ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ
    private static BlockPos findSafePosition(ServerLevel level, BlockPos originalPos) {
        // A mutable copy lets the scan step down without changing originalPos. It starts one block
        // up, so a point taken on a slab, path or farmland block is put above it, not inside it.
        BlockPos.MutableBlockPos checkPos = originalPos.m_7494_().m_122032_();

        // At most 9 positions are tried, from one above originalPos downwards; starting at y=70 it
        // tries y=71 through 63.
        for (int i = 0; i < 9; i++) {
            // Each step tests three stacked blocks: the one below the candidate, the candidate
            // itself and the one above it.
            BlockState downState = level.m_8055_(checkPos.m_7495_());
            BlockState feetState = level.m_8055_(checkPos);
            BlockState headState = level.m_8055_(checkPos.m_7494_());

            // Если под ногами твердый блок, сама нога воздух, голова воздух
            if (!downState.m_60795_() && downState.m_60819_().m_76178_() && feetState.m_60795_() && headState.m_60795_()) {
                // The cursor is mutable and keeps moving on later calls, so m_7949_ is applied
                // before it is handed out.
                return checkPos.m_7949_();
            }
            // Moves the cursor down one block. The next iteration then tests the block that was
            // just below.
            checkPos.m_122184_(0, -1, 0);
        }
        // If none of the 9 positions fits, the original position is used without any check.
        return originalPos;
    }

    // Сброс кулдаунов при переходе в креативный режим
    @SubscribeEvent
    public static void onChangeGameMode(PlayerEvent.PlayerChangeGameModeEvent event) {
        // Проверяем, что это игрок и он в креативе или его переводят в креатив
        if (event.getEntity() instanceof ServerPlayer player && (event.getNewGameMode().m_46408_() || player.m_7500_())) {
            // Runs when the new mode's m_46408_ is true or the player already satisfies m_7500_.
            UUID uuid = player.m_20148_();

            // 1. Чистим данные о кулдаунах и готовности формы из PersistentData
            player.getPersistentData().m_128473_("ShadowFormReadyTick");
            // Clears both cooldowns and the item cooldown. Unlike resetShadowCooldown, it sends no
            // packet and leaves any animation timer in place.
            deathCooldowns.remove(uuid);

            // 2. В ТОТ ЖЕ ТИК убираем визуальный кулдаун с предмета
            player.m_36335_().m_41527_(Items.f_42686_);
        }
    }

    /**
     * Not an event handler. It checks three guards in order: the item is present, the ready tick
     * has passed (skipped for m_7500_ players), and no animation is running. The first two
     * failures play a sound, and the third returns silently.
     */
    public static void activateShadowDimension(ServerPlayer player) {
        if (player.m_150109_().m_18947_(Items.f_42686_) <= 0) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5f, 0.5f);
            return;
        }
        long currentTick = player.m_9236_().m_46467_();
        // Проверяем кулдаун (пока она не готова)
        if (!player.m_7500_() && player.getPersistentData().m_128441_("ShadowFormReadyTick")) {
            // Compares against the absolute m_46467_ value stored by applyShadowEffects. For
            // example, effects applied at tick 10000 store 12400, so activating at 12399 fails and
            // at 12400 succeeds.
            if (currentTick < player.getPersistentData().m_128454_("ShadowFormReadyTick")) {
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5f, 0.5f);
                return;
            }
        }
        UUID uuid = player.m_20148_();
        if (shadowAnimationTimers.containsKey(uuid)) return; // Уже в анимации

        // Success only starts the timer. The effects and the ready tick are set later by the tick
        // handler, when the timer runs out.
        shadowAnimationTimers.put(uuid, SHADOW_ANIMATION_DURATION);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11850_, SoundSource.PLAYERS, 0.8f, 1.3f);
    }

    // Применение статусов после анимации
    private static void applyShadowEffects(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        // Each effect lasts 100 ticks, with both trailing flags false.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 2, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100, 0, false, false));

        // Uses the same 12-block query as the tick handler. The targets are sent right away,
        // without waiting for the glow counter.
        List<UUID> targets = level.m_45976_(LivingEntity.class,
                        player.m_20191_().m_82400_(12.0))
                .stream()
                .filter(e -> e != player && e.m_20270_(player) <= 12.0)
                .map(Entity::m_20148_)
                .collect(Collectors.toList());

        RewindMod.packetHandler.sendTo(new ShadowGlowPacket(targets),
                player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);

        level.m_8767_(ParticleTypes.f_123765_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 60, 0.5, 0.5, 0.5, 0.05);

        // Кулдаун 2 минуты
        long currentTick = player.m_9236_().m_46467_();
        // For example, effects applied at tick 10000 give endTick 12400, and
        // activateShadowDimension then refuses until that tick.
        long endTick = currentTick + 2400; // 120 секунд * 20 тиков

        // Сохраняем время окончания кулдауна в PersistentData игрока
        player.getPersistentData().m_128356_("ShadowFormReadyTick", endTick);
        System.out.println("[Server] Отправка подсветки для " + player.m_7755_().getString() + ", целей: " + targets);

        // Отправляем пакет клиенту
        RewindMod.packetHandler.sendTo(new ShadowCooldownPacket(player.m_20148_(), endTick),
                player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // При выходе чистим все данные игрока в HashMap
        UUID uuid = event.getEntity().m_20148_();
        // Only the in-memory maps are cleared here. Tags in persistent data, such as
        // ShadowFormReadyTick and SoulTrailTicks, stay on the player. A player who logs back in
        // has no death cooldown and no history.
        playerHistories.remove(uuid);
        deathCooldowns.remove(uuid);
        shadowAnimationTimers.remove(uuid);
        glowUpdateTimers.remove(uuid);
    }

    /**
     * Attacking a living target while in shadow state ends that state. The three effects from
     * applyShadowEffects are removed first, then the target is punished.
     */
    @SubscribeEvent
    public static void onShadowAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        if (event.getTarget() instanceof LivingEntity target) {
            // Проверяем, что игрок в режиме "Тени" (по эффектам)
            if (player.m_21023_(MobEffects.f_19609_) && player.m_21023_(MobEffects.f_19596_)) {

                // 1. МГНОВЕННО убираем маскировку
                player.m_21195_(MobEffects.f_19609_);
                // Removing f_19609_ and f_19596_ here also ends the shadow-state checks in
                // onPlayerTick and onLivingAttack from this point on.
                player.m_21195_(MobEffects.f_19596_);
                player.m_21195_(MobEffects.f_19610_);

                // 2. Накладываем эффект на цель
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 1));

                ServerLevel level = (ServerLevel) player.m_9236_();

                // 3. Визуал в точке цели
                level.m_8767_(ParticleTypes.f_123765_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 35, 0.3, 0.5, 0.3, 0.1);
                level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 20, 0.5, 0.5, 0.5, 0.2);
                // The target gets an 80-tick effect at amplifier 1. The particles and sound are
                // placed at the target, not at the player.
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.5f, 1.8f);

                // 4. БОНУСНЫЙ УРОН: 14 единиц = 7 сердец
                target.m_6469_(level.m_269111_().m_269075_(player), 14.0f);
            }

        }
    }

    /**
     * While a player is in shadow state, incoming attacks are cancelled unless they are of one of
     * three listed types. Forge fires LivingAttackEvent before LivingHurtEvent, so cancelled
     * attacks never reach onPlayerHurt.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Проверяем, что атакуют именно игрока
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        // Проверяем, активен ли Shadow Space (по наличию эффектов)
        if (player.m_21023_(MobEffects.f_19609_) && player.m_21023_(MobEffects.f_19596_)) {

            // Урон исключённых типов пропускаем, остальной отменяем
            if (event.getSource().m_276093_(DamageTypes.f_268546_) ||
                    event.getSource().m_276093_(DamageTypes.f_268722_) ||
                    event.getSource().m_276093_(DamageTypes.f_268671_)) {
                // f_268671_ is let through, so onPlayerHurt can still rewind from that damage type
                // during shadow state.
                return;
            }

            event.setCanceled(true);
        }
    }
}
