/*
 * Runs as a standalone plugin whose enable step only logs a load message.
 */
package me.talterio.hydrolib;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class HydroLib extends JavaPlugin {

    @Override
    public void onEnable() {
        Bukkit.getLogger().info("Loaded HydroLib as a plugin.");
    }

}
