// Stand-in for NeoForge's ModConfigSpec, on night-config's TOML.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) {
        this.values = values;
    }

    /** Reads the values from the file, writing those it lacks with their defaults and comments. */
    public void load(Path file) throws java.io.IOException {
        Files.createDirectories(file.getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).build()) {
            config.load();
            for (BooleanValue value : values) {
                if (!(config.get(value.path) instanceof Boolean)) {
                    config.set(value.path, value.defaultValue);
                    config.setComment(value.path, value.comment);
                }
                value.value = config.get(value.path);
            }
            config.save();
        }
    }

    @Override
    public String toString() {
        return values.stream().map(v -> String.join(".", v.path) + " = " + v.value).toList().toString();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<BooleanValue> values = new ArrayList<>();
        private String comment;

        /**
         * A pending comment waits for the next value here; NeoForge's push attaches it to the
         * section instead.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * Popping with no open section throws IndexOutOfBoundsException here rather than
         * NeoForge's IllegalArgumentException.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            BooleanValue value = new BooleanValue(valuePath, defaultValue, comment);
            values.add(value);
            comment = null;
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class BooleanValue {
        private final List<String> path;
        private final boolean defaultValue;
        private final String comment;
        private Boolean value;

        private BooleanValue(List<String> path, boolean defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        public Boolean get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }
    }
}
