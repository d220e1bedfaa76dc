// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.event;

// handlers run in this order
public enum EventPriority {
    NORMAL, HIGHEST
}
