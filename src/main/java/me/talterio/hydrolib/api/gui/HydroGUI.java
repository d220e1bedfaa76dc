/*
 * Builds an inventory menu whose slots each hold a display item and an optional click callback,
 * and records which menu each player has open. Callers fill slots with setItem and then call open;
 * the listener reads the shared map to run the stored actions.
 */
package me.talterio.hydrolib.api.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HydroGUI {

    private final Inventory inv;

    /**
     * Keyed by player UUID and holds at most one menu per player, because a later open replaces
     * the entry.
     */
    public final static Map<UUID, HydroGUI> openInventories = new HashMap<>();

    private final Map<Integer, Action> actions;

    public HydroGUI(final String title, final int size, final Player owner)
    {
        // Title colour codes use '&' as the prefix character.
        this.inv = Bukkit.createInventory(owner, size, ChatColor.translateAlternateColorCodes('&', title));
        this.actions = new HashMap<>();
    }

    public void setItem(final int slot, final Material material, final String name, final ArrayList<String> lore, final Action action)
    {
        final ItemStack item = new ItemStack(material);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        meta.setLore(lore);
        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
        item.setItemMeta(meta);
        this.inv.setItem(slot, item);
        // Replaces any earlier action for this slot; a null action is stored but skipped by the
        // click listener.
        actions.put(slot, action);
    }

    public void open(final Player toOpen)
    {
        toOpen.openInventory(this.inv);
        // Registering after openInventory keeps the close event fired for any inventory that was
        // already open from removing this new entry.
        openInventories.put(toOpen.getUniqueId(), this);
    }

    public void close(final Player toClose) {
        toClose.closeInventory();
        openInventories.remove(toClose.getUniqueId());
    }

    public Map<Integer, Action> getActions() {
        return actions;
    }

    public static Map<UUID, HydroGUI> getOpenInventories() {
        return openInventories;
    }

    public interface Action {
        void click(final Player clicker);
    }
}
