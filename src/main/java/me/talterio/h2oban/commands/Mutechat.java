/*
 * Toggles a server-wide chat mute held by the plugin and announces the new state to everyone,
 * naming the player who ran the command or the console.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Mutechat implements CommandExecutor {
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Player player = null;
        boolean chat_muted;
        if(sender instanceof Player) { //If real player sends
            player = (Player) sender;
            if (!player.hasPermission("h2ob.mute")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            // chatToggle flips the shared state, and its return value is read as the new state:
            // true means chat is now muted, which selects the muted announcement.
            chat_muted = H2OBan.getPlugin(H2OBan.class).chatToggle();
            if(chat_muted) {
                Bukkit.broadcastMessage(new Messages().mutedChat(player.getDisplayName()));
            }else{
                Bukkit.broadcastMessage(new Messages().unmutedChat(player.getDisplayName()));
            }
        }else{
            // Non-player senders skip the permission check and toggle directly.
            chat_muted = H2OBan.getPlugin(H2OBan.class).chatToggle();
            if(chat_muted) {
                Bukkit.broadcastMessage(new Messages().mutedChat("§4§lConsole"));
            }else{
                Bukkit.broadcastMessage(new Messages().unmutedChat("§4§lConsole"));
            }
        }
        return true;
    }
}
