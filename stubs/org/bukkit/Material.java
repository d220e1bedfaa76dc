// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit;

public enum Material {
    BARRIER, BOOK, DIAMOND_AXE, EMERALD_BLOCK, REDSTONE_BLOCK
}
