/*
 * Handles the permanent mute command for the console and for players. It joins every argument into
 * a reason, treats a "-s" in second place as the silent flag, stores the mute through the plugin's
 * addMute with "Permanent" as its length, and announces it. It first looks the target up among
 * online players. When that lookup throws, control moves to a second path that stores the mute
 * under the typed name and sends the target no direct message.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Mute implements CommandExecutor {

    /**
     * Plugin instance fetched once when the executor is built; this class reads only the console
     * UUID from it.
     */
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        if(!(sender instanceof Player)) { //If console sends command
            // Returning false makes Bukkit print the command's usage text.
            if(args.length < 1) {
                return false; //If no player is specified
            }
            String reason = "";
            Boolean silent = false;
            // Every argument is appended with a trailing space, including the target name at index
            // 0 and any "-s". Those parts are stripped later, when finalReason is built. With args
            // {"Steve", "spam", "&cbad"} the reason becomes "Steve spam &cbad ".
            if(args.length > 1 && (args[1].equalsIgnoreCase("-s") == false)) { //Reason without silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
            }else
            if(args.length > 1 && (args[1].equalsIgnoreCase("-s") == true)) { //Reason with silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                    // The flag is set inside the loop, but the loop always runs here because args
                    // holds at least two items, so silent ends up true.
                    silent = true;
                }
            }else
            if(args.length == 1) { //If reason is unspecified
                silent = false;
                // The leading space matches the leading space that stripping the name leaves at
                // the front of a typed reason.
                reason = " §7No reason specified.";
            }
            reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try { // Player was online
                // getPlayerExact yields null for a player who is not online, so the getName call
                // below throws and the catch block takes the offline case. Any other exception in
                // this block also lands there.
                Player toMute = Bukkit.getPlayerExact(args[0]);
                // Removes every occurrence of the target name, then " -s", then turns & colour
                // codes into §. Tracing {"Steve", "-s", "spam"}: "Steve -s spam " becomes " -s
                // spam " and then " spam ". If the name also appears inside the reason text, it is
                // removed there as well.
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).addMute(toMute.getName(), finalReason, "Permanent", plugin.getConsoleUUID());
                toMute.sendMessage(new Messages().muted("§4§lConsole", finalReason));
                if(silent) {
                    // Silent notices go only to holders of h2ob.mute, while the public branch
                    // reaches everyone.
                    Bukkit.broadcast(new Messages().silentMute(toMute.getDisplayName(), "§4§lConsole", finalReason), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicMute(toMute.getDisplayName(), "§4§lConsole", finalReason));
                }
             }catch(Exception e) { // Player was offline
                 String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                 // With no Player object available, the mute is stored under the name exactly as
                 // typed.
                 H2OBan.getPlugin(H2OBan.class).addMute(args[0], finalReason, "Permanent", plugin.getConsoleUUID());
                 if(silent) {
                     Bukkit.broadcast(new Messages().silentMute("§c"+args[0], "§4§lConsole", finalReason), "h2ob.ban");
                 }else {
                     Bukkit.broadcastMessage(new Messages().publicMute("§c"+args[0], "§4§lConsole", finalReason));
                 }
            }
        }else if(sender instanceof Player){ //If real player sends
            player = (Player) sender;
            // Permission is checked before the argument count, so a sender without permission gets
            // the no-permission message even when no arguments are given.
            if(!player.hasPermission("h2ob.mute")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            if(args.length < 1) {
                return false; //IF no player is specified
            }
            String reason = "";
            Boolean silent = false;
            if(args.length > 1 && (args[1].equalsIgnoreCase("-s") == false)) { //Reason without silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
            }else

                if(args.length > 1 && (args[1].equalsIgnoreCase("-s") == true)) { //Reason with silent
                    for(String s : args) {
                        String arg = s + " ";
                        reason += arg;
                        silent = true;
                    }
                }else
                    if(args.length == 1) { //If reason is unspecified
                        silent = false;
                        reason = " §7No reason specified.";
                    }
            reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try { // Player was online
                Player toMute = Bukkit.getPlayerExact(args[0]);
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                // The issuing player's UUID is recorded as the muter, where the console path
                // passes the plugin's console UUID.
                H2OBan.getPlugin(H2OBan.class).addMute(toMute.getName(), finalReason, "Permanent", player.getUniqueId());
                toMute.sendMessage(new Messages().muted(player.getDisplayName(), finalReason));
                if(silent) {
                    Bukkit.broadcast(new Messages().silentMute(toMute.getDisplayName(), player.getDisplayName(), finalReason), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicMute(toMute.getDisplayName(), player.getDisplayName(), finalReason));
                }
            }catch(Exception e) { // Player was offline
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                H2OBan.getPlugin(H2OBan.class).addMute(args[0], finalReason, "Permanent", player.getUniqueId());
                if(silent) {
                    Bukkit.broadcast(new Messages().silentMute("§c"+args[0], player.getDisplayName(), finalReason), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicMute("§c"+args[0], player.getDisplayName(), finalReason));
                }
            }

        }
        return true;
    }
}
