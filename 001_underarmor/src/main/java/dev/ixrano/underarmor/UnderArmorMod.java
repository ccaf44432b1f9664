/*
 * Treats the stacks reported by CrossApiHelper.getAllEquipped as a second armor layer and keeps
 * server-side player state in line with it. After every server tick, each player's armor items in
 * that list are summed into three attribute modifiers under fixed ids. The same tick applies
 * chainmail slowdown or leather speed effects when four matching pieces are present, then removes
 * regular armor whose slot lacks a suitable layer beneath it. On incoming player damage, each
 * damageable stack in the list loses durability, and items from the "immersive_armors" namespace
 * can block projectiles or reduce explosion damage.
 */
package dev.ixrano.underarmor;

import com.mojang.logging.LogUtils;

import dev.ixrano.underarmor.compat.TANCompat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(UnderArmorMod.MODID)
public class UnderArmorMod {
    public static final String MODID = "underarmormod";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Registers the common config, the client config screen and the three listeners; setup goes on
     * the mod bus, tick and damage go on the game bus.
     */
    public UnderArmorMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // The client check keeps the dedicated server from referencing the client-only
        // ConfigurationScreen class.
        if (FMLEnvironment.dist.isClient()) {
            modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        }

        modEventBus.addListener(this::onCommonSetup);
        
        LOGGER.info("Under Armor NeoForge loaded!");

