/*
 * Exercises the under-armor mod end to end, with Curios slots holding the under-armor pieces.
 * loadMod loads the mod once for the class alongside curios, toughasnails and immersive_armors,
 * and has it write its config into a temporary folder. Each test gets its own server and player,
 * and join registers that player and restores Curios as the accessory mod. Tests place pieces
 * through wear or wearSet, tick the server or deal damage, then check attributes, effects, worn
 * slots, messages, temperature and which accessory mod is read.
 */
package dev.ixrano.underarmor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AccessorySlots;
import stubs.Launcher;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;

/**
 * JUnit Jupiter makes a new instance per test by default, so server and player are fresh each
 * time, while config, Launcher and ModList state carry over between tests.
 */
class UnderArmorModTest {
    private static Path config;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(server.overworld());

    @BeforeAll
    static void loadMod() throws Exception {
        config = Files.createTempDirectory("config");
        // These ids count as loaded; trinkets_updated and accessories stay out until
        // theLoadedAccessoryModIsReadTrinketsFirst adds them.
        Launcher.load(List.of("curios", "toughasnails", "immersive_armors"), config);
    }

    @BeforeEach
    void join() {
        // That test also removes curios, so every test first undoes its changes and leaves Curios
        // as the mod that wear fills.
        ModList.get().mods.removeAll(List.of("trinkets_updated", "accessories"));
        ModList.get().mods.add("curios");
        server.getPlayerList().getPlayers().add(player);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(id)).value());
    }

    private ItemStack wear(String slot, String id) {
        ItemStack stack = stack(id);
        // Fills index 0 of the named Curios slot; the stack is returned so a test can enchant it
        // or read its damage later.
        AccessorySlots.of("curios", player).get(slot).setItem(0, stack);
        return stack;
    }

    /**
     * Puts the material's helmet, chestplate, leggings and boots into armor_coif, gambeson,
     * leggings and padded_socks, then gives the first enchanted of them light_armor level 1 in
     * that order: 3 leaves the boots plain, 0 enchants none, and above 4 subList throws.
     */
    private List<ItemStack> wearSet(String material, int enchanted) {
        List<ItemStack> set = List.of(wear("armor_coif", material + "_helmet"), wear("gambeson", material + "_chestplate"),
                wear("leggings", material + "_leggings"), wear("padded_socks", material + "_boots"));
        set.subList(0, enchanted).forEach(stack -> stack.enchant(Enchantment.byId(UnderArmorMod.id("light_armor")), 1));
        return set;
    }

    private TemperatureLevel temperature(TemperatureLevel level) {
        return TemperatureHelper.getTemperatureForPlayer(player, level);
    }

    @Test
    void configIsWrittenReadAndOnTheConfigScreen() throws Exception {
        Path file = config.resolve("underarmormod-common.toml");
        assertTrue(Files.readString(file).contains("enableArmorRequirements = true"));
        IConfigScreenFactory factory = Launcher.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(Launcher.container, null));
        // With requirements off after the reload, the diamond chestplate, which has nothing in
        // gambeson, is expected to survive a tick.
        Files.writeString(file, "[General]\nenableArmorRequirements = false\n");
        Config.SPEC.load(file);
        player.setItemSlot(EquipmentSlot.CHEST, stack("diamond_chestplate"));
        server.tickServer();
        // The reset comes before the assertion, so it still runs if the check fails.
        Files.delete(file);
        Config.SPEC.load(file);
        assertFalse(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void underArmorStatsCountWhileWorn() {
        wear("gambeson", "chainmail_chestplate");
        wear("padded_socks", "immersive_armors:heavy_boots");
        server.tickServer();
        assertEquals(8, player.getAttribute(Attributes.ARMOR).getValue());
        assertEquals(0.1, player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-6);
        // Emptying the gambeson drops armor from 8 to 3, so the chainmail chestplate gave 5 and
        // the heavy boots 3.
        wear("gambeson", "air");
        server.tickServer();
        assertEquals(3, player.getAttribute(Attributes.ARMOR).getValue());
    }

    @Test
    void chainmailSetSlowsUnderNormalArmorUnlessAllLightAndLightLeatherGivesSpeed() {
        List<ItemStack> set = wearSet("chainmail", 3);
        server.tickServer();
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // An iron helmet over three light pieces and plain boots brings slowness; enchanting the
        // boots, set.get(3), makes all four light, and the forty ticks let that slowness run out.
        player.setItemSlot(EquipmentSlot.HEAD, stack("iron_helmet"));
        server.tickServer();
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        set.get(3).enchant(Enchantment.byId(UnderArmorMod.id("light_armor")), 1);
        for (int i = 0; i < 40; i++) server.tickServer();
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // Leather replaces chainmail in the same four slots while the iron helmet stays on; three
        // light pieces give no speed, all four do.
        wearSet("leather", 3);
        server.tickServer();
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED));
        wearSet("leather", 4);
        server.tickServer();
        assertTrue(player.hasEffect(MobEffects.MOVEMENT_SPEED));
    }

    @Test
    void armorNeedsItsUnderArmor() {
        wear("armor_coif", "leather_helmet");
        wear("gambeson", "leather_chestplate");
        wear("leggings", "chainmail_leggings");
        ItemStack helmet = stack("diamond_helmet");
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemSlot(EquipmentSlot.CHEST, stack("iron_chestplate"));
        player.setItemSlot(EquipmentSlot.LEGS, stack("diamond_leggings"));
        player.setItemSlot(EquipmentSlot.FEET, stack("leather_boots"));
        server.tickServer();
        // Only the diamond helmet, over the leather coif, is expected to come off, into inventory
        // slot 0; iron over leather, diamond over chainmail and leather boots over nothing stay.
        assertSame(helmet, player.getInventory().getItem(0));
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertFalse(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty() || player.getItemBySlot(EquipmentSlot.LEGS).isEmpty()
                || player.getItemBySlot(EquipmentSlot.FEET).isEmpty());
        assertEquals("[red] This armor needs the right under-armor beneath it!", player.messages.get(0).toString());
        // Inventory.add returns false once nothing more fits, so this loop fills the inventory.
        while (player.getInventory().add(stack("leather_boots"))) {
        }
        // With no room left, the helmet put back must be dropped instead, as the only dropped
        // stack.
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        server.tickServer();
        assertEquals(List.of(helmet), player.dropped);
    }

    @Test
    void damageWearsUnderArmorAndImmersiveArmorsPiecesProtect() {
        ItemStack chainmail = wear("gambeson", "chainmail_chestplate");
        wear("armor_coif", "immersive_armors:heavy_helmet");
        wear("padded_socks", "immersive_armors:wooden_boots");
        // A 10-point explosion with no attacker wears the chainmail chestplate by 2 and leaves
        // health at 12.
        player.hurtServer(server.overworld(), new DamageSource(ResourceLocation.parse("explosion"), null, null), 10);
        assertEquals(2, chainmail.getDamageValue());
        assertEquals(12, player.getHealth(), 1e-4);
        // Every nextFloat now gives 0.14, under the 0.25 chance of the wooden material's
        // ArrowBlockArmorEffect, so the arrow below is expected to be blocked with one sound.
        player.random = new Random() {
            @Override
            public float nextFloat() {
                return 0.14f;
            }
        };
        player.hurtServer(server.overworld(), new DamageSource(ResourceLocation.parse("arrow"), null, null), 5);
        assertEquals(12, player.getHealth(), 1e-4);
        assertEquals(1, server.overworld().sounds.size());
    }

    @Test
    void enchantmentsOfUnderArmorAreVisitedAtTheirArmorSlot() {
        // Only the helmet in armor_coif is enchanted, so exactly one visit is expected, reported
        // at HEAD.
        wearSet("chainmail", 1);
        List<EquipmentSlot> visited = new ArrayList<>();
        EnchantmentHelper.runIterationOnEquipment(player, (enchantment, level, stack, slot) -> visited.add(slot));
        assertEquals(List.of(EquipmentSlot.HEAD), visited);
    }

    @Test
    void heatingAndCoolingPairsChangeTemperatureButNotIntoTheExtremes() {
        // Four wool pieces take NEUTRAL to WARM but leave HOT at HOT.
        wearSet("toughasnails:wool", 0);
        assertEquals(TemperatureLevel.WARM, temperature(TemperatureLevel.NEUTRAL));
        assertEquals(TemperatureLevel.HOT, temperature(TemperatureLevel.HOT));
        wear("armor_coif", "toughasnails:leaf_helmet");
        wear("gambeson", "toughasnails:leaf_chestplate");
        assertEquals(TemperatureLevel.NEUTRAL, temperature(TemperatureLevel.NEUTRAL));
        // Four leaf pieces take WARM down to COLD and leave COLD at COLD.
        wearSet("toughasnails:leaf", 0);
        assertEquals(TemperatureLevel.COLD, temperature(TemperatureLevel.WARM));
        assertEquals(TemperatureLevel.COLD, temperature(TemperatureLevel.COLD));
    }

    @Test
    void theLoadedAccessoryModIsReadTrinketsFirst() {
        // Each accessory mod gets a different piece: leather boots in Curios, a leather chestplate
        // in Accessories, chainmail in Trinkets, so the item found shows which mod was read.
        wear("gambeson", "leather_boots");
        AccessorySlots.of("accessories", player).get("gambeson").setItem(0, stack("leather_chestplate"));
        AccessorySlots.of("trinkets", player).get("chest/gambeson").setItem(0, stack("chainmail_chestplate"));
        // Curios' boots come back while only curios is loaded; accessories then wins over Curios,
        // and trinkets_updated over both.
        assertSame(Items.LEATHER_BOOTS, CrossApiHelper.getUnderArmorForSlot(player, EquipmentSlot.CHEST).getItem());
        ModList.get().mods.add("accessories");
        assertEquals(List.of(Items.LEATHER_CHESTPLATE), CrossApiHelper.getAllEquipped(player).stream().map(ItemStack::getItem).toList());
        ModList.get().mods.add("trinkets_updated");
        assertTrue(CrossApiHelper.isItemEquipped(player, Items.CHAINMAIL_CHESTPLATE));
        assertEquals(1, CrossApiHelper.getEquippedItems(player, Items.CHAINMAIL_CHESTPLATE).size());
        // With none of the three loaded, nothing counts as equipped, though every slot still holds
        // an item.
        ModList.get().mods.removeAll(List.of("curios", "accessories", "trinkets_updated"));
        assertTrue(CrossApiHelper.getAllEquipped(player).isEmpty());
    }
}
