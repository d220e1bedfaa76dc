/*
 * Kicks the online player named in the first argument and announces it. The reason is built from
 * the joined arguments with the target's name and the "-s" flag removed. A "-s" second argument
 * sends the notice only to holders of "h2ob.kick"; otherwise it goes to everyone. The player and
 * console branches run the same steps, except the console skips the permission check, is named
 * "§4§lConsole" as issuer, and gets errors in the server log.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Kick implements CommandExecutor {

    private Plugin plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("h2ob.kick")) {
                // With no target, returning false makes Bukkit print the command's usage.
                if (args.length < 1) {
                    return false;
                }
                String reason = "";
                Boolean silent = false;
                // The reason joins every argument, including the target name, each followed by a
                // space; the name is removed further down once the online player is known.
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
                try {
                    // getPlayerExact returns null for a player who is not online, so
                    // toKick.getName() below throws and the catch tells the sender the player was
                    // not found.
                    Player toKick = Bukkit.getPlayerExact(args[0]);
                    // Worked example: args "Steve -s griefing" give the reason "Steve -s griefing
                    // ", and removing "Steve" and " -s" leaves " griefing ".
                    String finalReason = reason.replace(toKick.getName(), "").replace(" -s", "");
                    // "&" colour codes typed by staff become section-sign codes, so both the kick
                    // screen and the broadcast show colours.
                    finalReason = finalReason.replace("&", "§");
                    String kickMessage = "§c§lKicked\n\n§cYou have been kicked:\n" + finalReason + "\n\n§7You are able to re-connect.";
                    toKick.kickPlayer(kickMessage);
                    if (silent) {
                        // The silent notice uses the permission-limited broadcast, so only holders
                        // of "h2ob.kick" see it.
                        Bukkit.broadcast(new Messages().silentKick(toKick.getDisplayName(), player.getDisplayName(), finalReason), "h2ob.kick");
                    } else {
                        Bukkit.broadcastMessage(new Messages().publicKick(toKick.getDisplayName(), player.getDisplayName(), finalReason));
                    }
                } catch (Exception e) {
                    player.sendMessage(new Messages().player404());
                }

            } else {
                player.sendMessage(new Messages().noPerm());
            }
        } else {
            if (args.length < 1) {
                return false;
            }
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
            // Same parsing as the player branch; only the issuer name and where errors go differ.
            reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try {
                Player toKick = Bukkit.getPlayerExact(args[0]);
                String finalReason = reason.replace(toKick.getName(), "").replace(" -s", "");
                finalReason = finalReason.replace("&", "§");
                String kickMessage = "§c§lKicked\n\n§cYou have been kicked:\n" + finalReason + "\n\n§7You are able to re-connect.";
                toKick.kickPlayer(kickMessage);
                if (silent) {
                    Bukkit.broadcast(new Messages().silentKick(toKick.getDisplayName(), "§4§lConsole", finalReason), "h2ob.kick");
                } else {
                    Bukkit.broadcastMessage(new Messages().publicKick(toKick.getDisplayName(), "§4§lConsole", finalReason));
                }
            } catch (Exception e) {
                // With no player to reply to, the not-found message goes to the server log as a
                // warning.
                Bukkit.getLogger().warning(new Messages().player404());
            }
        }
        return true;
    }
}
