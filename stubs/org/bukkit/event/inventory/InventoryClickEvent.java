// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent {

    private final Player whoClicked;
    private final int rawSlot;
    private final int slot;
    private boolean cancelled;

    // rawSlot counts across the whole view, top inventory first; slot is the index within the inventory clicked
    public InventoryClickEvent(Player whoClicked, int rawSlot, int slot) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return slot;
    }

    // a cancelled click moves no item; the stand-in moves none either way
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
