/*
 * Temporarily mutes a player. The second argument is a duration, the third may be the "-s" silent
 * flag, and all arguments are joined into a reason. The mute is stored through addMute with the
 * raw duration text and announced. A delayed task is then scheduled for the same number of
 * seconds. When it fires, it reads the stored record's active flag in the data file and lifts the
 * mute only if that flag is still true. As with the permanent mute, an online lookup is tried
 * first, and a thrown exception switches to an offline path keyed by the typed name.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;
import me.talterio.hydrolib.api.time.HydroDuration;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Tempmute implements CommandExecutor {

    /**
     * Plugin handle read now and later inside the scheduled tasks, for the data file, the console
     * UUID and as owner of the delayed task.
     */
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        if(!(sender instanceof Player)) { //If console sends command
            // Both a target and a duration are required; returning false makes Bukkit print the
            // usage text.
            if(args.length < 2) {
                return false; // If a player and time is not specified
            }
            // This parse sits outside the try block below, so anything HydroDuration throws is not
            // routed to the offline path.
            long time = new HydroDuration(args[1]).getSeconds();
            String reason = "";
            Boolean silent = false;
            // The silent flag is looked for at index 2 because index 1 holds the duration. Every
            // argument, including target and duration, is appended here and stripped later.
            if(args.length > 2 && (args[2].equalsIgnoreCase("-s") == false)) { //Reason without silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
            }else
            if(args.length > 2 && (args[2].equalsIgnoreCase("-s") == true)) { //Reason with silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                    silent = true;
                }
            }else
            if(args.length == 2) { //If reason is unspecified
                silent = false;
                reason = " §7No reason specified.";
            }
            reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try { // Player was online
                Player toMute = Bukkit.getPlayerExact(args[0]);
                // Besides the name, " -s" and colour codes, the duration is removed together with
                // its leading space. With args {"Steve", D, "spam"} the text "Steve D spam "
                // becomes " D spam " and then " spam ".
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" "+args[1], "");
                // addMute returns an id for the new record. The expiry task builds the key
                // mutes.<uuid>.<id>.active from it, so it checks only this record.
                String id = H2OBan.getPlugin(H2OBan.class).addMute(toMute.getName(), finalReason, args[1], plugin.getConsoleUUID());
                toMute.sendMessage(new Messages().tempMuted("§4§lConsole", finalReason, args[1]));
                if(silent) {
                    Bukkit.broadcast(new Messages().silentTempMute(toMute.getDisplayName(), "§4§lConsole", finalReason, args[1]), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicTempMute(toMute.getDisplayName(), "§4§lConsole",
                            finalReason, args[1]));
                }
                // The task runs on the server thread after time * 20 ticks, since Bukkit runs 20
                // ticks per second; 90 seconds waits 1800 ticks.
                new BukkitRunnable() {

                    public void run() {
                        // A flag that is still true means nothing lifted the mute in the meantime.
                        // If it was already lifted, only a log line is written.
                        if(plugin.getData().getConfig().getBoolean("mutes." + toMute.getUniqueId() + "." + id + ".active")) {
                            // Expiry is credited to the console even when a player issued the
                            // mute.
                            H2OBan.getPlugin(H2OBan.class).removeMute(toMute.getName(), "§4§lConsole", " Mute expired.");
                            toMute.sendMessage(new Messages().unmuted("§4§lConsole", " Your mute expired."));
                            Bukkit.broadcast(new Messages().silentUnmute(toMute.getDisplayName(), "§4§lConsole", " " +
                                    "Your mute expired."), "h2ob.mute");
                        }else{
                            Bukkit.getLogger().info("Did not unmute " + toMute.getName() + " because they had already been unmuted.");
                        }
                    }

                }.runTaskLater(plugin, time * 20);
            }catch(Exception e) { // Player was offline
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" "+args[1], "");
                // Stored under the typed name. The UUID for the expiry check is resolved from that
                // name only when the task fires.
                String id = H2OBan.getPlugin(H2OBan.class).addMute(args[0], finalReason, args[1], plugin.getConsoleUUID());
                if(silent) {
                    Bukkit.broadcast(new Messages().silentTempMute("§c"+args[0], "§4§lConsole", finalReason, args[1]), "h2ob.ban");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicTempMute("§c"+args[0], "§4§lConsole", finalReason, args[1]));
                }
                new BukkitRunnable() {

                    public void run() {
                        // getOfflinePlayer(args[0]) is called again at expiry time to supply the
                        // UUID part of the key.
                        if(plugin.getData().getConfig().getBoolean("mutes." + Bukkit.getOfflinePlayer(args[0]).getUniqueId() + "." + id + ".active")) {
                            H2OBan.getPlugin(H2OBan.class).removeMute(args[0], "§4§lConsole", " Mute expired.");
                            // No direct message is sent here because no Player object was obtained
                            // when the mute was made; only holders of h2ob.mute are told.
                            Bukkit.broadcast(new Messages().silentUnmute(args[0], "§4§lConsole", " Your mute expired."), "h2ob.mute");
                        }else{
                            Bukkit.getLogger().info("Did not unmute " + args[0] + " because they had already been unmuted.");
                        }
                    }

                }.runTaskLater(plugin, time * 20);
            }
        }else if(sender instanceof Player){ //If real player sends
            player = (Player) sender;
            // After this permission check, the player path repeats the console flow.
            if(!player.hasPermission("h2ob.mute")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            if(args.length < 2) {
                return false; // If a player and time is not specified
            }
            long time = new HydroDuration(args[1]).getSeconds();
            String reason = "";
            Boolean silent = false;
            if(args.length > 2 && (args[2].equalsIgnoreCase("-s") == false)) { //Reason without silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                }
            }else
            if(args.length > 2 && (args[2].equalsIgnoreCase("-s") == true)) { //Reason with silent
                for(String s : args) {
                    String arg = s + " ";
                    reason += arg;
                    silent = true;
                }
            }else
            if(args.length == 2) { //If reason is unspecified
                silent = false;
                reason = " §7No reason specified.";
            }

            reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
            try { // Player was online
                Player toMute = Bukkit.getPlayerExact(args[0]);
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" "+args[1], "");
                // The player's UUID is stored as the muter, while the expiry task below still
                // reports the console as the one lifting it.
                String id = H2OBan.getPlugin(H2OBan.class).addMute(toMute.getName(), finalReason, args[1], player.getUniqueId());
                toMute.sendMessage(new Messages().tempMuted(player.getDisplayName(), finalReason, args[1]));
                if(silent) {
                    Bukkit.broadcast(new Messages().silentTempMute(toMute.getDisplayName(), player.getDisplayName(), finalReason, args[1]), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicTempMute(toMute.getDisplayName(), player.getDisplayName(), finalReason, args[1]));
                }
                new BukkitRunnable() {

                    public void run() {
                        if(plugin.getData().getConfig().getBoolean("mutes." + toMute.getUniqueId() + "." + id + ".active")) {
                            H2OBan.getPlugin(H2OBan.class).removeMute(toMute.getName(), "§4§lConsole", " Mute expired.");
                            toMute.sendMessage(new Messages().unmuted("§4§lConsole", " Your mute expired."));
                            Bukkit.broadcast(new Messages().silentUnmute(toMute.getDisplayName(), "§4§lConsole", " " +
                                    "Your mute expired."), "h2ob.mute");
                        }else{
                            Bukkit.getLogger().info("Did not unmute " + toMute.getName() + " because they had already been unmuted.");
                        }
                    }

                }.runTaskLater(plugin, time * 20);
            }catch(Exception e) { // Player was offline
                String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" "+args[1], "");
                String id = H2OBan.getPlugin(H2OBan.class).addMute(args[0], finalReason, args[1], player.getUniqueId());
                if(silent) {
                    Bukkit.broadcast(new Messages().silentTempMute("§c"+args[0], player.getDisplayName(), finalReason, args[1]), "h2ob.mute");
                }else {
                    Bukkit.broadcastMessage(new Messages().publicTempMute("§c"+args[0], player.getDisplayName(), finalReason, args[1]));
                }
                new BukkitRunnable() {

                    public void run() {
                        if(plugin.getData().getConfig().getBoolean("mutes." + Bukkit.getOfflinePlayer(args[0]).getUniqueId() + "." + id + ".active")) {
                            H2OBan.getPlugin(H2OBan.class).removeMute(args[0], "§4§lConsole", " Mute expired.");
                            Bukkit.broadcast(new Messages().silentUnmute(args[0], "§4§lConsole", " Your mute expired."), "h2ob.mute");
                        }else{
                            Bukkit.getLogger().info("Did not unmute " + args[0] + " because they had already been unmuted.");
                        }
                    }

                }.runTaskLater(plugin, time * 20);
            }
        }
        return true;
    }
}
