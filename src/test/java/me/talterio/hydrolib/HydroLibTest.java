package me.talterio.hydrolib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.talterio.hydrolib.api.HydroInstance;
import me.talterio.hydrolib.api.config.HydroFile;
import me.talterio.hydrolib.api.time.HydroDuration;
import me.talterio.hydrolib.api.time.HydroDurationFormat;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class HydroLibTest {

    @TempDir
    File folder;

    @Test
    void durationsAddUpAndReadBackInWords() {
        // 1d is 86400 seconds and 12h is 43200, which gives 129600.
        assertEquals(129600, new HydroDuration("1d12h").getSeconds());
        // Each unit once, from year to second, reads back as words with a trailing space.
        assertEquals("1 year 1 month 1 week 1 day 1 hour 1 minute 1 second ",
                new HydroDurationFormat(new HydroDuration("1y1mo1w1d1h1m1s").getSeconds()).get());
        // Each is rejected: soon has no pair, 10 has no unit, x is no unit, the space breaks the
        // run, and the empty text has nothing.
        for (String text : List.of("soon", "10", "5x", "1d 2h", "")) {
            assertThrows(IllegalArgumentException.class, () -> new HydroDuration(text), text);
        }
    }

    @Test
    void loadsAsItsOwnPluginAndItsFilesKeepWhatIsSaved() throws Exception {
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        StandInServer server = new StandInServer(folder, new PrintStream(shown, true, StandardCharsets.UTF_8));
        // The path is relative to the working directory, so the test must run from the project
        // root.
        JavaPlugin lib = server.load(getClass().getClassLoader(), new File("src/hydrolib/plugin.yml").toURI().toURL());
        server.enable();
        assertTrue(shown.toString(StandardCharsets.UTF_8).contains("[console] Loaded HydroLib as a plugin."));
        // HydroFile takes its plugin from HydroInstance, so the instance is made first.
        new HydroInstance("HydroLib", lib);
        HydroFile file = new HydroFile("data");
        file.getConfig().set("players.one.logins", 3);
        file.save();
        // A second HydroFile loads the file from disk again, so the 3 proves that save wrote it.
        assertEquals(3, new HydroFile("data").get().getInt("players.one.logins"));
        assertTrue(new File(folder, "plugins/HydroLib/data.yml").isFile());
        // This class has no @AfterEach, so the server is stopped here.
        server.stop();
    }
}
