// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {

    private final Player whoClicked;
    private final int rawSlot;
    private boolean cancelled;

    // rawSlot counts across the whole view: the open inventory's slots first, then the player's own
    public InventoryClickEvent(Player whoClicked, int rawSlot) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    // a cancelled click moves no item; the stand-in moves none either way
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
