// Stand-in for Minecraft's Component: a styled text from assets/<ns>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

import stubs.Data;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private ChatFormatting style;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public String getString() {
        String[] parts = key.split("\\.");
        if (parts.length > 1 && !LANGUAGE.containsKey(key)) {
            for (JsonObject lang : Data.jsons("assets/" + parts[1] + "/lang/en_us.json")) {
                lang.entrySet().forEach(e -> LANGUAGE.putIfAbsent(e.getKey(), e.getValue().getAsString()));
            }
        }
        return LANGUAGE.getOrDefault(key, key);
    }

    @Override
    public String toString() {
        // Shows the style name and translated text here; Minecraft's toString describes the
        // component's contents and style without translating.
        return (style == null ? "" : "[" + style.name().toLowerCase() + "] ") + getString();
    }
}
