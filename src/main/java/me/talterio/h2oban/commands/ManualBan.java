/*
 * Permanently bans a player by name from a non-player sender, such as the console commands that
 * Check dispatches. The reason comes from the joined arguments with the name and the flags "-s",
 * "-nr" and "-alert" removed. It is placed into the "messages.perm-ban-screen" lines at {REASON},
 * and the "messages.appeal-links" lines are added after them. An online target is kicked with that
 * screen and banned under their exact name; otherwise the typed name is banned. Player senders get
 * no reply.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.H2OBan;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ManualBan implements CommandExecutor {

    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the console or other non-player senders are handled; a player running this falls
        // through to return true with nothing done.
        if (!(sender instanceof Player)) {
            if (args.length < 1) {
                return false;
            }
            String reason = "";
            boolean silent = false;
            boolean alert = false;
            if (args.length > 1 && !args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
            } else if (args.length > 1 && args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
                silent = true;
            } else if (args.length == 1) {
                silent = false;
                reason = " §7No reason specified.";
            }
            // Worked example: args "Steve cheating" join to "Steve cheating ". Removing "Steve"
            // leaves " cheating ", and substring(1) below turns that into "cheating ".
            String finalReason = reason.replace(args[0], "").replace("&", "§").replace(" -nr", "").replace("-alert", "").replace("-s", "").replace(" -s", "");
            try {
                // getPlayerExact returns null when the target is offline, so toBan.getName() below
                // throws and control passes to the catch, which bans without kicking.
                Player toBan = Bukkit.getPlayerExact(args[0]);
                StringBuilder banMessage = new StringBuilder();
                for (String line : plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen")) {
                    // Each configured line has {REASON} replaced and "&" colour codes translated,
                    // and ends with a newline, so the config list order is the order of lines on
                    // screen.
                    banMessage.append(ChatColor.translateAlternateColorCodes('&', line.replace("{REASON}", finalReason.substring(1)) + "\n"));
                }
                for (String appeal : plugin.getSettings().getConfig().getStringList("messages.appeal-links")) {
                    banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n"));
                }
                toBan.kickPlayer(String.valueOf(banMessage));
                // A null expiry in the name ban list makes the ban permanent; the same text shown
                // on the kick screen is stored as the ban reason, with "§cStaff" as its source.
                Bukkit.getBanList(BanList.Type.NAME).addBan(toBan.getName(), String.valueOf(banMessage), null, "§cStaff");
            } catch (Exception e) {
                // Target is offline: ban by the given name without kicking
                StringBuilder banMessage = new StringBuilder();
                for (String line : plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen")) {
                    banMessage.append(ChatColor.translateAlternateColorCodes('&', line.replace("{REASON}", finalReason.substring(1)) + "\n"));
                }
                for (String appeal : plugin.getSettings().getConfig().getStringList("messages.appeal-links")) {
                    banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n"));
                }
                // The typed name is banned as given, since there is no online player to take an
                // exact name from.
                Bukkit.getBanList(BanList.Type.NAME).addBan(args[0], String.valueOf(banMessage), null, "§cStaff");
            }
        }
        return true;
    }
}
