/*
 * Walks the /check menus. Opening one shows four category items, clicking a category lists that
 * player's records, and clicking a record flips it between active and inactive. Flipping the
 * record also lifts or restores the ban or mute itself.
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CheckTest extends ServerHarness {

    @Test
    void banRecordsListAndClicksLiftOrPutBackTheBan() {
        run("join Alex 127.0.0.3 op", "ban Steve griefing");
        String shown = run("Alex: /check Steve");
        // Menu lines in the transcript are slot, material and item name.
        assertTrue(shown.contains("[Alex] (inventory) Select a category (27 slots)"));
        assertTrue(shown.contains("10: DIAMOND_AXE §b§lWarnings") && shown.contains("12: BOOK §e§lMutes"));
        assertTrue(shown.contains("14: BARRIER §c§lBans") && shown.contains("16: REDSTONE_BLOCK §4§lBlacklists"));
        assertFalse(run("click Alex 32").contains("[Alex] (inventory)")); // slot 14 of Alex's own inventory, below
        // The Warnings category answers with a message and opens no list.
        assertTrue(run("click Alex 10").contains("[Alex] §cThis feature is currently §4§lhard disabled"));
        shown = run("click Alex 14");
        assertTrue(shown.contains("[Alex] (inventory) Displaying bans") && shown.contains("0: EMERALD_BLOCK §a§l(Active)"));
        // The issuer is shown by display name, so a console ban shows the console's coloured name.
        assertTrue(shown.contains("§eReason: §cgriefing") && shown.contains("§eIssuer: §6§4§lConsole"));
        assertTrue(run("click Alex 0").contains("§ainto an §cinactive §aban. (player unbanned)"));
        assertFalse(plugin.isBanned(uuid("Steve")));
        assertTrue(run("join Steve 127.0.0.2").contains("Steve joined the game"));
        // Steve quits so that the later join tests the restored ban.
        run("quit Steve", "Alex: /check Steve", "click Alex 14");
        assertTrue(run("click Alex 0").contains("§ainto an active ban."));
        assertTrue(plugin.isBanned(uuid("Steve")));
        assertTrue(run("join Steve 127.0.0.2").contains("[Steve] (refused)"));
    }

    @Test
    void muteRecordsToggleAndNoRecordsIsSaid() {
        // Steve has never joined. The console mute is made for the name alone.
        run("join Alex 127.0.0.3 op", "mute Steve spam", "Alex: /check Steve");
        assertTrue(run("click Alex 12").contains("0: EMERALD_BLOCK §a§l(Active)"));
        run("click Alex 0");
        assertFalse(plugin.isMuted("Steve"));
        run("Alex: /check Steve");
        // After unmuting, the same record shows as inactive with a redstone block.
        assertTrue(run("click Alex 12").contains("0: REDSTONE_BLOCK §c§l(Inactive)"));
        run("click Alex 0");
        assertTrue(plugin.isMuted("Steve"));
        // Nobody has no records, so clicking Bans gives a message and no list.
        run("Alex: /check Nobody");
        assertTrue(run("click Alex 14").contains("[Alex] §cThat player has no previous records for that type of punishment."));
    }
}
