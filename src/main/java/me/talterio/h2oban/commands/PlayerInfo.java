/*
 * Gives players with h2ob.playerinfo a view of another player's stored login history. It resolves
 * the typed name to a UUID, then reads the login count, last login and first login from the
 * plugin's data file under "players.<uuid>".
 */
package me.talterio.h2oban.commands;

import java.util.UUID;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerInfo implements CommandExecutor {

    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders that are not players get no output, yet true is still returned, so no usage text
        // appears.
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if(player.hasPermission("h2ob.playerinfo")) {
                if(args.length <= 0) {
                    return false;
                }
                try {
                    // getOfflinePlayer by name returns an object even for names never seen, so the
                    // contains check below is what decides whether a record exists.
                    UUID id = Bukkit.getOfflinePlayer(args[0]).getUniqueId();
                    if(plugin.getData().getConfig().contains("players."+id)) {
                        player.sendMessage("§7§m---------------------------------------");
                        // getInt on a YAML config yields 0 when the logins key is absent.
                        player.sendMessage("§9Logins§7: §b"
                                +plugin.getData().getConfig().getInt("players."+id+".logins"));
                        player.sendMessage("§9Last Login§7: §b"
                                +plugin.getData().getConfig().getString("players."+id+".last_login"));
                        player.sendMessage("§9First Login§7: §b"
                                +plugin.getData().getConfig().getString("players."+id+".first_login"));
                        player.sendMessage("§7§m---------------------------------------");
                    }else{
                        player.sendMessage(new Messages().neverLogged());
                    }
                }catch(Exception e) {
                    // Any exception from the lookup or the reads ends here with this generic
                    // message.
                    player.sendMessage("§cAn error occurred. This usually means that this server has no record of " +
                            "this player ever existing.");
                }
            }else{
                player.sendMessage(new Messages().noPerm());
            }
        }
        return true;
    }

}