        NeoForge.EVENT_BUS.addListener(this::onServerTick);
        NeoForge.EVENT_BUS.addListener(this::onLivingDamage);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers TANCompat.setup to the main thread after parallel mod setup finishes.
        event.enqueueWork(() -> {
            TANCompat.setup(event);
        });
    }

    /**
     * Fixed ids let syncAttribute find and replace this mod's previous modifier each tick instead
     * of stacking a new one.
     */
    private static final ResourceLocation ARMOR_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(MODID, "underarmor_defense");
    private static final ResourceLocation TOUGHNESS_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(MODID, "underarmor_toughness");
    private static final ResourceLocation KB_RESIST_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath(MODID, "underarmor_kb_resist");

    /**
     * Vanilla fallbacks used by checkLightArmorEnchantment when a stack is not in the matching
     * tag.
     */
    private static final Item[] CHAINMAIL_SET = {
        Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS
    };
    private static final Item[] LEATHER_SET = {
        Items.LEATHER_HELMET, Items.LEATHER_CHESTPLATE, Items.LEATHER_LEGGINGS, Items.LEATHER_BOOTS
    };

    /**
     * Items in these tags count as leather or chainmail for the set checks and are exempt from the
     * slot requirements.
     */
    public static final TagKey<Item> LEATHER_EQUIVALENT_TAG = ItemTags.create(ResourceLocation.fromNamespaceAndPath(MODID, "leather_equivalent"));
    public static final TagKey<Item> CHAINMAIL_EQUIVALENT_TAG = ItemTags.create(ResourceLocation.fromNamespaceAndPath(MODID, "chainmail_equivalent"));

    private void onServerTick(ServerTickEvent.Post event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            List<ItemStack> equippedList = CrossApiHelper.getAllEquipped(player);

            double extraArmor = 0;
            double extraToughness = 0;
            double extraKbResist = 0;

            // Only ArmorItem stacks contribute; two pieces with defense 2 and 5 give extraArmor 7.
            for (ItemStack stack : equippedList) {
                if (stack.getItem() instanceof ArmorItem armorItem) {
                    extraArmor += armorItem.getDefense();
                    extraToughness += armorItem.getToughness();
                    extraKbResist += armorItem.getMaterial().value().knockbackResistance();
                }
            }

            // Each sync runs every tick, so removing a piece drops its bonus on the next tick.
            syncAttribute(player, Attributes.ARMOR, ARMOR_MODIFIER_ID, extraArmor);
            syncAttribute(player, Attributes.ARMOR_TOUGHNESS, TOUGHNESS_MODIFIER_ID, extraToughness);
            syncAttribute(player, Attributes.KNOCKBACK_RESISTANCE, KB_RESIST_MODIFIER_ID, extraKbResist);

            // Chainmail set check (slowdown penalty)
                long chainmailCount = equippedList.stream().filter(s -> s.is(CHAINMAIL_EQUIVALENT_TAG) || 
                    s.is(Items.CHAINMAIL_HELMET) || s.is(Items.CHAINMAIL_CHESTPLATE) || 
                    s.is(Items.CHAINMAIL_LEGGINGS) || s.is(Items.CHAINMAIL_BOOTS)).count();
                // Counts matching stacks, not distinct slots, so any four matching stacks pass,
                // including duplicates of one piece.
                boolean hasFullChainmail = chainmailCount >= 4;

                if (hasFullChainmail) {
                    // Slowdown needs chainmail underneath plus at least one item in a regular
                    // armor slot.
                    boolean hasNormalArmor = !player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() ||
                                             !player.getItemBySlot(EquipmentSlot.CHEST).isEmpty() ||
                                             !player.getItemBySlot(EquipmentSlot.LEGS).isEmpty() ||
                                             !player.getItemBySlot(EquipmentSlot.FEET).isEmpty();
                
                    boolean hasSpecialEnchant = checkLightArmorEnchantment(player, equippedList, CHAINMAIL_EQUIVALENT_TAG, CHAINMAIL_SET);
                
                    // Only apply slowdown if NOT enchanted
                    if (hasNormalArmor && !hasSpecialEnchant && !player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
                        // Amplifier 0, 40 ticks, no particles, icon shown; the hasEffect guard
                        // means it is re-added only after the previous one ends.
                        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 0, false, false, true));
                    }
                }

            // Leather Check (Speed Bonus)
                long leatherCount = equippedList.stream().filter(s -> s.is(LEATHER_EQUIVALENT_TAG) || 
                    s.is(Items.LEATHER_HELMET) || s.is(Items.LEATHER_CHESTPLATE) || 
                    s.is(Items.LEATHER_LEGGINGS) || s.is(Items.LEATHER_BOOTS)).count();
                boolean hasFullLeather = leatherCount >= 4;

                // Unlike chainmail, the leather bonus requires the light_armor enchantment on four
                // pieces rather than being cancelled by it.
                if (hasFullLeather && checkLightArmorEnchantment(player, equippedList, LEATHER_EQUIVALENT_TAG, LEATHER_SET)) {
                    if (!player.hasEffect(MobEffects.MOVEMENT_SPEED)) {
                        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 0, false, false, true));
                    }
                }
            
            // Armor Requirement Check
            checkArmorRequirements(player);
        }
    }

    /**
     * Writes only when the amount changes, removing the old modifier first; an amount of zero or
     * less leaves no modifier. The transient modifier is not saved, and the tick rebuilds it.
     */
    private void syncAttribute(ServerPlayer player, Holder<Attribute> attribute, ResourceLocation modifierId, double amount) {
        AttributeInstance attrInstance = player.getAttribute(attribute);
        if (attrInstance != null) {
            AttributeModifier existingModifier = attrInstance.getModifier(modifierId);
            double currentAmount = existingModifier != null ? existingModifier.amount() : 0;
            
            // Both sides come from the same summation, so exact comparison detects changes.
            if (currentAmount != amount) {
                attrInstance.removeModifier(modifierId);
                if (amount > 0) {
                    attrInstance.addTransientModifier(new AttributeModifier(
                            modifierId,
                            amount,
                            AttributeModifier.Operation.ADD_VALUE));
                }
            }
        }
    }

    private void checkArmorRequirements(ServerPlayer player) {
        // With requirements disabled in config, regular armor is never removed.
        if (!Config.ENABLE_ARMOR_REQUIREMENTS.get()) return;
        
        // Check all 4 slots
        checkSlotRequirement(player, EquipmentSlot.HEAD, 
            Items.LEATHER_HELMET, Items.CHAINMAIL_HELMET);
        checkSlotRequirement(player, EquipmentSlot.CHEST, 
            Items.LEATHER_CHESTPLATE, Items.CHAINMAIL_CHESTPLATE);
        checkSlotRequirement(player, EquipmentSlot.LEGS, 
            Items.LEATHER_LEGGINGS, Items.CHAINMAIL_LEGGINGS);
        checkSlotRequirement(player, EquipmentSlot.FEET, 
            Items.LEATHER_BOOTS, Items.CHAINMAIL_BOOTS);
    }
    
    private void checkSlotRequirement(ServerPlayer player, EquipmentSlot slot, 
                                       Item leatherEquivalent, Item chainmailEquivalent) {
        // Empty slots and non-ArmorItem items are never checked or removed.
        ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return;

        Item armorItem = stack.getItem();
        if (!(armorItem instanceof ArmorItem item)) return;

        // Exempt this mod's items, leather/chainmail items and tagged ones
        ResourceLocation registryName = BuiltInRegistries.ITEM.getKey(armorItem);
        // Matching is by substring of the registry path, so any item whose path contains "leather"
        // or "chainmail" is exempt in every namespace.
        String namespace = registryName.getNamespace();
        String path = registryName.getPath();
        if (namespace.equals(MODID) || path.contains("leather") || path.contains("chainmail") ||
            stack.is(LEATHER_EQUIVALENT_TAG) || stack.is(CHAINMAIL_EQUIVALENT_TAG)) {
            return;
        }

        // A chestplate with defense 8 needs chainmail-equivalent under-armor; one with defense 6
        // needs leather or chainmail.
        int defense = item.getDefense();
        boolean requiresChainmail = false;
        
        // Defense thresholds per slot at or above which chainmail under-armor is required
        switch (slot) {
            case HEAD -> requiresChainmail = defense >= 3;
            case CHEST -> requiresChainmail = defense >= 8;
            case LEGS -> requiresChainmail = defense >= 6;
            case FEET -> requiresChainmail = defense >= 3;
            // Only the four armor slots are passed in, so this branch just ends the check for any
            // other slot.
            default -> { return; }
        }

        // If this returns an empty stack, neither tag nor item matches and the armor is removed.
        ItemStack underArmorStack = CrossApiHelper.getUnderArmorForSlot(player, slot);
        Item underArmorItem = underArmorStack.getItem();
        
        boolean isChainmailTag = underArmorStack.is(CHAINMAIL_EQUIVALENT_TAG);
        boolean isLeatherTag = underArmorStack.is(LEATHER_EQUIVALENT_TAG);
        
        // Chainmail also satisfies a leather requirement, so it is accepted in every case.
        boolean hasValidLeather = isLeatherTag || isChainmailTag || 
                                  underArmorItem == leatherEquivalent || underArmorItem == chainmailEquivalent;
        boolean hasValidChainmail = isChainmailTag || underArmorItem == chainmailEquivalent;
        
        boolean allowed = false;
        if (requiresChainmail) {
            if (hasValidChainmail) allowed = true;
        } else {
            if (hasValidLeather) allowed = true;
        }

        if (!allowed) {
            // The slot is cleared before the stack is offered to the inventory; if the inventory
            // cannot take it, the stack is dropped at the player.
            player.setItemSlot(slot, ItemStack.EMPTY);
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
            // The true flag shows the translated message above the hotbar instead of in chat.
            player.displayClientMessage(Component.translatable("message.underarmormod.armor_requirement").withStyle(ChatFormatting.RED), true);
        }
    }

    /**
     * Returns true when at least four stacks that match the tag or fallback items carry the
     * light_armor enchantment; stacks without an enchantments component never count.
     */
    private static boolean checkLightArmorEnchantment(ServerPlayer player, List<ItemStack> equippedList, TagKey<Item> tag, Item[] vanillaFallback) {
        long enchantedCount = 0;
        
        for (ItemStack stack : equippedList) {
            // Does this stack count as "Light Armor"?
            boolean matches = stack.is(tag);
            // A null fallback array limits matching to the tag alone.
            if (!matches && vanillaFallback != null) {
                for (Item vItem : vanillaFallback) {
                    if (stack.is(vItem)) {
                        matches = true;
                        break;
                    }
                }
            }
            
            if (matches) {
                var enchantments = stack.get(DataComponents.ENCHANTMENTS);
                if (enchantments != null) {
                    for (var ench : enchantments.keySet()) {
                        var targetKey = ResourceKey.create(Registries.ENCHANTMENT, id("light_armor"));
                        if (ench.is(targetKey)) {
                            // The break counts each stack once, even if more than one key matches.
                            enchantedCount++;
                            break;
                        }
                    }
                }
            }
        }
        
        return enchantedCount >= 4;
    }

    /**
     * Builds a location in this mod's namespace, such as the light_armor enchantment key.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    private void onLivingDamage(LivingDamageEvent.Pre event) {
        // Pre runs before damage is applied, so setNewDamage changes what the player takes.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        List<ItemStack> allEquipped = CrossApiHelper.getAllEquipped(player);
        // Skips durability loss for an empty list or for damage already reduced to zero or below.
        if (allEquipped.isEmpty() || event.getNewDamage() <= 0) return;
        
        // Calculate damage to light armor
        float damageToArmor = Math.max(1, event.getNewDamage() / 4f);
        
        // Counters for Immersive Armors items
        int iaArrowBlockCount = 0;
        int iaExplosionResistCount = 0;
        
        for (ItemStack stack : allEquipped) {
            // Damage all items
            if (stack.isDamageableItem()) {
                // The empty callback adds no effect when a piece breaks.
                stack.hurtAndBreak((int) damageToArmor, (ServerLevel) player.level(), player, item -> {});
            }
            
            // Check for Immersive Armors items
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
            // Wooden pieces count toward both arrow blocking and explosion resistance.
            if ("immersive_armors".equals(key.getNamespace())) {
                String path = key.getPath();
                
                // Wooden -> Arrow Blocking -> Damage Reduction
                if (path.contains("wooden")) {
                    iaArrowBlockCount++;
                }
                
                // Heavy/Steampunk/Wooden -> Explosion Protection -> Damage Reduction
                if (path.contains("heavy") || path.contains("steampunk") || path.contains("wooden")) {
                    iaExplosionResistCount++;
                }
            }
        }
        
        // Apply Immersive Armors Logic
        if (event.getSource().is(DamageTypeTags.IS_PROJECTILE) && iaArrowBlockCount > 0) {
            // Each wooden piece adds 15 percent: three pieces give 0.45, and seven or more reach
            // at least 1.0, which blocks every projectile.
            float blockChance = 0.15f * iaArrowBlockCount;
            if (player.getRandom().nextFloat() < blockChance) {
                event.setNewDamage(0f);
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.5f, 1.25f);
                // Returning here skips the explosion branch since the damage is already zero.
                return;
            }
        }
        
        if (event.getSource().is(DamageTypeTags.IS_EXPLOSION) && iaExplosionResistCount > 0) {
            // Reduce explosion damage by 10% per item
            float reduction = 1.0f - (0.10f * iaExplosionResistCount);
            if (reduction < 0f) reduction = 0f;
            event.setNewDamage(event.getNewDamage() * reduction);
        }
    }
}
