// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    CommandSender getConsoleSender();

    Logger getLogger();

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    Player getPlayerExact(String name);

    Collection<? extends Player> getOnlinePlayers();

    BanList getBanList(BanList.Type type);

    boolean dispatchCommand(CommandSender sender, String commandLine);

    int broadcast(String message, String permission);

    int broadcastMessage(String message);

    BukkitScheduler getScheduler();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    PluginManager getPluginManager();
}
