/*
 * Keeps one plugin's name and instance in static fields set by the constructor, and registers
 * HydroGUIEvents with that plugin. Each new instance overwrites the statics, so the getters return
 * the most recently constructed values.
 */
package me.talterio.hydrolib.api;

import me.talterio.hydrolib.api.gui.HydroGUIEvents;

import org.bukkit.plugin.Plugin;

public class HydroInstance {

    /**
     * Stays false until any instance is constructed, and nothing resets it.
     */
    private static boolean created = false;

    private static String name;

    private static Plugin plugin;

    public HydroInstance(String pluginName, Plugin pl) {
        created = true;
        name = pluginName;
        plugin = pl;
        pl.getServer().getPluginManager().registerEvents(new HydroGUIEvents(), pl);
    }

    public static boolean getCreated() {
        return created;
    }

    public static String getName() {
        return name;
    }

    public static Plugin getPlugin() {
        return plugin;
    }
}
