/*
 * Calls H2OBan's methods for other plugins directly, without commands, and checks them against
 * data.yml and against a mute made by command. ServerHarness gives each test a fresh server.
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ApiTest extends ServerHarness {

    @Test
    void muteReasonAndAuthorFollowTheActiveMute() {
        run("join Alex 127.0.0.3 op", "Alex: /mute Steve spamming");
        assertTrue(plugin.getMuteReason("Steve").contains("spamming"));
        // The author comes back as the issuer's UUID string, not the name.
        assertEquals(uuid("Alex").toString(), plugin.getMuteAuthor("Steve"));
        run("Alex: /unmute Steve");
        assertNull(plugin.getMuteReason("Steve"));
        assertNull(plugin.getMuteAuthor("Steve"));
    }

    @Test
    void callsForOtherPluginsRecordAndToggle() {
        plugin.addBan("Steve", " x", uuid("Alex"));
        assertTrue(plugin.isBanned(uuid("Steve")));
        plugin.removeBan("Steve", "Alex", " y");
        assertFalse(plugin.isBanned(uuid("Steve")));
        plugin.addMute("Steve", " first", "10m", uuid("Alex"));
        plugin.addMute("Steve", " second", "10m", uuid("Alex"));
        // Two addMute calls in a row leave only one record under Steve's mutes.
        assertEquals(1, data().getConfigurationSection("mutes." + uuid("Steve")).getKeys(false).size());
        assertTrue(plugin.isMuted(uuid("Steve")));
        plugin.removeMute("Steve", "Alex", " w");
        assertFalse(plugin.isMuted("Steve"));
        // Each toggle returns the new state. Calling it twice puts the flag back where it started.
        assertTrue(plugin.chatToggle());
        assertFalse(plugin.chatToggle());
        assertTrue(plugin.lockdownToggle());
        assertFalse(plugin.lockdownToggle());
        assertEquals("§4§lConsole", plugin.playerDisplayName(plugin.getConsoleUUID()));
        run("join Steve 127.0.0.2");
        // The display name is read after 40 ticks, the same wait StaffToolsTest needs before dname
        // is stored.
        ticks(40);
        assertEquals("Steve", plugin.playerDisplayName("Steve"));
    }
}
