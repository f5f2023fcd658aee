// Stand-in for Minecraft: an entity with health, effects, attributes, hands and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Only health is taken here: Minecraft also applies armour, invulnerability ticks and Forge's
 * attack and hurt events first.
 */
public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    public RandomSource random = RandomSource.create(); // settable, so a test can fix the rolls
    private float health;
    private boolean dead;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand;
    private int useItemRemaining;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).getValue(); }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public float m_6080_() { return f_20885_; }
    public RandomSource m_217043_() { return random; }
    public RandomSource getRandom() { return random; }

    /** hurt: takes health; at 0 posts LivingDeathEvent and, unless it is cancelled, dies. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || removed || amount <= 0) return false;
        m_21153_(health - amount);
        if (health <= 0 && !MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) die(source);
        return true;
    }

    protected void die(DamageSource source) {
        // The entity is removed at once here, while in Minecraft a dead entity stays through its
        // death animation before it is removed.
        dead = true;
        discard();
    }

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        // A stronger or longer instance replaces the old one whole here, while Minecraft merges
        // the two through the old instance's update.
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public boolean isUsingItem() { return !useItem.m_41619_(); }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // No LivingEntityUseItemEvent.Start is posted here, so the use cannot be cancelled or
        // given another duration, unlike Forge.
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration();
    }

    /** releaseUsingItem: the item hears the release with the ticks left, then the use stops. */
    public void releaseUsingItem() {
        useItem.getItem().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** A tick: effects count down and end, an item in use counts down and finishes. */
    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance effect : new ArrayList<>(effects.values()))
            if (!effect.tick()) effects.remove(effect.getEffect());
        if (isUsingItem()) {
            if (m_21120_(usedHand) != useItem) m_5810_();
            else if (--useItemRemaining <= 0) completeUsingItem();
        }
    }

    private void completeUsingItem() {
        ItemStack used = useItem;
        InteractionHand hand = usedHand;
        ItemStack copy = used.copy();
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining,
                used.finishUsingItem(m_9236_(), this));
        MinecraftForge.EVENT_BUS.post(event);
        setItemInHand(hand, event.getResultStack());
        m_5810_();
    }
}
