// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    // runs the task on the main thread after delay ticks (20 a second); answers the task's id
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
