/*
 * Builds the chat strings shown to staff and to punished players, each as fixed text with §
 * formatting codes around the names, issuer and reason passed in. The methods keep no state.
 * publicBan and silentBan look up the stored display name through the plugin, and the three
 * temp-mute builders parse and format a duration with the HydroDuration classes. Each silent
 * variant differs from its public twin only by a leading "(Silent)" tag, so paired methods must be
 * edited together.
 */
package me.talterio.h2oban.API;

import me.talterio.h2oban.H2OBan;
import me.talterio.hydrolib.api.time.HydroDuration;
import me.talterio.hydrolib.api.time.HydroDurationFormat;

public class Messages {

    /**
     * Fetched once per Messages object through Bukkit's JavaPlugin.getPlugin, so a Messages can
     * only be built after Bukkit has loaded the H2OBan plugin class.
     */
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    public String noPerm() {
        return "§cI'm sorry, but you do not have permission to perform this command.";
    }

    public String cannotBan() {
        return "§cI'm sorry, but you cannot ban them.";
    }

    /**
     * The banned player goes through plugin.playerDisplayName, which prefers the name stored under
     * players.<uuid>.dname. silentBan does the same, while every other builder inserts who
     * unchanged.
     */
    public String publicBan(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas permanently banned " + plugin.playerDisplayName(who) + " §afor:§r" + reason;
    }

    public String silentBan(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas permanently banned " + plugin.playerDisplayName(who) + " §afor:§r" + reason;
    }

    public String player404() {
        return "§cCould not find that player";
    }

    /**
     * As in the other builders that print a reason, the reason is appended straight after a §r
     * reset with no separator, so any leading space must come from the caller's string.
     */
    public String publicKick(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas kicked " + who + " §afor:§r" + reason;
    }

    public String silentKick(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas kicked " + who + " §afor:§r" + reason;
    }

    public String publicBlacklist(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas permanently blacklisted " + who + " §afor:§r" + reason;
    }

    public String silentBlacklist(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas permanently blacklisted " + who + " §afor:§r" + reason;
    }

    public String publicMute(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas permanently muted " + who + " §afor:§r" + reason;
    }

    public String silentMute(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas permanently muted " + who + " §afor:§r" + reason;
    }

    /**
     * Addressed to the muted player, so unlike publicMute it leaves out who.
     */
    public String muted(String bannedby, String reason) {
        return "§aYou have been permanently muted by §c" + bannedby + " §afor:§r" + reason;
    }

    public String unmuted(String bannedby, String reason) {
        return "§aYou have been unmuted by §c" + bannedby;
    }

    public String publicUnmute(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas unmuted " + who + " §afor:§r" + reason;
    }

    public String silentUnmute(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas unmuted " + who + " §afor:§r" + reason;
    }

    public String mutedChat(String who) {
        return "§cChat has been muted by " + who;
    }

    public String unmutedChat(String who) {
        return "§aChat has been unmuted by §c" + who;
    }

    public String publicUnban(String who, String bannedby, String reason) {
        return "§4" + bannedby + " §ahas unbanned " + who + " §afor:§r" + reason;
    }

    public String silentUnban(String who, String bannedby, String reason) {
        return "§8§l(Silent) §4" + bannedby + " §ahas unbanned " + who + " §afor:§r" + reason;
    }

    /**
     * Removes six fixed rank prefixes, each matched exactly including its colour codes and
     * trailing space. String.replace removes every occurrence, a name with none of them comes back
     * unchanged, and a null displayName throws NullPointerException. For example, "§7[§5Mod§7]
     * Name" becomes "Name", but "§7[§5Mod§7]Name" without the space is left as is.
     */
    public String replaceRankPrefix(String displayName) {
        return displayName.replace("§7[§4§lOwner§7] ", "").replace("§7[§b§lDeveloper§7] ", "")
                .replace("§7[§c§lManager§7] ", "").replace("§7[§cAdmin§7] ", "")
                .replace("§7[§5Mod§7] ", "").replace("§7[§5§oJunior-Mod§7] ", "");
    }

    public String neverLogged() {
        return "§4§l[!] §cThey've never logged into this server.";
    }

    /**
     * Both lockdown notices always carry the (Silent) tag; neither has a public form.
     */
    public String lockdownEnable(String who) {
        return "§8§l(Silent) §4" + who + " §aenabled §4lockdown mode.";
    }

    public String lockdownDisable(String who) {
        return "§8§l(Silent) §4" + who + " §adisabled §4lockdown mode.";
    }

    /**
     * Takes no issuer, and inserts who without the display-name lookup that silentBan applies.
     */
    public String silentNABan(String who, String reason) {
        return "§8§l(Silent) §c" + who + " §awas permanently banned for:§r" + reason;
    }

    /**
     * The duration line parses datediff into a HydroDuration, takes its length in seconds and
     * renders that with HydroDurationFormat. publicTempMute and silentTempMute repeat the same
     * newline-joined layout.
     */
    public String tempMuted(String bannedby, String reason, String datediff) {
        return "§aYou have been temporarily muted by §c" + bannedby + " §afor:§r" + reason + "\n"
                + "§aDuration: §c" + new HydroDurationFormat(new HydroDuration(datediff).getSeconds()).get();
    }

    public String publicTempMute(String who, String bannedby, String reason, String datediff) {
        return "§4" + bannedby + " §ahas temporarily muted " + who + " §afor:§r" + reason + "\n"
                + "§aDuration: §c" + new HydroDurationFormat(new HydroDuration(datediff).getSeconds()).get();
    }

    public String silentTempMute(String who, String bannedby, String reason, String datediff) {
        return "§8§l(Silent) §4" + bannedby + " §ahas temporarily muted " + who + " §afor:§r" + reason + "\n"
                + "§aDuration: §c" + new HydroDurationFormat(new HydroDuration(datediff).getSeconds()).get();
    }

    public String disabled() {
        return "§cThis feature is currently §4§lhard disabled§c. This usually means it's being worked on";
    }

    public String noMatch(String who) {
        return "§cNo records matched a user by the name of §e" + who;
    }

    public String gettingAlts() {
        return "§7Retrieving alts...";
    }

    public String noRecords() {
        return "§cThat player has no previous records for that type of punishment.";
    }

}
