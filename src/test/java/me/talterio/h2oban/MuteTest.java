/*
 * Checks mute, tempmute, unmute and mutechat. Each test reads the transcript, data.yml and the
 * plugin's isMuted. Most tests also check who saw each message, because silent actions and muted
 * chat are shown only to players with the staff permission.
 */
package me.talterio.h2oban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.jupiter.api.Test;

class MuteTest extends ServerHarness {

    @Test
    void muteIsRecordedAndStopsChatThatHoldersStillSee() {
        run("join Steve 127.0.0.2", "join Alex 127.0.0.3 op");
        String shown = run("Alex: /mute Steve spamming");
        // The reason is padded with a space on both sides in the message.
        assertTrue(shown.contains("[Steve] §aYou have been permanently muted by §cAlex §afor:§r spamming "));
        assertTrue(shown.contains("[console] §4Alex §ahas permanently muted Steve"));
        ConfigurationSection mute = record("mutes." + uuid("Steve"));
        assertTrue(mute.getBoolean("active"));
        // A mute without a duration stores the word Permanent in place of duration text.
        assertEquals("Permanent", mute.getString("duration"));
        // Muted chat is held back. The sender is told, the op Alex sees a (Muted) copy, and no
        // normal <Steve> line goes out.
        shown = run("Steve: hello");
        assertTrue(shown.contains("[Steve] §cYou are currently muted, and cannot talk."));
        assertTrue(shown.contains("[Alex] §8§l(Muted) §cSteve§r: hello"));
        assertFalse(shown.contains("<Steve>"));
    }

    @Test
    void silentMuteOfAnOfflineNameReachesOnlyHolders() {
        run("join Bob 127.0.0.4", "join Alex 127.0.0.3 op", "join Ghostly 127.0.0.6");
        // Ghost is offline while Ghostly is online. The mute goes to the exact name and is shown
        // only to the holder Alex.
        String shown = run("Alex: /mute Ghost -s spam");
        assertTrue(shown.contains("[Alex] §8§l(Silent) §4Alex §ahas permanently muted §cGhost"));
        assertFalse(shown.contains("[Bob]"));
        assertTrue(plugin.isMuted("Ghost"));
    }

    @Test
    void tempmuteGivesItsDurationInWordsAndLiftsItselfWhenItHasPassed() {
        run("join Steve 127.0.0.2");
        // With no duration the usage is shown.
        assertTrue(run("tempmute Steve").contains("[console] /tempmute <player> <duration> [-s] [reason]"));
        run("tempmute Steve soon");
        // soon is not duration text, so no mutes section is written.
        assertFalse(data().contains("mutes"));
        // The duration is spelled out in words with a trailing space, as HydroDurationFormat
        // writes it.
        assertTrue(run("tempmute Steve 1m30s flooding").contains("[Steve] §aDuration: §c1 minute 30 seconds "));
        // The record keeps the duration as typed, not as seconds.
        assertEquals("1m30s", record("mutes." + uuid("Steve")).getString("duration"));
        // 1m30s is 90 seconds, which is 1800 ticks at 20 ticks a second. After 1799 ticks the mute
        // holds, and the 1800th tick lifts it.
        ticks(1799);
        assertTrue(plugin.isMuted("Steve"));
        ticks(1);
        assertFalse(plugin.isMuted("Steve"));
        // After expiry Steve's chat goes out as normal again.
        assertTrue(run("Steve: back").contains("[console] <Steve> back"));
        // each timer lifts only its own mute, not the next one; Ste, offline, is not taken for Steve
        run("join Alex 127.0.0.3 op", "tempmute Steve 1s", "Alex: /tempmute Ste 1s", "unmute Steve");
        // Unmuting the offline Ste sends nothing to Steve.
        assertFalse(run("Alex: /unmute Ste").contains("[Steve] §aYou have been"));
        // The 1s timers from the mutes just lifted fire during these 20 ticks, and they must not
        // end the new 2s mutes.
        run("Alex: /tempmute Steve 2s", "tempmute Ste 2s");
        ticks(20);
        assertTrue(plugin.isMuted("Steve") && plugin.isMuted("Ste"));
        // The 2s timers fire during the next 20 ticks, and they must leave the new 1h mutes in
        // place.
        run("unmute Steve", "unmute Ste", "tempmute Steve 1h", "Alex: /tempmute Ste 1h");
        ticks(20);
        assertTrue(plugin.isMuted("Steve") && plugin.isMuted("Ste"));
    }

    @Test
    void unmuteEndsTheMuteWithWhoWhyAndWhen() {
        run("join Steve 127.0.0.2", "join Alex 127.0.0.3 op", "mute Steve spam");
        // -s keeps the announcement to holders, but the muted player is still told.
        String shown = run("Alex: /unmute Steve -s served");
        assertTrue(shown.contains("[Steve] §aYou have been unmuted by §cAlex"));
        assertTrue(shown.contains("[Alex] §8§l(Silent) §4Alex §ahas unmuted Steve §afor:§r served "));
        ConfigurationSection mute = record("mutes." + uuid("Steve"));
        assertFalse(mute.getBoolean("active"));
        assertEquals("Alex", mute.getString("unissuer"));
        assertEquals(" served ", mute.getString("unreason"));
        assertTrue(mute.contains("undate"));
        assertTrue(run("Steve: thanks").contains("<Steve> thanks"));
        // Muting and unmuting Ste sends nothing to Steve.
        assertFalse(run("mute Ste spam", "unmute Ste").contains("[Steve] §aYou have been"));
    }

    @Test
    void mutechatStopsPlayersWithoutTheBypassUntilToggledBack() {
        run("join Bob 127.0.0.4", "join Alex 127.0.0.3 op");
        // Every player is told who muted the chat.
        assertTrue(run("Alex: /mutechat").contains("[Bob] §cChat has been muted by Alex"));
        String shown = run("Bob: hi");
        assertTrue(shown.contains("[Bob] §cYou cannot currently talk while the chat is muted."));
        assertFalse(shown.contains("<Bob>"));
        // Alex, an op, can still talk and Bob sees it.
        assertTrue(run("Alex: hi").contains("[Bob] <Alex> hi"));
        // The same command from the console turns chat back on, naming the console.
        assertTrue(run("mutechat").contains("[Bob] §aChat has been unmuted by §c§4§lConsole"));
        assertTrue(run("Bob: hi").contains("[Alex] <Bob> hi"));
    }
}
