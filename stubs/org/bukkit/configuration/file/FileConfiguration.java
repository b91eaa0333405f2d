// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    // A path missing from the file falls back to its default.
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value != null ? value : find(defaults, path);
    }

    @SuppressWarnings("unchecked")
    public void addDefault(String path, Object value) {
        Map<String, Object> map = defaults;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        map.put(keys[keys.length - 1], value);
    }

    public Options options() {
        return options;
    }

    // With copyDefaults(true) the defaults missing from the values are written too; the values stay.
    public void save(File file) throws IOException {
        if (options.copyDefaults) {
            copyMissing(defaults, values);
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Bukkit's save creates missing parent folders before writing, while here a missing folder
        // makes the write throw an IOException.
        Files.writeString(file.toPath(), new Yaml(dumper).dump(values));
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> into) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object value = entry.getValue();
            Object present = into.computeIfAbsent(entry.getKey(), key -> value instanceof Map ? new LinkedHashMap<String, Object>() : value);
            if (value instanceof Map && present instanceof Map) {
                copyMissing((Map<String, Object>) value, (Map<String, Object>) present);
            }
        }
    }

    public static class Options {

        private boolean copyDefaults;

        public boolean copyDefaults() {
            return copyDefaults;
        }

        public Options copyDefaults(boolean copyDefaults) {
            this.copyDefaults = copyDefaults;
            return this;
        }
    }
}
