/*
 * Keeps the HydroGUI open-menu map current and turns menu clicks into callbacks. Closing an
 * inventory or leaving the server drops the player's entry. While an entry exists, every click is
 * cancelled and the action stored for the clicked raw slot runs.
 */
package me.talterio.hydrolib.api.gui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class HydroGUIEvents implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void invClose(final InventoryCloseEvent e)
    {
        final Player player = (Player) e.getPlayer();
        final HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        // Covers closes not made through HydroGUI.close, such as the player leaving the menu
        // themselves.
        if (gui != null)
            HydroGUI.getOpenInventories().remove(player.getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void playerLeave(final PlayerQuitEvent e)
    {
        final Player player = e.getPlayer();
        final HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        if (gui != null)
            HydroGUI.getOpenInventories().remove(player.getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void inventoryClick(final InventoryClickEvent e)
    {
        final Player player = (Player) e.getWhoClicked();
        final HydroGUI gui = HydroGUI.getOpenInventories().get(player.getUniqueId());
        if (gui != null)
        {
            // Every click is cancelled, even in the player's own inventory, so no item can be
            // moved out of the menu.
            e.setCancelled(true);
            // Raw slots from 0 to size minus one are the menu's own slots and match the keys given
            // to setItem, so clicks below or outside the menu find no action.
            final HydroGUI.Action action = gui.getActions().get(e.getRawSlot());
            if (action != null)
                action.click(player);
        }
    }
}
