/*
 * Checks the start-up messages, the three files written to the plugin folder, and that a mute
 * survives stopping the server and starting a new one on the same folder.
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerHarness {

    @Test
    void enablesWithItsFilesAndKeepsDataOverARestart() throws Exception {
        // This is read before any run, which would clear the start-up output.
        String started = shown.toString(StandardCharsets.UTF_8);
        assertTrue(started.contains("[console] §bH2OBan - Punishments, redefined.") && started.contains("[console] §aH2OBan - Loaded successfully"));
        File files = new File(folder, "plugins/H2OBan");
        assertTrue(new File(files, "config.yml").isFile() && new File(files, "data.yml").isFile());
        assertTrue(Files.readString(new File(files, "settings.yml").toPath()).contains("{STAFF}"));
        run("mute Steve spam");
        assertTrue(run("stop").contains("[console] §cH2OBan - Disabled."));
        // start builds a new server over the same temporary folder, so the mute must come from
        // saved data.
        start();
        assertTrue(plugin.isMuted("Steve"));
    }
}
