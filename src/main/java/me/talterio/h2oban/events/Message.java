/*
 * Filters chat. When the chat-muted flag is set, players without h2ob.mutechatbypass are blocked.
 * Otherwise, a muted player's message is cancelled and echoed to holders of h2ob.mute with a
 * (Muted) prefix.
 */
package me.talterio.h2oban.events;

import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Message implements Listener {
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @EventHandler
    public void MessageEvent(AsyncPlayerChatEvent e) {
        Player who = e.getPlayer();

        if (plugin.getData().getConfig().getBoolean("chat-muted") && !who.hasPermission("h2ob.mutechatbypass")) {
            who.sendMessage("§cYou cannot currently talk while the chat is muted.");
            e.setCancelled(true);
            // Returning here keeps the player from also getting the personal mute notice.
            return;
        }
        // Mutes are looked up by player name, not UUID.
        if (plugin.isMuted(who.getName())) {
            e.setCancelled(true);
            who.sendMessage("§cYou are currently muted, and cannot talk.");
            Bukkit.broadcast("§8§l(Muted) §c" + who.getDisplayName() + "§r: " + e.getMessage(), "h2ob.mute");
        }
    }
}
