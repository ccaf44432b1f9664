/*
 * Every server tick, each online player's state is rebuilt from the items in their trinket slots
 * named "underarmor". The attribute modifiers of those items are summed per attribute and
 * operation and mirrored onto the player as transient modifiers. A per-player record of applied
 * keys lets pieces that were taken off have their modifiers cleared. Four-piece chainmail or
 * leather sets then grant Slowness or Speed depending on a light armor enchantment. When the
 * config enables it, worn armor pieces without matching under armor are removed from their slot.
 */
package dev.ixrano.underarmor;

import dev.ixrano.underarmor.compat.ToughAsNailsCompat;

import eu.pb4.trinkets.api.TrinketAttachment;
import eu.pb4.trinkets.api.TrinketsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnderArmorMod implements ModInitializer {
    public static final String MODID = "underarmormod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    /**
     * Vanilla pieces that checkLightArmorEnchantment accepts alongside the equivalent tags when
     * counting enchanted set pieces.
     */
    private static final Item[] CHAINMAIL_SET = { Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS };
    private static final Item[] LEATHER_SET = { Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS };

    /**
     * These tags let other items count as leather or chainmail for set counting, for exemption
     * from the requirements and for matching under armor.
     */
    public static final TagKey<Item> LEATHER_EQUIVALENT_TAG = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MODID, "leather_equivalent"));
    public static final TagKey<Item> CHAINMAIL_EQUIVALENT_TAG = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MODID, "chainmail_equivalent"));
    /**
     * Items in this tag go through the requirement check even when they give no armor points.
     */
    public static final TagKey<Item> ENCHANTABLE_LIGHT_ARMOR = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(MODID, "enchantable/light_armor"));

    private static final Identifier ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath(MODID, "underarmor_defense");
    private static final Identifier TOUGHNESS_MODIFIER_ID = Identifier.fromNamespaceAndPath(MODID, "underarmor_toughness");
    private static final Identifier KB_RESIST_MODIFIER_ID = Identifier.fromNamespaceAndPath(MODID, "underarmor_kb_resist");

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Under Armor Mod...");
        // The compat hook is registered only when Tough As Nails is present, so its classes are
        // not used otherwise.
        if (FabricLoader.getInstance().isModLoaded("toughasnails")) {
            ToughAsNailsCompat.register();
            LOGGER.info("Tough As Nails integration enabled!");
        }
        Config.load();
        // This runs after every server tick for every online player, so the per-player work below
        // repeats 20 times a second.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                handlePlayerTick(player);
            }
        });
    }

    /**
     * Modifiers are grouped by attribute and operation, because amounts can only be summed within
     * one operation. Each pair becomes one player modifier.
     */
    private record DynAttrKey(Holder<Attribute> attribute, AttributeModifier.Operation operation) {}
    /**
     * Static map from player UUID to the keys synced on the previous tick. Each tick replaces the
     * player's set.
     */
    private static final Map<UUID, Set<DynAttrKey>> appliedDynamicAttributes = new HashMap<>();

    private void handlePlayerTick(ServerPlayer player) {
        // Only the under-armor trinket slots are read here. The vanilla armor slots apply their
        // own modifiers.
        List<ItemStack> equippedList = getAllEquipped(player);

        Map<DynAttrKey, Double> totalAttributes = new HashMap<>();

        for (ItemStack stack : equippedList) {
            if (stack.isEmpty()) {
                continue;
            }
            ItemAttributeModifiers mods = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
            if (mods != null) {
                for (ItemAttributeModifiers.Entry entry : mods.modifiers()) {
                    DynAttrKey key = new DynAttrKey(entry.attribute(), entry.modifier().operation());
                    // Example: two pieces each giving +1.0 armor as ADD_VALUE merge into one key
                    // with a total of 2.0.
                    totalAttributes.put(key, totalAttributes.getOrDefault(key, 0.0) + entry.modifier().amount());
                }
            }
        }

        // Apply diff to handle modifier removals
        Set<DynAttrKey> currentlyApplied = appliedDynamicAttributes.computeIfAbsent(player.getUUID(), k -> new HashSet<>());
        // Keys synced on this tick. Any key in currentlyApplied that is missing here was dropped
        // since the last tick.
        Set<DynAttrKey> newApplied = new HashSet<>();

        for (Map.Entry<DynAttrKey, Double> entry : totalAttributes.entrySet()) {
            DynAttrKey key = entry.getKey();
            double amount = entry.getValue();

            // Modifier id is derived from the operation and the attribute's registry path
            if (key.attribute().unwrapKey().isPresent()) {
                // The id is built the same way on every tick, so syncAttribute finds and replaces
                // the same modifier instead of stacking a new one. For example, ADD_VALUE on armor
                // gives underarmormod:dynamic_add_value_armor.
                Identifier modifierId = Identifier.fromNamespaceAndPath(MODID, "dynamic_" + key.operation().name().toLowerCase() + "_" + BuiltInRegistries.ATTRIBUTE.getKey(key.attribute().value()).getPath());
                syncAttribute(player, key.attribute(), modifierId, amount, key.operation());
                newApplied.add(key);
            }
        }

        // A zero amount makes syncAttribute remove the modifier without adding a new one.
        for (DynAttrKey key : currentlyApplied) {
            if (!newApplied.contains(key)) {
                // No longer provided by any worn piece: reset the modifier to zero
                if (key.attribute().unwrapKey().isPresent()) {
                    Identifier modifierId = Identifier.fromNamespaceAndPath(MODID, "dynamic_" + key.operation().name().toLowerCase() + "_" + BuiltInRegistries.ATTRIBUTE.getKey(key.attribute().value()).getPath());
                    syncAttribute(player, key.attribute(), modifierId, 0.0, key.operation());
                }
            }
        }
        // Keys reset above are left out of the new set, so they are not reset again on later
        // ticks.
        appliedDynamicAttributes.put(player.getUUID(), newApplied);

        // Logic for 4-piece set synergies
        long chainmailCount = equippedList.stream().filter(s -> s.is(CHAINMAIL_EQUIVALENT_TAG) || s.is(Items.CHAINMAIL_HELMET) || s.is(Items.CHAINMAIL_CHESTPLATE) || s.is(Items.CHAINMAIL_LEGGINGS) || s.is(Items.CHAINMAIL_BOOTS)).count();
        if (chainmailCount >= 4) {
            // The chainmail penalty applies only while at least one vanilla armor slot is filled
            // over the chainmail.
            boolean hasNormalArmor = !player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() ||
                                     !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty() ||
                                     !player.getItemBySlot(EquipmentSlot.LEGS).isEmpty() ||
                                     !player.getItemBySlot(EquipmentSlot.FEET).isEmpty();
            // Four enchanted pieces cancel the penalty.
            if (hasNormalArmor && !checkLightArmorEnchantment(player, equippedList, CHAINMAIL_EQUIVALENT_TAG, CHAINMAIL_SET)) {
                if (!player.hasEffect(MobEffects.SLOWNESS)) {
                    // The effect lasts 40 ticks with amplifier 0, no ambient flag, no particles
                    // and an icon shown. It is added only when no Slowness is present, so it is
                    // renewed on the tick after it ends rather than refreshed every tick.
                    player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0, false, false, true));
                }
            }
        }

        long leatherCount = equippedList.stream().filter(s -> s.is(LEATHER_EQUIVALENT_TAG) || s.is(Items.LEATHER_HELMET) || s.is(Items.LEATHER_CHESTPLATE) || s.is(Items.LEATHER_LEGGINGS) || s.is(Items.LEATHER_BOOTS)).count();
        if (leatherCount >= 4) {
            // Synergy works with or without normal armor, but requires the light armor enchantment
            if (checkLightArmorEnchantment(player, equippedList, LEATHER_EQUIVALENT_TAG, LEATHER_SET)) {
                if (!player.hasEffect(MobEffects.SPEED)) {
                    player.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 0, false, false, true));
                }
            }
        }

        // Requirements are checked last, after attributes and set effects have been handled for
        // this tick.
        checkArmorRequirements(player);
    }

    /**
     * The current modifier amount is compared first, so an unchanged total does not cause a remove
     * and re-add on every tick. An amount of 0 means the modifier is only removed. A player
     * without the attribute is skipped.
     */
    private void syncAttribute(ServerPlayer player, Holder<Attribute> attribute, Identifier modifierId, double amount, AttributeModifier.Operation operation) {
        AttributeInstance attrInstance = player.getAttribute(attribute);
        if (attrInstance != null) {
            AttributeModifier existingModifier = attrInstance.getModifier(modifierId);
            double currentAmount = existingModifier != null ? existingModifier.amount() : 0.0;
            if (currentAmount != amount) {
                attrInstance.removeModifier(modifierId);
                if (amount != 0.0) {
                    attrInstance.addTransientModifier(new AttributeModifier(modifierId, amount, operation));
                }
            }
        }
    }

    private void checkArmorRequirements(ServerPlayer player) {
        if (!Config.ENABLE_ARMOR_REQUIREMENTS) return;

        checkSlotRequirement(player, EquipmentSlot.HEAD);
        checkSlotRequirement(player, EquipmentSlot.CHEST);
        checkSlotRequirement(player, EquipmentSlot.LEGS);
        checkSlotRequirement(player, EquipmentSlot.FEET);
    }

    /**
     * Defense is taken only from the item's own ATTRIBUTE_MODIFIERS component, summing every ARMOR
     * entry whatever its operation.
     */
    private void checkSlotRequirement(ServerPlayer player, EquipmentSlot slot) {
        ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return;

        Item armorItem = stack.getItem();
        
        double defense = 0;
        ItemAttributeModifiers mods = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (mods != null) {
            for (ItemAttributeModifiers.Entry entry : mods.modifiers()) {
                if (entry.attribute().is(Attributes.ARMOR)) {
                    defense += entry.modifier().amount();
                }
            }
        }

        // Pieces that give no armor points are ignored unless they carry the light armor tag.
        if (defense <= 0 && !stack.is(ENCHANTABLE_LIGHT_ARMOR)) return; // Light armor has 0 points

        Identifier registryName = BuiltInRegistries.ITEM.getKey(armorItem);
        String namespace = registryName.getNamespace();
        String path = registryName.getPath();

        // Exempt: items of this mod and leather or chainmail pieces themselves
        if (namespace.equals(MODID) || path.contains("leather") || path.contains("chainmail") || stack.is(LEATHER_EQUIVALENT_TAG) || stack.is(CHAINMAIL_EQUIVALENT_TAG)) {
            return;
        }

        // Example: a chest piece giving 6 armor is below the threshold of 8, so it counts as light
        // and leather is enough. A chest piece giving 8 is heavy and needs chainmail.
        boolean isHeavy = isHeavyArmor(slot, defense);
        String requiredGroupId = "";
        switch (slot) {
            case HEAD -> requiredGroupId = "head";
            case CHEST -> requiredGroupId = "chest";
            case LEGS -> requiredGroupId = "legs";
            case FEET -> requiredGroupId = "feet";
        }

        // The lookup wants a trinket slot whose group is named after the armor slot and whose name
        // is "underarmor". With no such slot the result is EMPTY, which matches neither check
        // below, so the piece is removed.
        ItemStack underArmorStack = getEquippedInSlot(player, requiredGroupId, "underarmor");
        boolean hasChainmailUnderArmor = underArmorStack.is(Items.CHAINMAIL_HELMET) ||
                underArmorStack.is(Items.CHAINMAIL_CHESTPLATE) || underArmorStack.is(Items.CHAINMAIL_LEGGINGS) ||
                underArmorStack.is(Items.CHAINMAIL_BOOTS) || underArmorStack.is(CHAINMAIL_EQUIVALENT_TAG);

        boolean hasLeatherUnderArmor = underArmorStack.is(Items.LEATHER_HELMET) ||
                underArmorStack.is(Items.LEATHER_CHESTPLATE) || underArmorStack.is(Items.LEATHER_LEGGINGS) ||
                underArmorStack.is(Items.LEATHER_BOOTS) || underArmorStack.is(LEATHER_EQUIVALENT_TAG);

        boolean dropArmor = false;

        // Heavy pieces accept only chainmail, and leather under them does not count.
        if (isHeavy) {
            if (!hasChainmailUnderArmor) {
                dropArmor = true;
                player.sendSystemMessage(Component.translatable("message.underarmormod.need_chainmail").withStyle(ChatFormatting.RED), true);
            }
        } else {
            // Light armor: needs some kind of leather or chainmail under armor
            if (!hasChainmailUnderArmor && !hasLeatherUnderArmor) {
                dropArmor = true;
                player.sendSystemMessage(Component.translatable("message.underarmormod.need_leather").withStyle(ChatFormatting.RED), true);
            }
        }

        if (dropArmor) {
            // The slot is cleared first. The stack then goes back into the inventory or, when it
            // does not fit, is dropped into the world.
            player.setItemSlot(slot, ItemStack.EMPTY);

            // Drop the item if the inventory is full
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
    }

    /**
     * Per-slot armor-point thresholds for heavy armor. Any other slot counts as light, although
     * only the four armor slots are passed in.
     */
    private boolean isHeavyArmor(EquipmentSlot slot, double defense) {
        return switch (slot) {
            case HEAD -> defense >= 3;
            case CHEST -> defense >= 8;
            case LEGS -> defense >= 6;
            case FEET -> defense >= 3;
            default -> false;
        };
    }

    /**
     * Counts matching pieces that carry an enchantment whose key text contains the given name. The
     * break counts each stack at most once, and four pieces are required.
     */
    private boolean checkLightArmorEnchantment(ServerPlayer player, List<ItemStack> equippedList, TagKey<Item> tagEquivalent, Item[] vanillaSet) {
        int enchantedCount = 0;
        for (ItemStack stack : equippedList) {
            if (stack.is(tagEquivalent) || isVanillaItem(stack, vanillaSet)) {
                 ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
                 if (enchantments != null) {
                     for (Holder<Enchantment> ench : enchantments.keySet()) {
                         // The text of a ResourceKey includes its registry and location, so the
                         // substring matches in any namespace.
                         if (ench.unwrapKey().isPresent() && ench.unwrapKey().get().toString().contains("armadura_ligera")) {
                             enchantedCount++;
                             break;
                         }
                     }
                 }
            }
        }
        return enchantedCount >= 4;
    }

    private boolean isVanillaItem(ItemStack stack, Item[] vanillaSet) {
        for (Item item : vanillaSet) {
            if (stack.is(item)) return true;
        }
        return false;
    }

    /**
     * Gathers stacks from every trinket slot named "underarmor", whatever its group. Empty stacks
     * can be included, and the list is empty when the entity has no trinket attachment.
     */
    public static List<ItemStack> getAllEquipped(LivingEntity entity) {
        List<ItemStack> list = new ArrayList<>();
        TrinketAttachment component = TrinketsApi.getAttachment(entity);

        if (component != null) {
            Set<String> validSlots = Set.of("underarmor");

            component.getEquipped(stack -> true).forEach(tuple -> {
                String slotName = tuple.getA().slotType().name();
                if (validSlots.contains(slotName)) {
                    list.add(tuple.getB());
                }
            });
        }
        return list;
    }

    /**
     * Returns the stack from the slot with the given group and name. If several slots match, the
     * last one iterated wins, and EMPTY is returned when none match.
     */
    public static ItemStack getEquippedInSlot(LivingEntity entity, String groupId, String slotId) {
        AtomicReference<ItemStack> found = new AtomicReference<>(ItemStack.EMPTY);
        TrinketAttachment component = TrinketsApi.getAttachment(entity);

        if (component != null) {
            component.getEquipped(stack -> true).forEach(tuple -> {
                if (tuple.getA().slotType().group().equals(groupId) && tuple.getA().slotType().name().equals(slotId)) {
                    found.set(tuple.getB());
                }
            });
        }
        return found.get();
    }
}
