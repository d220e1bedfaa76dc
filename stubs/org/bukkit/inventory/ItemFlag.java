// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES
}
