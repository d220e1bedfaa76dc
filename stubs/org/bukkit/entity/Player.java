// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Player extends OfflinePlayer, CommandSender, InventoryHolder {

    String getDisplayName();

    void kickPlayer(String message);

    InetSocketAddress getAddress();

    void openInventory(Inventory inventory);

    void closeInventory();
}
