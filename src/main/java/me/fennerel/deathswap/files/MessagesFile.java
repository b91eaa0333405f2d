package me.fennerel.deathswap.files;

import java.io.File;
import java.io.IOException;

import me.fennerel.deathswap.DeathSwap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * messages.yml in the plugin's data folder: every text that the plugin sends.
 */
public class MessagesFile {

    private static File file;
    private static FileConfiguration messages;

    // Finds or creates messages.yml and loads it
    public static void setup() {
        file = new File(DeathSwap.plugin.getDataFolder(), "messages.yml");

        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                System.out.println("[DeathSwap] Could not create messages.yml");
            }
        }

        messages = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() {
        return messages;
    }

    public static void save() {
        try {
            messages.save(file);
        } catch (IOException e) {
            System.out.println("[DeathSwap] Could not save messages.yml");
        }
    }

    // Throws IllegalArgumentException when the file is not valid YAML; the loaded texts stay then.
    public static void reloadMessagesData() {
        messages = YamlConfiguration.loadConfiguration(file);
    }

}
