/*
 * Toggles the server's lockdown mode, whose current state is read from the "lockdown" boolean in
 * the plugin's data config. Turning it on announces the change to "h2ob.staff" holders and kicks
 * every online player without that permission before toggling. Turning it off toggles first and
 * then announces. Players need "h2ob.lockdown"; console senders skip the check and are named
 * "§4§lConsole" in the announcement.
 */
package me.talterio.h2oban.commands;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Lockdown implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("h2ob.lockdown")) {
                // A true flag means lockdown is on, so this branch turns it off; no one is kicked
                // when disabling.
                if (H2OBan.getPlugin(H2OBan.class).getData().getConfig().getBoolean("lockdown")) {
                        H2OBan.getPlugin(H2OBan.class).lockdownToggle();
                        Bukkit.broadcast(new Messages().lockdownDisable(player.getDisplayName()), "h2ob.staff");
                } else {
                    Bukkit.broadcast(new Messages().lockdownEnable(player.getDisplayName()), "h2ob.staff");
                    // Only players online now are kicked here; the kick text tells them that
                    // non-staff are kept out while lockdown lasts.
                    Bukkit.getOnlinePlayers().forEach(p -> {
                        if (!p.hasPermission("h2ob.staff")) {
                            p.kickPlayer("§cThis server entered §4lockdown §cmode.\n\n§7What's this?\n§rLockdown mode prevents non-staff members from joining in the event of an emergency");
                        }
                    });
                    // The toggle runs after the kicks, so the stored flag changes only once the
                    // server has been cleared of non-staff.
                    H2OBan.getPlugin(H2OBan.class).lockdownToggle();
                }
            } else {
                player.sendMessage(new Messages().noPerm());
            }
        } else {
            // Same toggle as above, run for console senders without a permission check.
            if (H2OBan.getPlugin(H2OBan.class).getData().getConfig().getBoolean("lockdown")) {
                H2OBan.getPlugin(H2OBan.class).lockdownToggle();
                Bukkit.broadcast(new Messages().lockdownDisable("§4§lConsole"), "h2ob.staff");
            } else {
                Bukkit.broadcast(new Messages().lockdownEnable("§4§lConsole"), "h2ob.staff");
                Bukkit.getOnlinePlayers().forEach(p -> {
                    if (!p.hasPermission("h2ob.staff")) {
                        p.kickPlayer("§cThis server entered §4lockdown §cmode.\n\n§7What's this?\n§rLockdown mode prevents non-staff members from joining in the event of an emergency");
                    }
                });
                H2OBan.getPlugin(H2OBan.class).lockdownToggle();
            }
        }
        return true;
    }
}
