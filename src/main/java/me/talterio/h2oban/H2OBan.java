/*
 * Starts and stops the plugin, wires the command executors and the two listeners, and keeps the
 * punishment store that they share through static fields. The data file holds records under
 * mutes.<uuid>.<id> and bans.<uuid>.<id> with active, duration, reason, issuer and date keys, plus
 * unissued, unissuer, unreason and undate once a record is lifted. It also holds the chat-muted
 * and lockdown flags and players.<uuid>.dname names. Name-based methods resolve a UUID through
 * Bukkit.getOfflinePlayer, then scan that player's records for an active one.
 */
package me.talterio.h2oban;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;
import java.util.UUID;

import me.talterio.h2oban.commands.Alts;
import me.talterio.h2oban.commands.Ban;
import me.talterio.h2oban.commands.Blacklist;
import me.talterio.h2oban.commands.Check;
import me.talterio.h2oban.commands.Kick;
import me.talterio.h2oban.commands.Lockdown;
import me.talterio.h2oban.commands.ManualBan;
import me.talterio.h2oban.commands.Mute;
import me.talterio.h2oban.commands.Mutechat;
import me.talterio.h2oban.commands.PlayerInfo;
import me.talterio.h2oban.commands.Tempmute;
import me.talterio.h2oban.commands.Unban;
import me.talterio.h2oban.commands.Unmute;
import me.talterio.h2oban.events.Login;
import me.talterio.h2oban.events.Message;
import me.talterio.hydrolib.api.HydroInstance;
import me.talterio.hydrolib.api.config.HydroFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class H2OBan extends JavaPlugin {

    /**
     * Assigned by loadConfig and read by the methods below and through getData and getSettings. A
     * field whose loading throws stays unassigned, which is null on first load.
     */
    public static HydroFile settings;
    public static HydroFile data;
    public static HydroInstance instance;

    /**
     * Formats the current local time day-first with pattern dd/MM/yyyy HH:mm:ss; this string is
     * stored as a record's date and undate.
     */
    public static String date() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now);
    }

    /**
     * Makes a 10-character record id from digits and ASCII letters. Code points are drawn from 48
     * to 122 inclusive, and the filter drops the gaps 58–64 and 91–96. For example, 58 fails
     * because it is above 57 and below 65, while 70 passes. limit ends the endless stream after
     * ten kept values.
     */
    public String random() {
        int leftLimit = 48; // '0'
        int rightLimit = 122; // 'z'
        int targetStringLength = 10;
        Random random = new Random();

        // keep only digits and ASCII letters
        String generatedString = random.ints(leftLimit, rightLimit + 1)
                .filter(i -> (i <= 57 || i >= 65) && (i <= 90 || i >= 97))
                .limit(targetStringLength)
                .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
                .toString();
        return generatedString;
    }

    /**
     * A name-based UUID built from the bytes of "Console", so every call and every run gives the
     * same value; playerDisplayName compares against it.
     */
    public UUID getConsoleUUID() {
        String name = "Console";
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    @Override
    public void onEnable() {

        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "H2OBan - Punishments, redefined. A plugin by @pluginauthor");

        instance = new HydroInstance("H2OBan", this);

        // The files are loaded before any executor or listener is registered, so the static fields
        // are set before a handler can run, unless loading fails.
        loadConfig();

        // Each name must be declared in plugin.yml. getCommand returns null for an unknown name,
        // and setExecutor then throws, aborting the rest of onEnable.
        getCommand("ban").setExecutor(new Ban());
        getCommand("kick").setExecutor(new Kick());
        getCommand("blacklist").setExecutor(new Blacklist());
        getCommand("mute").setExecutor(new Mute());
        getCommand("unmute").setExecutor(new Unmute());
        getCommand("check").setExecutor(new Check());
        getCommand("mutechat").setExecutor(new Mutechat());
        getCommand("unban").setExecutor(new Unban());
        getCommand("lockdown").setExecutor(new Lockdown());
        getCommand("manual_ban").setExecutor(new ManualBan());
        getCommand("player").setExecutor(new PlayerInfo());
        getCommand("tempmute").setExecutor(new Tempmute());
        getCommand("alts").setExecutor(new Alts());

        getServer().getPluginManager().registerEvents(new Message(), this);
        getServer().getPluginManager().registerEvents(new Login(), this);

        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "H2OBan - Loaded successfully");
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "H2OBan - Disabled.");
    }

    public void loadConfig() {
        // Merges the default values into the main config and writes it out before the two
        // HydroFile stores are opened.
        getConfig().options().copyDefaults(true);
        saveConfig();

        try {
            settings = new HydroFile("settings");
            data = new HydroFile("data");
        }catch(Exception e) {
            Bukkit.getLogger().warning("couldn't load data and/or settings file(s)");
        }

    }

    /**
     * Refuses to stack mutes: while any record is active, it returns null and writes nothing.
     * Otherwise it stores a new record under a random id with active true, the duration, the
     * reason, the issuer UUID and the current date, then saves and returns the id.
     */
    public String addMute(String who, String reason, String duration, UUID by) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();
        if(data.getConfig().contains("mutes." + p)) {
            for(String key : data.getConfig().getConfigurationSection("mutes." + p).getKeys(false)) {
                if(data.getConfig().getBoolean("mutes." + p + "." + key + ".active")) {
                    return null;
                }
            }
        }

        String id = random();
        data.getConfig().set("mutes." + p + "." + id + ".active", true);
        data.getConfig().set("mutes." + p + "." + id + ".duration", duration);
        data.getConfig().set("mutes." + p + "." + id + ".reason", reason);
        data.getConfig().set("mutes." + p + "." + id + ".issuer", by.toString());
        data.getConfig().set("mutes." + p + "." + id + ".date", date());
        data.save();
        return id;
    }

    /**
     * Keeps scanning after a match, so the result is true when at least one record is active. A
     * player with no mutes section counts as not muted.
     */
    public boolean isMuted(String who) {
        boolean muted = false;
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();

        if(data.getConfig().contains("mutes." + p)) {
            for(String key : data.getConfig().getConfigurationSection("mutes." + p).getKeys(false)) {
                if (data.getConfig().getBoolean("mutes." + p + "." + key + ".active")) {
                    muted = true;
                }
            }
        }
        return muted;
    }

    /**
     * Same scan as the name overload, but keyed directly by UUID with no getOfflinePlayer lookup.
     */
    public boolean isMuted(UUID who) {
        boolean muted = false;

        if(data.getConfig().contains("mutes." + who)) {
            for(String key : data.getConfig().getConfigurationSection("mutes." + who).getKeys(false)) {
                if (data.getConfig().getBoolean("mutes." + who + "." + key + ".active")) {
                    muted = true;
                }
            }
        }
        return muted;
    }

    /**
     * Same active-record scan over bans.<uuid>.
     */
    public boolean isBanned(UUID who) {
        boolean banned = false;
        if(data.getConfig().contains("bans." + who)) {
            for(String key : data.getConfig().getConfigurationSection("bans." + who).getKeys(false)) {
                if (data.getConfig().getBoolean("bans." + who + "." + key + ".active")) {
                    banned = true;
                }
            }
        }
        return banned;
    }

    public String getMuteReason(String who) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();
        return activeMute(p, "reason");
    }

    public String getMuteAuthor(String who) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();
        return activeMute(p, "issuer");
    }

    /**
     * Returns the field of the first active record in the section's key order. It returns null
     * when there is no section, no active record, or no such field.
     */
    private String activeMute(UUID p, String field) {
        if(data.getConfig().contains("mutes." + p)) {
            for(String key : data.getConfig().getConfigurationSection("mutes." + p).getKeys(false)) {
                if (data.getConfig().getBoolean("mutes." + p + "." + key + ".active")) {
                    return data.getConfig().getString("mutes." + p + "." + key + "." + field);
                }
            }
        }
        return null;
    }

    /**
     * Expects mutes.<uuid> to exist: getConfigurationSection returns null otherwise, and the loop
     * throws. Every record ends inactive, but only records active at that moment gain the lift
     * fields, because the test runs before the flag is cleared. With one active and one inactive
     * record, only the first gets unissuer details.
     */
    public void removeMute(String who, String unissuer, String reason) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();

        for(String key : data.getConfig().getConfigurationSection("mutes." + p).getKeys(false)) {
            if(data.getConfig().getBoolean("mutes." + p + "." + key + ".active")) {
                data.getConfig().set("mutes." + p + "." + key + ".unissued", true);
                data.getConfig().set("mutes." + p + "." + key + ".unissuer", unissuer);
                data.getConfig().set("mutes." + p + "." + key + ".unreason", reason);
                data.getConfig().set("mutes." + p + "." + key + ".undate", date());
            }
            data.getConfig().set("mutes." + p + "." + key + ".active", false);
        }
        data.save();
    }

    /**
     * Same guard as addMute, but it returns silently, and each new ban is stored with duration
     * "Permanent".
     */
    public void addBan(String who, String reason, UUID by) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();

        if(data.getConfig().contains("bans." + p)) {
            for(String key : data.getConfig().getConfigurationSection("bans." + p).getKeys(false)) {
                if(data.getConfig().getBoolean("bans." + p + "." + key + ".active")) {
                    return;
                }
            }
        }

        String id = random();
        data.getConfig().set("bans." + p + "." + id + ".active", true);
        data.getConfig().set("bans." + p + "." + id + ".duration", "Permanent");
        data.getConfig().set("bans." + p + "." + id + ".reason", reason);
        data.getConfig().set("bans." + p + "." + id + ".issuer", by.toString());
        data.getConfig().set("bans." + p + "." + id + ".date", date());
        data.save();
    }

    /**
     * Mirrors removeMute for bans, with the same need for bans.<uuid> to exist.
     */
    public void removeBan(String who, String unissuer, String reason) {
        UUID p = Bukkit.getOfflinePlayer(who).getUniqueId();

        for(String key : data.getConfig().getConfigurationSection("bans." + p).getKeys(false)) {
            if(data.getConfig().getBoolean("bans." + p + "." + key + ".active")) {
                data.getConfig().set("bans." + p + "." + key + ".unissued", true);
                data.getConfig().set("bans." + p + "." + key + ".unissuer", unissuer);
                data.getConfig().set("bans." + p + "." + key + ".unreason", reason);
                data.getConfig().set("bans." + p + "." + key + ".undate", date());
            }
            data.getConfig().set("bans." + p + "." + key + ".active", false);
        }
        data.save();
    }

    /**
     * Flips the chat-muted flag in the loaded config and returns the new value. A missing key
     * reads false, so the first toggle turns muting on.
     */
    public boolean chatToggle() {
        if(data.getConfig().getBoolean("chat-muted")) {
            data.getConfig().set("chat-muted", false);
        } else {
            data.getConfig().set("chat-muted", true);
        }
        return data.getConfig().getBoolean("chat-muted");
    }

    /**
     * Same toggle for the lockdown flag.
     */
    public boolean lockdownToggle() {
        if(data.getConfig().getBoolean("lockdown")) {
            data.getConfig().set("lockdown", false);
        } else {
            data.getConfig().set("lockdown", true);
        }
        return data.getConfig().getBoolean("lockdown");
    }

    /**
     * The console UUID maps to a fixed label, then a stored players.<uuid>.dname wins. Only after
     * that is the Bukkit account name used, and it can be null for a player the server has never
     * seen.
     */
    public String playerDisplayName(UUID uuid) {

        if(getConsoleUUID().equals(uuid)) {
            return "§4§lConsole";
        }

        if(data.get().contains("players." + uuid)) {
            return data.get().getString("players." + uuid + ".dname");
        }

        return Bukkit.getOfflinePlayer(uuid).getName();
    }

    /**
     * Resolves the name to a UUID, then follows the same stored-name-then-account-name order,
     * without the console check.
     */
    public String playerDisplayName(String who) {
        UUID uuid = Bukkit.getOfflinePlayer(who).getUniqueId();

        if(data.get().contains("players." + uuid)) {
            return data.get().getString("players." + uuid + ".dname");
        }

        return Bukkit.getOfflinePlayer(uuid).getName();
    }

    public HydroFile getData() {
        return data;
    }

    public HydroFile getSettings() {
        return settings;
    }
}
