// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20;

    public LivingEntity(ServerLevel level) {
        super(level);
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        return stack.getItem().slot == null ? EquipmentSlot.MAINHAND : stack.getItem().slot;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /**
     * Old modifiers are removed and new ones added at once here; Minecraft applies equipment
     * modifiers only when the entity next ticks and sees the change.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemAttributeModifiers old = getItemBySlot(slot).get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (old != null) old.modifiers().forEach(e -> getAttribute(e.attribute()).removeModifier(e.modifier().id()));
        equipment.put(slot, stack);
        ItemAttributeModifiers added = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (added != null) added.modifiers().forEach(e -> getAttribute(e.attribute()).addTransientModifier(e.modifier()));
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Makes an instance for any attribute here, whereas Minecraft returns null for one the
        // entity does not have.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return effects;
    }

    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public float getHealth() {
        return health;
    }

    /** Armour absorbs part of the damage and wears, then NeoForge's LivingDamageEvent.Pre may change what is left. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        hurtArmor(source, amount);
        float armor = (float) getAttribute(Attributes.ARMOR).getValue();
        float toughness = (float) getAttribute(Attributes.ARMOR_TOUGHNESS).getValue();
        float absorbed = Math.min(Math.max(armor - amount / (2 + toughness / 4), armor * 0.2f), 20);
        LivingDamageEvent.Pre event = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount * (1 - absorbed / 25)));
        // Health just drops, with no floor at zero and no death, unlike Minecraft.
        health -= event.getNewDamage();
        return true;
    }

    protected void hurtArmor(DamageSource source, float damage) {
    }
}
