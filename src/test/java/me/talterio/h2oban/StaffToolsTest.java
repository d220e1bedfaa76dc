/*
 * Checks kick, lockdown, the login data kept for each player, /player and /alts. Each check goes
 * through the transcript or data.yml.
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.Test;

class StaffToolsTest extends ServerHarness {

    @Test
    void kickAnnouncesOrSaysThePlayerIsNotThere() {
        run("join Bob 127.0.0.4", "join Alex 127.0.0.3 op", "join Bobby 127.0.0.9");
        String shown = run("Alex: /kick Bob -s rude");
        // The reason line starts with two spaces, because the reason is padded.
        assertTrue(shown.contains("[Bob] (kicked) §c§lKicked") && shown.contains("[Bob]  rude "));
        assertTrue(shown.contains("[Alex] §8§l(Silent) §4Alex §ahas kicked Bob §afor:§r rude "));
        // After the kick Bob is gone, and Bobby, who is online, is not taken for Bob.
        assertTrue(run("Alex: /kick Bob").contains("[Alex] §cCould not find that player"));
        // From the console the same answer goes out as a warning log line.
        assertTrue(run("kick Bob").contains("[console] [WARNING] §cCould not find that player"));
    }

    @Test
    void lockdownKicksAndRefusesNonStaffUntilItIsLifted() {
        run("join Bob 127.0.0.4", "join Alex 127.0.0.3 op");
        String shown = run("Alex: /lockdown");
        assertTrue(shown.contains("[Alex] §8§l(Silent) §4Alex §aenabled §4lockdown mode."));
        assertTrue(shown.contains("[Bob] (kicked) §cThis server entered §4lockdown §cmode."));
        // Alex is an op and stays online through the lockdown.
        assertFalse(shown.contains("[Alex] (kicked)"));
        // A join during lockdown is kicked right after joining, not refused. The message differs
        // slightly from the one sent when lockdown begins.
        assertTrue(run("join Bob 127.0.0.4").contains("[Bob] (kicked) §cThis server entered §4lockdown mode."));
        assertTrue(run("lockdown").contains("[Alex] §8§l(Silent) §4§4§lConsole §adisabled §4lockdown mode."));
        assertFalse(run("join Bob 127.0.0.4").contains("kicked"));
    }

    @Test
    void joinRecordsLoginsAddressesAndLaterTheDisplayName() {
        run("join Steve 127.0.0.2", "quit Steve", "join Steve 127.0.0.8");
        ConfigurationSection player = data().getConfigurationSection("players." + uuid("Steve"));
        // Each join counts one login, two here.
        assertEquals(2, player.getInt("logins"));
        assertTrue(player.getBoolean("logged_in") && player.contains("first_login") && player.contains("last_login"));
        // Each address is listed once, in the order first seen.
        assertEquals(List.of("127.0.0.2", "127.0.0.8"), player.getStringList("ips"));
        assertFalse(player.contains("dname"));
        // dname appears only after 40 ticks, not at join.
        ticks(40);
        assertEquals("Steve", data().getString("players." + uuid("Steve") + ".dname"));
    }

    @Test
    void playerInfoShowsLoginsOrThatTheyNeverJoined() {
        run("join Steve 127.0.0.2", "join Alex 127.0.0.3 op");
        assertTrue(run("Alex: /player Steve").contains("[Alex] §9Logins§7: §b1"));
        assertTrue(run("Alex: /player Nobody").contains("[Alex] §4§l[!] §cThey've never logged into this server."));
    }

    @Test
    void altsColourBannedAndMutedNamesOnTheSameAddress() {
        run("join Steve 127.0.0.2", "join Bob 127.0.0.2", "join Carl 127.0.0.2", "join Alex 127.0.0.3 op", "ban Bob", "mute Carl");
        // The count includes Steve himself. The banned Bob is red, the muted Carl is yellow, and
        // others are grey.
        assertTrue(run("Alex: /alts Steve").contains("[Alex] §7Alts (3): §7Steve§7 §cBob§7 §eCarl§7 "));
        assertTrue(run("Alex: /alts Nobody").contains("[Alex] §cNo records matched a user by the name of §eNobody"));
        // From the console the command only sends a notice.
        assertTrue(run("alts Steve").contains("[console] §eConsole alt checking coming soon!"));
    }
}
