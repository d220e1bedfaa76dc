/*
 * Lifts a ban for console or player senders. It builds a reason from the arguments, with an
 * optional "-s" silent flag in second place, and pardons the name on the server's name ban list.
 * When sync is enabled, it also forwards an unban command through the console, then removes the
 * plugin's own ban record and announces the unban. An online lookup is tried first, and when it
 * throws because the name is not online, the catch block repeats the same steps using the typed
 * name.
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

public class Unban implements CommandExecutor {

    /**
     * Plugin handle used for the settings file and for removeBan.
     */
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        if(!(sender instanceof Player)) { //If console sends command
            if(args.length < 1) {
                return false; //If no player is specified
            }
            String reason = "";
            Boolean silent = false;
            // Same reason rule as the mute commands: all arguments are joined with trailing
            // spaces, and the name and " -s" are stripped when finalReason is built.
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
                // getPlayerExact returns null for anyone not online, so toUnban.getName() then
                // throws and the catch block runs instead.
                Player toUnban = Bukkit.getPlayerExact(args[0]);
                // Here the name is stripped as the server reports it, not as typed.
                String finalReason = reason.replace(toUnban.getName(), "").replace(" -s", "").replace("&", "§");
                // The server's name ban list is pardoned first and the plugin's own record
                // afterwards, so both stores are cleared.
                Bukkit.getBanList(BanList.Type.NAME).pardon(toUnban.getName());
                // When sync.enabled is true in the plugin settings, the console also dispatches
                // "sync console all essentials:unban <name>", handing the unban to whatever
                // handles the sync command.
                if(plugin.getSettings().get().getBoolean("sync.enabled")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all essentials:unban " + toUnban.getName());
                }
                // removeBan is keyed by the typed name and receives the unbanner's label and the
                // reason.
                plugin.removeBan(args[0], "§4§lConsole", finalReason);
                if(silent) {
                    // Silent unbans are shown only to holders of h2ob.unban.
                    Bukkit.broadcast(new Messages().silentUnban(toUnban.getDisplayName(), "§4§lConsole", finalReason), "h2ob.unban");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicUnban(toUnban.getDisplayName(), "§4§lConsole", finalReason));
                }
            }catch(Exception e) { // Player was offline
                // With args {"Steve", "-s", "appeal"}, "Steve -s appeal " loses the name and then
                // " -s", leaving " appeal ".
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                Bukkit.getBanList(BanList.Type.NAME).pardon(args[0]);
                if(plugin.getSettings().get().getBoolean("sync.enabled")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all essentials:unban " + args[0]);
                }
                plugin.removeBan(args[0], "§4§lConsole", finalReason);
                if(silent) {
                    Bukkit.broadcast(new Messages().silentUnban("§c"+args[0], "§4§lConsole", finalReason), "h2ob.unban");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicUnban("§c"+args[0], "§4§lConsole", finalReason));
                }
            }
        }else if(sender instanceof Player){ //If real player sends
            player = (Player) sender;
            // Player senders need h2ob.unban; console senders skip this check.
            if(!player.hasPermission("h2ob.unban")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            if(args.length < 1) {
                return false; // If no player is specified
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
                Player toUnban = Bukkit.getPlayerExact(args[0]);
                String finalReason = reason.replace(toUnban.getName(), "").replace(" -s", "").replace("&", "§");
                Bukkit.getBanList(BanList.Type.NAME).pardon(toUnban.getName());
                if(plugin.getSettings().get().getBoolean("sync.enabled")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all essentials:unban " + toUnban.getName());
                }
                // The player's display name, not a UUID, is passed as the unbanner.
                plugin.removeBan(args[0], player.getDisplayName(), finalReason);
                if(silent) {
                    Bukkit.broadcast(new Messages().silentUnban(toUnban.getDisplayName(), player.getDisplayName(), finalReason), "h2ob.unban");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicUnban(toUnban.getDisplayName(), player.getDisplayName(), finalReason));
                }
            }catch(Exception e) { // Player was offline
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§");
                Bukkit.getBanList(BanList.Type.NAME).pardon(args[0]);
                if(plugin.getSettings().get().getBoolean("sync.enabled")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all essentials:unban " + args[0]);
                }
                plugin.removeBan(args[0], player.getDisplayName(), finalReason);
                if(silent) {
                    Bukkit.broadcast(new Messages().silentUnban("§c"+args[0], player.getDisplayName(), finalReason), "h2ob.unban");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicUnban("§c"+args[0], player.getDisplayName(), finalReason));
                }
            }

        }
        return true;
    }
}
