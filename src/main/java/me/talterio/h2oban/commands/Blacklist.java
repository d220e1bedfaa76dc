/*
 * Blacklists a player by kicking them and adding both their current IP address and their name to
 * the server's ban lists. The ban screen is fixed and says no appeal is allowed, and the blacklist
 * is then announced. Player senders need h2ob.blacklist, and the console can also run it.
 * Arguments follow the ban command: the target name, an optional -s second argument for a
 * staff-only notice, then the reason.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Blacklist implements CommandExecutor {

    private Plugin plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("h2ob.blacklist")) {
                if (args.length >= 1) {
                    String reason = "";
                    Boolean silent = false;
                    // Joins every argument with a trailing space; the name and -s are stripped
                    // when finalReason is built, as in the ban command.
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
                        // The leading space keeps the placeholder in the same shape as a reason
                        // left after the name is removed.
                        reason = " §7No reason specified.";
                    }
                    reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
                    try {
                        // For a name with no online player this is null, and kickPlayer throws, so
                        // an in-game sender gets the player-not-found message and nothing is
                        // banned.
                        Player toBan = Bukkit.getPlayerExact(args[0]);
                        // Removes the name and -s and turns & colour codes into §; -nr is not
                        // handled by this command.
                        String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                        String banMessage = "§4§lPermanent blacklist/IP ban\n\n§cYou have been permanently blacklisted:\n" + finalReason + "\n\n§7You are not allowed to appeal this action.";
                        toBan.kickPlayer(banMessage);
                        // getHostAddress gives the address as plain text without a port, and that
                        // text becomes the IP ban list entry.
                        String ip = toBan.getAddress().getAddress().getHostAddress();
                        Bukkit.getBanList(BanList.Type.IP).addBan(ip, banMessage, null, "§cStaff");
                        // The name is banned as well as the address, so the account is refused
                        // from other addresses too.
                        Bukkit.getBanList(BanList.Type.NAME).addBan(toBan.getName(), banMessage, null, "§cStaff");
                        // Silent notices reach only holders of h2ob.ban; otherwise every player
                        // sees the blacklist.
                        if (silent)
                            Bukkit.broadcast(new Messages().silentBlacklist(toBan.getDisplayName(), player.getDisplayName(), finalReason), "h2ob.ban");
                        else Bukkit.broadcastMessage(new Messages().publicBlacklist(toBan.getDisplayName(), player.getDisplayName(), finalReason));
                    }
                    catch (Exception e) {
                        // Any failure in the block above ends here, including a missing player.
                        player.sendMessage(new Messages().player404());
                    }
                } else return false;
            } else player.sendMessage(new Messages().noPerm());
        }
        else {
            if (args.length >= 1) {
                String reason = "";
                Boolean silent = false;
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
                reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
                // The console path repeats the player path, with a fixed Console label as the
                // staff name.
                final Player toBan;
                try {
                    toBan = Bukkit.getPlayerExact(args[0]);
                    String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                    String banMessage = "§4§lPermanent blacklist/IP ban\n\n§cYou have been permanently blacklisted:\n" + finalReason + "\n\n§7You are not allowed to appeal this action.";
                    toBan.kickPlayer(banMessage);
                    String ip = toBan.getAddress().getAddress().getHostAddress();
                    Bukkit.getBanList(BanList.Type.IP).addBan(ip, banMessage, null, "§cStaff");
                    Bukkit.getBanList(BanList.Type.NAME).addBan(toBan.getName(), banMessage, null, "§cStaff");
                    if (silent)
                        Bukkit.broadcast(new Messages().silentBlacklist(toBan.getDisplayName(), "§4§lConsole", finalReason), "h2ob.ban");
                    else Bukkit.broadcastMessage(new Messages().publicBlacklist(toBan.getDisplayName(), "§4§lConsole", finalReason));
                }
                catch (Exception e) {
                    // With no matching online player, the first argument itself is added to the IP
                    // ban list as an address, with the source §cAutomatic. This path sends the
                    // notice only to h2ob.ban holders, whether or not -s was given.
                    String finalReason = reason.replace(args[0], "").replace(" -s", "");
                    String banMessage = "§4§lPermanent blacklist/IP ban\n\n§cYou have been permanently blacklisted:\n" + finalReason + "\n\n§7You are not allowed to appeal this action.";
                    Bukkit.getBanList(BanList.Type.IP).addBan(args[0], banMessage, null, "§cAutomatic");
                    Bukkit.broadcast(new Messages().silentBlacklist("§c" + args[0], "§4§lConsole", finalReason), "h2ob.ban");
                    return true;
                }
            } else return false;
        }
        return true;
    }
}
