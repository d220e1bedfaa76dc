/*
 * Handles the unmute command. The first argument names the target, and an optional second argument
 * "-s" limits the notice to holders of h2ob.mute; the remaining words form the reason. Player and
 * console senders follow the same steps. Players need h2ob.mute and are named by their display
 * name, while the console is named "§4§lConsole". The plugin's removeMute records the unmute. An
 * online target is then messaged directly and the notice is broadcast, while an offline target is
 * handled in the catch block with its typed name shown in red.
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

public class Unmute implements CommandExecutor {

    private Plugin plugin = H2OBan.getPlugin(H2OBan.class);

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("h2ob.mute")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            // Returning false makes Bukkit show the command's usage text.
            if (args.length < 1) {
                return false;
            }
            String message = "";
            Boolean silent = false;

            // Both multi-argument branches join every argument, including the name and "-s", each
            // followed by a space; the name and flag are stripped later. For example, Bob spamming
            // ok gives "Bob spamming ok ".
            if (args.length > 1 && !args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    message = message + arg;
                }
            } else if (args.length > 1 && args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    message = message + arg;
                }
                silent = true;
            } else if (args.length == 1) {
                // With only a name, a fixed grey reason is used and the notice is public.
                silent = false;
                message = " §7No reason specified.";
            }
            message.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try {
                //noinspection deprecation
                Player toUnmute = Bukkit.getPlayerExact(args[0]);

                // getPlayerExact yields null for a player who is not online, so getName throws and
                // control moves to the catch block. Otherwise, for Bob -s sorry, the text "Bob -s
                // sorry " loses the name and then " -s", leaving " sorry ".
                String finalReason = message.replace(toUnmute.getName(), "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).removeMute(args[0], player.getDisplayName(), finalReason);
                toUnmute.sendMessage(new Messages().unmuted(player.getDisplayName(), finalReason));
                if (silent) {
                    // Broadcasting with a permission reaches only holders of h2ob.mute, while the
                    // public branch's broadcastMessage reaches everyone.
                    Bukkit.broadcast(new Messages().silentUnmute(toUnmute.getDisplayName(), player.getDisplayName(), finalReason), "h2ob.mute");
                } else {
                    Bukkit.broadcastMessage(new Messages().publicUnmute(toUnmute.getDisplayName(), player.getDisplayName(), finalReason));
                }
            } catch (Exception e) {
                // The typed name is stripped here instead, since there is no online player to read
                // it from.
                String finalReason = message.replace(args[0], "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).removeMute(args[0], player.getDisplayName(), finalReason);
                if (silent) {
                    Bukkit.broadcast(new Messages().silentUnmute("§c" + args[0], player.getDisplayName(), finalReason), "h2ob.mute");
                } else {
                    Bukkit.broadcastMessage(new Messages().publicUnmute("§c" + args[0], player.getDisplayName(), finalReason));
                }
            }
        } else {
            // The console path has no permission check and the same argument handling, with
            // "§4§lConsole" in place of the sender's name.
            if (args.length < 1) {
                return false;
            }
            String message = "";
            Boolean silent = false;

            if (args.length > 1 && !args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    message = message + arg;
                }
            } else if (args.length > 1 && args[1].equalsIgnoreCase("-s")) {
                for (String s : args) {
                    String arg = s + " ";
                    message = message + arg;
                }
                silent = true;
            } else if (args.length == 1) {
                silent = false;
                message = " §7No reason specified.";
            }
            message.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try {
                //noinspection deprecation
                Player toUnmute = Bukkit.getPlayerExact(args[0]);

                String finalReason = message.replace(toUnmute.getName(), "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).removeMute(args[0], "§4§lConsole", finalReason);
                toUnmute.sendMessage(new Messages().unmuted("§4§lConsole", finalReason));
                if (silent) {
                    Bukkit.broadcast(new Messages().silentUnmute(toUnmute.getDisplayName(), "§4§lConsole", finalReason), "h2ob.mute");
                } else {
                    Bukkit.broadcastMessage(new Messages().publicUnmute(toUnmute.getDisplayName(), "§4§lConsole", finalReason));
                }
            } catch (Exception e) {
                String finalReason = message.replace(args[0], "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).removeMute(args[0], "§4§lConsole", finalReason);
                if (silent) {
                    Bukkit.broadcast(new Messages().silentUnmute("§c" + args[0], "§4§lConsole", finalReason), "h2ob.mute");
                } else {
                    Bukkit.broadcastMessage(new Messages().publicUnmute("§c" + args[0], "§4§lConsole", finalReason));
                }
            }
        }
        return true;
    }
}
