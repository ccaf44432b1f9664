// Stand-in for the host (the game with NeoForge or Fabric): loads the mod, makes a server with one player, runs actions from standard input.
package stubs;

import com.electronwill.nightconfig.core.Config;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import toughasnails.api.temperature.TemperatureHelper;
import toughasnails.api.temperature.TemperatureLevel;

public class Launcher {
    private static final String TOML = "META-INF/neoforge.mods.toml";
    private static final EquipmentSlot[] ARMOR = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
    public static ModContainer container;

    public static void main(String[] args) throws Exception {
        List<String> mods = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--mods")) mods.addAll(List.of(args[i + 1].split(",")));
        }
        load(mods, Path.of("config"));
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server.overworld());
        server.getPlayerList().getPlayers().add(player);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null;) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                run(server, player, words);
            } catch (ArrayIndexOutOfBoundsException e) {
                say("missing argument for " + words[0]);
            } catch (IllegalArgumentException e) {
                say(e.getMessage());
            }
        }
    }

    /** Loads the mod on the class path as its loader does, with the other mods present and configs in the folder given. */
    public static void load(Collection<String> mods, Path configDir) throws Exception {
        ModList.get().mods.addAll(mods);
        FabricLoader.getInstance().mods.addAll(mods);
        FabricLoader.getInstance().configDir = configDir;
        if (mods.contains("toughasnails")) Class.forName("toughasnails.api.item.TANItems");
        if (mods.contains("immersive_armors")) Class.forName("immersive_armors.Items");
        JsonObject fabric = Data.json("fabric.mod.json");
        if (fabric != null) {
            // Only main entrypoints run here; Fabric also runs client entrypoints when the game is
            // a client.
            for (JsonElement entrypoint : fabric.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
            }
            return;
        }
        // Only the first mod listed in the file is loaded here; NeoForge loads each mod the file
        // lists.
        String modId = Data.tomls(TOML).get(0).<List<Config>>get("mods").get(0).get("modId");
        String root = Data.all(TOML).get(0).toString().replace(TOML, "");
        for (String file : Data.walk(new URL(root), "")) {
            if (!file.endsWith(".class")) continue;
            try (InputStream in = new URL(root + file).openStream()) {
                if (!new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
            }
            Class<?> modClass = Class.forName(file.replace(".class", "").replace('/', '.'));
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            IEventBus modBus = BusBuilder.builder().build();
            container = new ModContainer(modId);
            Constructor<?> constructor = modClass.getConstructors()[0];
            // Any parameter that is neither the bus nor the container gets the dist here; NeoForge
            // rejects constructor parameters of types it does not supply.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : FMLEnvironment.dist).toArray());
            // Every config is read from the folder given before setup here; NeoForge loads server
            // configs only when a world starts, from that world's serverconfig folder.
            for (ModConfig config : container.getConfigs()) {
                config.spec().load(configDir.resolve(config.fileName()));
            }
            modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        }
    }

    private static void run(MinecraftServer server, ServerPlayer player, String[] words) throws Exception {
        switch (words[0]) {
            case "equip" -> {
                Item item = item(words[2]);
                EquipmentSlot armor = armorSlot(words[1]);
                if (armor != null && item != Items.AIR && item.slot != armor) throw new IllegalArgumentException(item + " is not worn on the " + words[1]);
                if (armor != null) player.setItemSlot(armor, new ItemStack(item));
                for (SimpleContainer slot : armor != null ? List.<SimpleContainer>of() : accessorySlots(player, words[1])) slot.setItem(0, new ItemStack(item));
                say("equipped " + item + " in " + words[1]);
            }
            case "enchant" -> {
                Holder<Enchantment> enchantment = Enchantment.byId(ResourceLocation.parse(words[2]));
                if (enchantment == null) throw new IllegalArgumentException("unknown enchantment " + words[2]);
                EquipmentSlot armor = armorSlot(words[1]);
                List<ItemStack> stacks = new ArrayList<>(armor != null ? List.of(player.getItemBySlot(armor)) : List.of());
                accessorySlots(player, words[1]).forEach(slot -> stacks.add(slot.getItem(0)));
                for (ItemStack stack : stacks) {
                    if (!enchantment.value().isSupportedItem(stack)) throw new IllegalArgumentException(stack + " cannot support that enchantment");
                    stack.enchant(enchantment, 1);
                    say("enchanted " + stack);
                }
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) server.tickServer();
                say("ran " + ticks + " tick(s)");
            }
            case "hurt" -> {
                ResourceLocation type = ResourceLocation.parse(words[1]);
                Entity attacker = new Entity(server.overworld());
                attacker.setPos(1, 0, 0);
                DamageSource source = type.getPath().endsWith("_attack") ? new DamageSource(type, attacker, attacker) : new DamageSource(type, null, null);
                float health = player.getHealth();
                player.hurtServer(server.overworld(), source, Float.parseFloat(words[2]));
                say("took " + (health - player.getHealth()) + " damage, health " + player.getHealth());
                if (source.getEntity() != null) say("attacker's motion " + attacker.getDeltaMovement());
            }
            case "temperature" -> say("temperature " + TemperatureHelper.getTemperatureForPlayer(player, TemperatureLevel.valueOf(words[1].toUpperCase())));
            case "render" -> {
                HumanoidRenderState state = new HumanoidRenderState();
                new LivingEntityRenderer().extractRenderState(player, state, 0);
                SubmitNodeCollector collector = new SubmitNodeCollector();
                new HumanoidArmorLayer<>().submit(new PoseStack(), collector, 15728880, state, 0, 0);
                collector.submitted.forEach(s -> say("drew " + s));
            }
            case "config-screen" -> say((container == null ? "no config screen"
                    : container.getCustomExtension(IConfigScreenFactory.class).map(f -> f.createScreen(container, null).toString()).orElse("no config screen")));
            case "show" -> show(player);
            default -> throw new IllegalArgumentException("unknown action " + words[0]);
        }
    }

    private static void show(ServerPlayer player) {
        say("health " + player.getHealth());
        for (Holder<Attribute> attribute : List.of(Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE)) {
            say(attribute + " " + player.getAttribute(attribute).getValue() + " " + player.getAttribute(attribute).getModifiers());
        }
        say("effects " + player.getActiveEffectsMap().values());
        for (EquipmentSlot slot : ARMOR) say(slot.getName() + ": " + player.getItemBySlot(slot));
        for (String mod : List.of("trinkets", "curios", "accessories")) {
            if (ModList.get().mods.stream().anyMatch(id -> id.startsWith(mod))) {
                AccessorySlots.of(mod, player).forEach((id, slot) -> say(mod + " " + id + ": " + slot.getItem(0)));
            }
        }
        List<String> enchantments = new ArrayList<>();
        EnchantmentHelper.runIterationOnEquipment(player, (enchantment, level, stack, slot) -> enchantments.add(enchantment + " " + level + " of " + stack.getItem() + " at " + slot.getName()));
        say("enchantments in effect " + enchantments);
        say("inventory " + player.getInventory());
        say("dropped " + player.dropped);
        say("messages " + player.messages);
        say("sounds " + player.level().sounds);
    }

    private static void say(Object text) {
        System.out.println("  " + text);
    }

    private static Item item(String id) {
        Holder<Item> item = BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(id));
        if (item == null) throw new IllegalArgumentException("unknown item " + id);
        return item.value();
    }

    private static EquipmentSlot armorSlot(String name) {
        return Arrays.stream(ARMOR).filter(slot -> slot.getName().equals(name)).findFirst().orElse(null);
    }

    /** The slots of that name in the loaded accessory mods; Trinkets' are also found without their group. */
    private static List<SimpleContainer> accessorySlots(ServerPlayer player, String name) {
        List<SimpleContainer> found = new ArrayList<>();
        for (String mod : List.of("trinkets", "curios", "accessories")) {
            if (ModList.get().mods.stream().noneMatch(id -> id.startsWith(mod))) continue;
            AccessorySlots.of(mod, player).forEach((id, slot) -> {
                if (id.equals(name) || id.endsWith("/" + name)) found.add(slot);
            });
        }
        if (found.isEmpty() && armorSlot(name) == null) throw new IllegalArgumentException("unknown slot " + name);
        return found;
    }
}
