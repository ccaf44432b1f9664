/*
 * Exercises the under-armor mod through Trinkets slots named "<group>/underarmor". The mod is
 * loaded once alongside trinkets, toughasnails and immersive_armors, with its properties config in
 * a temporary folder. Each test gets its own server and player, which join registers with the
 * server. Tests place pieces with wear and wearSet, then tick, deal damage through hurt or render.
 * They check the armor modifier, effects, which armor stays on, messages, damage taken,
 * temperature, and the order and scale in which pieces are drawn.
 */
package dev.ixrano.underarmor;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AccessorySlots;
import stubs.Launcher;
import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;

/**
 * JUnit Jupiter makes a new instance per test by default, giving each test its own server and
 * player, while the config folder and Launcher state are shared.
 */
class UnderArmorModTest {
    private static Path config;
    private final MinecraftServer server = new MinecraftServer();
    private final ServerPlayer player = new ServerPlayer(server.overworld());

    @BeforeAll
    static void loadMod() throws Exception {
        config = Files.createTempDirectory("config");
        Launcher.load(List.of("trinkets", "toughasnails", "immersive_armors"), config);
    }

    @BeforeEach
    void join() {
        server.getPlayerList().getPlayers().add(player);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(id)).value());
    }

    /**
     * The slot name joins group and "underarmor" with a slash, e.g. wear("chest", ...) fills
     * "chest/underarmor"; TrinketsApi splits such names at the slash into group and slot.
     */
    private ItemStack wear(String group, String id) {
        ItemStack stack = stack(id);
        AccessorySlots.of("trinkets", player).get(group + "/underarmor").setItem(0, stack);
        return stack;
    }

    /**
     * Fills head, chest, legs and feet with the material's helmet, chestplate, leggings and boots,
     * then gives the first enchanted of them, in that order, armadura_ligera level 1; above 4
     * subList throws.
     */
    private void wearSet(String material, int enchanted) {
        List<ItemStack> set = List.of(wear("head", material + "_helmet"), wear("chest", material + "_chestplate"),
                wear("legs", material + "_leggings"), wear("feet", material + "_boots"));
        set.subList(0, enchanted).forEach(stack -> stack.enchant(Enchantment.byId(ResourceLocation.fromNamespaceAndPath(UnderArmorMod.MODID, "armadura_ligera")), 1));
    }

    /**
     * Returns health before minus health after one hit; attacker fills both entity fields of the
     * damage source and may be null.
     */
    private float hurt(String type, Entity attacker, float amount) {
        float health = player.getHealth();
        player.hurtServer(server.overworld(), new DamageSource(ResourceLocation.parse(type), attacker, attacker), amount);
        return health - player.getHealth();
    }

    @Test
    void configIsWrittenWithItsDefaultAndCanTurnRequirementsOff() throws Exception {
        Path file = config.resolve("underarmormod.properties");
        assertTrue(Files.readString(file).contains("enableArmorRequirements=true"));
        // With requirements off after the reload, the diamond chestplate, with nothing under it,
        // is expected to stay on through a tick.
        Files.writeString(file, "enableArmorRequirements=false");
        Config.load();
        player.setItemSlot(EquipmentSlot.CHEST, stack("diamond_chestplate"));
        server.tickServer();
        // The reset comes before the assertion, so it runs even if the check fails.
        Files.delete(file);
        Config.load();
        assertFalse(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
    }

    @Test
    void underArmorModifiersAreSummedAndResetWhenGone() {
        wear("chest", "chainmail_chestplate");
        wear("feet", "immersive_armors:heavy_boots");
        server.tickServer();
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(UnderArmorMod.MODID, "dynamic_add_value_armor");
        // Both pieces' armor is summed into the one modifier dynamic_add_value_armor, worth 8, and
        // the heavy boots add 0.1 knockback resistance.
        assertEquals(8, player.getAttribute(Attributes.ARMOR).getModifier(id).amount());
        assertEquals(0.1, player.getAttribute(Attributes.KNOCKBACK_RESISTANCE).getValue(), 1e-6);
        // Emptying both slots must remove that modifier after a tick, not leave it at 0.
        wear("chest", "air");
        wear("feet", "air");
        server.tickServer();
        assertNull(player.getAttribute(Attributes.ARMOR).getModifier(id));
    }

    @Test
    void chainmailSetSlowsUnderNormalArmorUnlessAllLightAndLightLeatherGivesSpeed() {
        // Plain boots under iron boots bring slowness; re-wearing the set with all four light and
        // waiting forty ticks removes it, and four light leather pieces give speed.
        wearSet("chainmail", 3);
        player.setItemSlot(EquipmentSlot.FEET, stack("iron_boots"));
        server.tickServer();
        assertTrue(player.hasEffect(MobEffects.SLOWNESS));
        wearSet("chainmail", 4);
        for (int i = 0; i < 40; i++) server.tickServer();
        assertFalse(player.hasEffect(MobEffects.SLOWNESS));
        wearSet("leather", 4);
        server.tickServer();
        assertTrue(player.hasEffect(MobEffects.SPEED));
    }

    @Test
    void heavyArmorNeedsChainmailAndLightArmorLeather() {
        // Under-armor: leather under head, chainmail under legs, nothing under chest or feet.
        wear("head", "leather_helmet");
        wear("legs", "chainmail_leggings");
        ItemStack helmet = stack("diamond_helmet");
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        player.setItemSlot(EquipmentSlot.CHEST, stack("iron_chestplate"));
        player.setItemSlot(EquipmentSlot.LEGS, stack("diamond_leggings"));
        player.setItemSlot(EquipmentSlot.FEET, stack("chainmail_boots"));
        // The diamond helmet is expected in inventory slot 0 and the iron chestplate gone, while
        // the diamond leggings and chainmail boots stay; the two messages come in the order shown.
        server.tickServer();
        assertSame(helmet, player.getInventory().getItem(0));
        assertTrue(player.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertFalse(player.getItemBySlot(EquipmentSlot.LEGS).isEmpty() || player.getItemBySlot(EquipmentSlot.FEET).isEmpty());
        assertEquals("[[red] This armor needs chainmail under-armor beneath it!, [red] This armor needs leather or chainmail under-armor beneath it!]",
                player.messages.toString());
        while (player.getInventory().add(stack("leather_boots"))) {
        }
        // With no room, the helmet put back is dropped on the next tick as the only dropped stack,
        // since the chest slot is still empty.
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        server.tickServer();
        assertEquals(List.of(helmet), player.dropped);
    }

    @Test
    void hurtArmorWearsUnderArmorAndImmersiveArmorsEffectsApply() {
        ItemStack chainmail = wear("chest", "chainmail_chestplate");
        wear("head", "immersive_armors:heavy_helmet");
        wear("legs", "immersive_armors:heavy_leggings");
        // Each heavy piece carries an ExplosionProtectionArmorEffect of 0.25, and the expected
        // loss from 10 damage is 10 × 0.75 × 0.75 = 5.625; the hit also wears the chainmail by 1.
        assertEquals(10 * 0.75f * 0.75f, hurt("explosion", null, 10), 1e-4);
        assertEquals(1, chainmail.getDamageValue());
        wear("feet", "immersive_armors:wooden_boots");
        // The overworld's random now gives 0.24, under the wooden boots' 0.25 arrow-block chance,
        // so the 5-point arrow is expected to do nothing and play one sound.
        server.overworld().random = new Random() {
            @Override
            public float nextFloat() {
                return 0.24f;
            }
        };
        assertEquals(0, hurt("arrow", null, 5));
        assertEquals(1, server.overworld().sounds.size());
        wear("chest", "immersive_armors:steampunk_chestplate");
        Entity attacker = new Entity(server.overworld());
        // With the steampunk chestplate, whose BouncingArmorEffect has strength 0.5, a 1-point
        // mob_attack from an attacker 2 blocks along x should set its x velocity to 0.5.
        attacker.setPos(2, 0, 0);
        hurt("mob_attack", attacker, 1);
        assertEquals(0.5, attacker.getDeltaMovement().x(), 1e-6);
    }

    @Test
    void heatingMinusCoolingPiecesChangeTemperature() {
        // One wool helmet moves NEUTRAL to WARM and four wool pieces reach HOT; three leaf pieces
        // with a wool helmet, two more cooling than heating, give COLD.
        wear("head", "toughasnails:wool_helmet");
        assertEquals(TemperatureLevel.WARM, TemperatureHelper.getTemperatureForPlayer(player, TemperatureLevel.NEUTRAL));
        wearSet("toughasnails:wool", 0);
        assertEquals(TemperatureLevel.HOT, TemperatureHelper.getTemperatureForPlayer(player, TemperatureLevel.NEUTRAL));
        wearSet("toughasnails:leaf", 0);
        wear("head", "toughasnails:wool_helmet");
        assertEquals(TemperatureLevel.COLD, TemperatureHelper.getTemperatureForPlayer(player, TemperatureLevel.NEUTRAL));
    }

    @Test
    void underArmorIsDrawnSlightlySmallerBeforeTheArmor() {
        wear("chest", "chainmail_chestplate");
        player.setItemSlot(EquipmentSlot.CHEST, stack("iron_chestplate"));
        HumanoidRenderState state = new HumanoidRenderState();
        new LivingEntityRenderer().extractRenderState(player, state, 0);
        SubmitNodeCollector collector = new SubmitNodeCollector();
        new HumanoidArmorLayer<>().submit(new PoseStack(), collector, 0, state, 0, 0);
        // The under-armor piece must be recorded first at scale 0.99 and the worn chestplate after
        // it at 1.0, so the smaller scale does not carry over to the armor.
        assertEquals(List.of("chest: minecraft:chainmail_chestplate at scale 0.99", "chest: minecraft:iron_chestplate at scale 1.0"), collector.submitted);
    }
}
