/*
 * Keeps one YAML file in the plugin's data folder together with its loaded FileConfiguration. The
 * constructor takes the plugin from HydroInstance.getPlugin() and makes sure the file exists,
 * either by copying the jar's resource of the same name or by creating an empty file. It then
 * loads the file once. Callers change the returned configuration in memory and call save to write
 * it back.
 */
package me.talterio.hydrolib.api.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import me.talterio.hydrolib.api.HydroInstance;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class HydroFile {

    private final File file;

    private final FileConfiguration config;

    // NAME.yml in the plugin's data folder, copied from the plugin's jar when it has one
    public HydroFile(final String name) throws IOException
    {
        final Plugin plugin = HydroInstance.getPlugin();
        this.file = new File(plugin.getDataFolder(), name + ".yml");
        if (!this.file.exists())
        {
            // mkdirs makes a data folder that does not exist yet, so the copy or create below has
            // a place to write.
            this.file.getParentFile().mkdirs();
            try (InputStream resource = plugin.getResource(name + ".yml")) {
                if (resource != null)
                    Files.copy(resource, this.file.toPath());
                else
                    this.file.createNewFile();
            }
        }
        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    public FileConfiguration get() {
        return config;
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            // A failed write is only logged, so the caller gets no exception and the changes stay
            // in memory only.
            Bukkit.getLogger().warning("couldn't save " + file.getName() + ": " + e.getMessage());
        }
    }
}
