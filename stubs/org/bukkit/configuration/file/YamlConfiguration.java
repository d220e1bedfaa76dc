// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // an absent file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                // A top level that is a list or a scalar leaves the configuration empty with no
                // log line, where Bukkit reports the file as invalid; an empty file gives an empty
                // configuration in both.
                if (new Yaml().load(in) instanceof Map<?, ?> root) {
                    read(root, config);
                }
            } catch (IOException | RuntimeException e) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(write(this));
    }

    private static void read(Map<?, ?> from, ConfigurationSection to) {
        from.forEach((key, value) -> {
            if (value instanceof Map<?, ?> map) {
                read(map, to.createSection(String.valueOf(key)));
            } else {
                to.set(String.valueOf(key), value);
            }
        });
    }

    private static Map<String, Object> write(ConfigurationSection from) {
        Map<String, Object> to = new LinkedHashMap<>();
        for (String key : from.getKeys(false)) {
            Object value = from.get(key);
            to.put(key, value instanceof ConfigurationSection section ? write(section) : value);
        }
        return to;
    }
}
