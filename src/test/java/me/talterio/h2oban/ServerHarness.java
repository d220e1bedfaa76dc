/*
 * Base class for the H2OBan tests. Before each test it builds a StandInServer in a fresh temporary
 * folder, loads H2OBan from the plugin.yml on the test class path, and enables it. After each test
 * the server is stopped. All server output goes into one UTF-8 buffer, which run clears and
 * returns for each batch of console lines. data and record read data.yml back from disk.
 */
package me.talterio.h2oban;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// H2OBan loaded from its plugin.yml in the stand-in server, as the README's start loads it
abstract class ServerHarness {

    @TempDir
    File folder;

    /**
     * The buffer is kept across start, so StartTest can read the start-up output before any run
     * clears it.
     */
    final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    StandInServer server;
    H2OBan plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(shown, true, StandardCharsets.UTF_8));
        ClassLoader loader = getClass().getClassLoader();
        // The loaded plugin is cast to H2OBan so tests can call its methods directly.
        plugin = (H2OBan) server.load(loader, loader.getResource("plugin.yml"));
        server.enable();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    // what the server shows while it takes these console lines
    String run(String... lines) {
        // Clearing first makes each result hold only the output of these lines.
        shown.reset();
        for (String line : lines) {
            server.console(line);
        }
        return shown.toString(StandardCharsets.UTF_8);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    FileConfiguration data() {
        // The file is read again on every call, so only what the plugin has saved is seen.
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/H2OBan/data.yml"));
    }

    // the first record under path, e.g. "bans.UUID", as data.yml holds it
    ConfigurationSection record(String path) {
        ConfigurationSection records = data().getConfigurationSection(path);
        // This throws when the path has no records. First means first in the key order the stub
        // section keeps, which is insertion order.
        return records.getConfigurationSection(records.getKeys(false).iterator().next());
    }

    static UUID uuid(String name) {
        // The id comes from whichever server the static Bukkit facade was last given.
        return Bukkit.getOfflinePlayer(name).getUniqueId();
    }
}
