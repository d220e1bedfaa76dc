/*
 * Lists the accounts that share an IP address with a named player. Only players holding h2ob.alts
 * can run it. It reads the plugin's data file, where each player UUID under players keeps an ips
 * list. It collects every UUID whose list shares any address with the target's list and sends one
 * line naming those players, each coloured by ban and mute state.
 */
package me.talterio.h2oban.commands;

import java.util.ArrayList;
import java.util.UUID;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Alts implements CommandExecutor {

    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("h2ob.alts")) {
                if (args.length > 0) {
                    OfflinePlayer toCheck = Bukkit.getOfflinePlayer(args[0]);;
                    // The target must already have an entry in the data file; otherwise the sender
                    // gets the no-match message and nothing is scanned.
                    if (plugin.getData().get().contains("players." + toCheck.getUniqueId())) {
                        player.sendMessage(new Messages().gettingAlts());
                        ArrayList<String> alts = new ArrayList<>();
                        StringBuilder message = new StringBuilder();
                        ArrayList<String> toCheckIPs = new ArrayList<>(plugin.getData().get().getStringList("players." + toCheck.getUniqueId() + ".ips"));
                        // For each of the target's addresses, every key under players is tested,
                        // so the work grows as addresses times players. Every key must parse as a
                        // UUID or UUID.fromString throws. If the target has any address, it
                        // matches itself and is counted among its own alts. Example: the target
                        // has ips [a, b] and another player has [b], so both UUIDs are listed
                        // once.
                        toCheckIPs.forEach(ip -> plugin.getData().get().getConfigurationSection("players").getKeys(false).forEach(key -> {
                            if (plugin.getData().get().getStringList("players." + UUID.fromString(key) + ".ips").contains(ip)) {
                                // A player sharing several addresses would otherwise be added once
                                // per shared address.
                                if (!alts.contains(key)) alts.add(key);
                            }
                        }));
                        alts.forEach(alt -> {
                            String prefix;
                            // Ban state is checked first, so a player both banned and muted shows
                            // red, not yellow; everyone else is grey.
                            if (plugin.isBanned(UUID.fromString(alt))) prefix = "§c";
                            else if (plugin.isMuted(UUID.fromString(alt))) prefix = "§e";
                            else prefix = "§7";
                            message.append(prefix).append(Bukkit.getOfflinePlayer(UUID.fromString(alt)).getName()).append("§7 ");
                        });
                        player.sendMessage("§7Alts (" + alts.size() + "): " + message);
                    } else player.sendMessage(new Messages().noMatch(args[0]));
                } else return false;
            } else player.sendMessage(new Messages().noPerm());
        } else Bukkit.getConsoleSender().sendMessage("§eConsole alt checking coming soon!");
        return true;
    }
}
