/*
 * Checks ban, blacklist and manual_ban as a player or the console issues them. Each test reads
 * back the transcript that run returns and the data.yml the plugin saved. In the expected strings
 * each line is tagged with who saw it, such as [Steve] or [console]. Kicks and turned-away joins
 * are marked (kicked) and (refused).
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.Test;

class BanTest extends ServerHarness {

    @Test
    void banKicksWithTheScreenRecordsItAndRefusesTheName() {
        run("join Steve 127.0.0.2", "join Alex 127.0.0.3 op");
        // shown holds only what this one command produced, because run clears the buffer first.
        String shown = run("Alex: /ban Steve griefing");
        assertTrue(shown.contains("[Steve] (kicked) §4§lYou are permanently banned from this server."));
        assertTrue(shown.contains("[Steve] §cReason: §fgriefing") && shown.contains("[Steve] §cBanned by: §fAlex"));
        assertTrue(shown.contains("[Steve] §7You may appeal this ban on our forums."));
        assertTrue(shown.contains("[console] §4Alex §ahas permanently banned"));
        ConfigurationSection ban = record("bans." + uuid("Steve"));
        assertTrue(ban.getBoolean("active"));
        // The stored reason keeps the spaces around the words, " griefing ", and is compared
        // exactly.
        assertEquals(" griefing ", ban.getString("reason"));
        // issuer holds a UUID string, while unissuer in the unban test holds the plain name.
        assertEquals(uuid("Alex").toString(), ban.getString("issuer"));
        assertTrue(run("join Steve 127.0.0.2").contains("[Steve] (refused)"));
    }

    @Test
    void silentBanOfAnOfflineNameReachesOnlyHolders() {
        // Ghostly is online, so banning Ghost must take the whole offline name and not match
        // Ghostly by its start.
        run("join Alex 127.0.0.3 op", "join Bob 127.0.0.4", "join Ghostly 127.0.0.6");
        String shown = run("Alex: /ban Ghost -s alt account");
        assertTrue(shown.contains("[Alex] §8§l(Silent) §4Alex §ahas permanently banned"));
        // Bob has no permission, so a silent ban reaches him not at all.
        assertFalse(shown.contains("[Bob]"));
        assertTrue(plugin.isBanned(uuid("Ghost")));
        assertTrue(run("join Ghost 127.0.0.5").contains("[Ghost] (refused)"));
    }

    @Test
    void staffCanBeProtectedAndOthersNeedThePermissionAndAName() {
        run("join Alex 127.0.0.3 op", "join Mod 127.0.0.6 op", "join Bob 127.0.0.4");
        // The option is set on the live configuration and not saved to disk. It still takes effect
        // for the next command.
        plugin.getData().getConfig().set("prevent-staff-bans", true);
        assertTrue(run("Alex: /ban Mod").contains("[Alex] §cI'm sorry, but you cannot ban them."));
        assertTrue(run("Bob: /ban Alex").contains("[Bob] §cI'm sorry, but you do not have permission to perform this command."));
        // With no name the command falls back to the usage, which the stub PluginCommand shows
        // when the executor returns false.
        assertTrue(run("Alex: /ban").contains("[Alex] /ban <player> [-s] [reason] [-nr]"));
        // None of the three refused attempts wrote a bans section.
        assertFalse(data().contains("bans"));
    }

    @Test
    void unbanEndsTheRecordAndLetsTheNameJoin() {
        // names are taken whole: Stevenson, online, is neither banned nor pardoned for Steve or Ste
        assertFalse(run("join Stevenson 127.0.0.8", "ban Steve griefing", "ban Ste spam", "join Alex 127.0.0.3 op").contains("(kicked)"));
        assertTrue(run("Alex: /unban Steve appealed").contains("[console] §4Alex §ahas unbanned §cSteve §afor:§r appealed "));
        ConfigurationSection ban = record("bans." + uuid("Steve"));
        assertFalse(ban.getBoolean("active"));
        // The unban records the issuer by name and the reason with its surrounding spaces.
        assertEquals("Alex", ban.getString("unissuer"));
        assertEquals(" appealed ", ban.getString("unreason"));
        assertTrue(ban.contains("undate"));
        assertTrue(run("join Steve 127.0.0.2").contains("Steve joined the game"));
        // Ste was banned from the console at the start of this test, and a console unban lets that
        // name back in.
        assertTrue(run("unban Ste", "join Ste 127.0.0.5").contains("Ste joined the game"));
    }

    @Test
    void blacklistBansTheAddressForEveryName() {
        run("join Bob 127.0.0.2", "join Alex 127.0.0.3 op", "join Ghostly 127.0.0.6");
        // The blacklist covers the address. Carl on Bob's address is refused, and so is Bob from a
        // new address.
        assertTrue(run("Alex: /blacklist Bob cheating").contains("[Bob] (kicked) §4§lPermanent blacklist/IP ban"));
        assertTrue(run("join Carl 127.0.0.2").contains("[Carl] (refused)"));
        assertTrue(run("join Bob 127.0.0.7").contains("[Bob] (refused)"));
        // Unlike ban, blacklist needs a player online under that exact name. Ghostly does not
        // count for Ghost.
        assertTrue(run("Alex: /blacklist Ghost").contains("[Alex] §cCould not find that player"));
    }

    @Test
    void consoleBlacklistsAnAddressThatIsNoOnlineName() {
        // From the console the target is a literal address, and the console's name carries a
        // doubled colour prefix.
        assertTrue(run("blacklist 127.0.0.9 -s proxy").contains("[console] §8§l(Silent) §4§4§lConsole §ahas permanently blacklisted §c127.0.0.9"));
        assertTrue(run("join Dan 127.0.0.9").contains("[Dan] (refused)"));
        // Dan is offline and Danny is online, so blacklisting Dan kicks no one.
        assertFalse(run("join Danny 127.0.0.10", "blacklist Dan").contains("(kicked)"));
    }

    @Test
    void manualBanKicksWithTheScreenAndKeepsNoRecord() {
        run("join Zed 127.0.0.5", "join Alex 127.0.0.3 op");
        String shown = run("manual_ban Zed -s -alert hacking");
        assertTrue(shown.contains("[Zed] (kicked) §4§lYou are permanently banned from this server.") && shown.contains("hacking"));
        // The join below is still refused even though data.yml has no bans section.
        assertFalse(data().contains("bans"));
        assertTrue(run("join Zed 127.0.0.5").contains("[Zed] (refused)"));
        // An op sending /manual_ban sees no output at all.
        assertEquals("", run("Alex: /manual_ban Alex"));
        assertFalse(run("join Zedd 127.0.0.6", "manual_ban Zed").contains("(kicked)"));
        assertTrue(run("manual_ban").contains("[console] /manual_ban <player> [-s] [-alert] [reason]"));
    }
}
