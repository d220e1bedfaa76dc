// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private boolean copyDefaults;

    // the stand-in's configurations have no defaults to copy
    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
