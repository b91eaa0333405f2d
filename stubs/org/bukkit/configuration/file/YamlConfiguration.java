// Stand-in for the Bukkit server API, written for this project: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> values) {
        super(values);
    }

    // A missing file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Text that is not valid YAML, or not a map of keys, throws IllegalArgumentException.
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            Object loaded = new Yaml().load(reader);
            return new YamlConfiguration(loaded == null ? new LinkedHashMap<>() : (Map<String, Object>) loaded);
        } catch (YAMLException | ClassCastException e) {
            throw new IllegalArgumentException("Invalid YAML configuration: " + e.getMessage(), e);
        }
    }
}
