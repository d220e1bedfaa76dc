/*
 * Lets HydroGUI menus act as buttons. The shared open-inventories map, keyed by player UUID, marks
 * who has a GUI open. Closing the inventory or leaving the server removes the entry. While an
 * entry exists, every click is cancelled and passed to the action stored for the raw slot.
 */
package me.talterio.h2oban.events;

import me.talterio.h2oban.H2OBan;
import me.talterio.hydrolib.api.gui.HydroGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class InventoryClick implements Listener {
    H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @EventHandler(priority = EventPriority.HIGHEST)
    public void invClose(InventoryCloseEvent e) {
        // getPlayer returns a HumanEntity, and the cast assumes it is a Player.
        Player player = (Player) e.getPlayer();

        HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        if (gui != null) {
            HydroGUI.getOpenInventories().remove(player.getUniqueId());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void playerLeave(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        if (gui != null) {
            HydroGUI.getOpenInventories().remove(player.getUniqueId());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void inventoryClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        if (gui != null) {
            // Cancelling stops items being taken from or placed into the menu, including clicks in
            // the player's own inventory.
            e.setCancelled(true);
            // Raw slots count the top inventory from 0 and then continue into the player's
            // inventory, so only slots with a mapped action do anything.
            HydroGUI.Action action = gui.getActions().get(e.getRawSlot());
            if (action != null)
                action.click(player);
        }
    }
}
