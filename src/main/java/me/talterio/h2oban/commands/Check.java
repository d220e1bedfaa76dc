/*
 * Lets a player browse and toggle another player's stored mute and ban records through chest
 * menus. The target name is resolved to a UUID once, and the click handlers built here capture it.
 * The mute and ban buttons read "mutes.<uuid>" or "bans.<uuid>" from the plugin's data config and
 * fill a second menu with one item per record. Clicking a record flips its "active" flag and saves
 * the data. For bans it also dispatches a console unban or manual_ban command, so the server's ban
 * list follows the stored flag. The warnings and blacklists buttons only reply with the disabled
 * message.
 */
package me.talterio.h2oban.commands;

import java.util.ArrayList;
import java.util.UUID;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;
import me.talterio.hydrolib.api.gui.HydroGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Check implements CommandExecutor {

    /**
     * Shared plugin instance whose data config holds the records and whose settings hold the sync
     * switch; it is read when a click handler runs, not when the menu is built.
     */
    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (!player.hasPermission("h2ob.check")) {
                player.sendMessage(new Messages().noPerm());
                return true;
            }
            // With no target name, returning false makes Bukkit show the command's usage text
            // instead of opening an empty menu.
            if (args.length <= 0) {
                return false;
            }
            String uname_checking = args[0];
            // The UUID is looked up from the typed name even if that player is offline. The
            // handlers below reuse this value, so every record lookup is keyed by it and not by
            // the name.
            UUID checking = Bukkit.getOfflinePlayer(uname_checking).getUniqueId();
            // A 27-slot menu has three rows; slots 10, 12, 14 and 16 put the four category buttons
            // along the middle row.
            HydroGUI gui = new HydroGUI("Select a category", 27, player);
            ArrayList<String> warnsl = new ArrayList<>();
            warnsl.add(ChatColor.GRAY + "Check " + args[0] + "'s previous" + " warnings.");
            gui.setItem(10, Material.DIAMOND_AXE, "&b&lWarnings", warnsl, p -> {
                p.sendMessage(new Messages().disabled());
                });
            ArrayList<String> mutel = new ArrayList<>();
            mutel.add(ChatColor.GRAY + "Check " + args[0] + "'s previous and current mutes.");
            gui.setItem(12, Material.BOOK, "&e&lMutes", mutel, p -> {
                // The category menu is closed before the record menu is built, so a target with no
                // records leaves the clicker with no menu open, only the message.
                gui.close(p);
                HydroGUI gui2 = new HydroGUI("Displaying mutes", 54, p);
                // The next free slot in the 54-slot record menu; it advances once per record, so
                // the first record lands in slot 0, the second in slot 1, and so on.
                int index = 0;
                // When the target has no "mutes.<uuid>" section, getConfigurationSection would
                // give nothing to iterate, so this returns before the loop and the record menu is
                // never opened.
                if (!plugin.getData().getConfig().contains("mutes." + checking)) {
                    p.sendMessage(new Messages().noRecords());
                    return;
                }
                // getKeys(false) yields only the direct children, so each key is one record ID and
                // its fields sit one level below it.
                for (String key : plugin.getData().getConfig().getConfigurationSection("mutes." + checking).getKeys(false)) {
                    String path = "mutes." + checking + "." + key;
                    // getBoolean returns false for a missing flag, so a record without "active" is
                    // listed as inactive.
                    if (plugin.getData().getConfig().getBoolean(path + ".active")) {
                        ArrayList<String> lore = new ArrayList<>();
                        lore.add("§7§m----------------------------------");
                        lore.add("§eStatus: §aActive");
                        lore.add("§eDuration: §6" + plugin.getData().getConfig().getString(path + ".duration"));
                        lore.add("§7§m----------------------------------");
                        // The stored reason is printed without its first character, the same
                        // trimming ManualBan applies to the reason it receives.
                        lore.add("§eReason: §c" + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                        // The issuer is stored as a UUID string and turned into a display name; a
                        // value that is not a valid UUID makes UUID.fromString throw and the menu
                        // is not opened.
                        lore.add("§eIssuer: §6" + plugin.playerDisplayName(UUID.fromString(plugin.getData().getConfig().getString(path + ".issuer"))));
                        lore.add("§eID: §6" + key);
                        lore.add("§7§m----------------------------------");
                        // The unissue block is shown only when "unissued" exists and is true; a
                        // missing or false flag skips all three lines.
                        if (plugin.getData().getConfig().contains(path + ".unissued") && plugin.getData().getConfig().getBoolean(path + ".unissued")) {
                            // Unlike the issuer, the unissuer is printed exactly as stored, with
                            // no UUID lookup.
                            lore.add("§eUnissuer: §6" + plugin.getData().getConfig().getString(path + ".unissuer"));
                            lore.add("§eUnissue reason: §6" + plugin.getData().getConfig().getString(path + ".unreason").substring(1));
                            lore.add("§eUnissue date: §6" + plugin.getData().getConfig().getString(path + ".undate"));
                            lore.add("§7§m----------------------------------");
                        }
                        // The handler captures this iteration's path and key, so each item toggles
                        // only its own record. Deactivating a mute changes only the stored flag
                        // and saves it; no command is sent.
                        gui2.setItem(index, Material.EMERALD_BLOCK, "&a&l(Active) &7" + plugin.getData().getConfig().getString(path + ".date"), lore, pl -> {
                            plugin.getData().getConfig().set(path + ".active", false);
                            plugin.getData().save();
                            p.sendMessage("§aTurned the mute with the ID of §e" + key + " §ainto an §cinactive §amute.");
                            gui2.close(p);
                        });
                    } else {
                        ArrayList<String> lore = new ArrayList<>();
                        lore.add("§7§m----------------------------------");
                        lore.add("§eStatus: §cInactive");
                        lore.add("§eDuration: §6" + plugin.getData().getConfig().getString(path + ".duration"));
                        lore.add("§7§m----------------------------------");
                        lore.add("§eReason: §c" + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                        lore.add("§eIssuer: §6" + plugin.playerDisplayName(UUID.fromString(plugin.getData().getConfig().getString(path + ".issuer"))));
                        lore.add("§eID: §6" + key);
                        lore.add("§7§m----------------------------------");
                        if (plugin.getData().getConfig().contains(path + ".unissued") && plugin.getData().getConfig().getBoolean(path + ".unissued")) {
                            lore.add("§eUnissuer: §6" + plugin.getData().getConfig().getString(path + ".unissuer"));
                            lore.add("§eUnissue reason: §6" + plugin.getData().getConfig().getString(path + ".unreason").substring(1));
                            lore.add("§eUnissue date: §6" + plugin.getData().getConfig().getString(path + ".undate"));
                            lore.add("§7§m----------------------------------");
                        }
                        // Clicking an inactive mute sets its flag back to true and saves. The menu
                        // is then closed, so the clicker reopens it to see the new state.
                        gui2.setItem(index, Material.REDSTONE_BLOCK, "&c&l(Inactive) &7" + plugin.getData().getConfig().getString(path + ".date"), lore, pl -> {
                            plugin.getData().getConfig().set(path + ".active", true);
                            plugin.getData().save();
                            p.sendMessage("§aTurned the mute with the ID of §e" + key + " §ainto an active mute.");
                            gui2.close(p);
                        });
                    }
                    index++;
                }
                // The menu opens only after every record has been placed, so the clicker sees the
                // full list at once.
                gui2.open(p);
            });
            ArrayList<String> banl = new ArrayList<>();
            banl.add(ChatColor.GRAY + "Check " + args[0] + "'s previous and current bans.");
            gui.setItem(14, Material.BARRIER, "&c&lBans", banl, p -> {
                gui.close(p);
                // Same layout and record schema as the mute menu; only the section root and the
                // click actions differ.
                HydroGUI gui2 = new HydroGUI("Displaying bans", 54, p);
                int index = 0;
                // A target with no "bans.<uuid>" section gets the no-records message, and no ban
                // menu is opened.
                if (!plugin.getData().getConfig().contains("bans." + checking)) {
                    p.sendMessage(new Messages().noRecords());
                    return;
                }
                for (String key : plugin.getData().getConfig().getConfigurationSection("bans." + checking).getKeys(false)) {
                    String path = "bans." + checking + "." + key;
                    if (plugin.getData().getConfig().getBoolean(path + ".active")) {
                        ArrayList<String> lore = new ArrayList<>();
                        lore.add("§7§m----------------------------------");
                        lore.add("§eStatus: §aActive");
                        lore.add("§eDuration: §6" + plugin.getData().getConfig().getString(path + ".duration"));
                        lore.add("§7§m----------------------------------");
                        lore.add("§eReason: §c" + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                        lore.add("§eIssuer: §6" + plugin.playerDisplayName(UUID.fromString(plugin.getData().getConfig().getString(path + ".issuer"))));
                        lore.add("§eID: §6" + key);
                        lore.add("§7§m----------------------------------");
                        if (plugin.getData().getConfig().contains(path + ".unissued") && plugin.getData().getConfig().getBoolean(path + ".unissued")) {
                            lore.add("§eUnissuer: §6" + plugin.getData().getConfig().getString(path + ".unissuer"));
                            lore.add("§eUnissue reason: §6" + plugin.getData().getConfig().getString(path + ".unreason").substring(1));
                            lore.add("§eUnissue date: §6" + plugin.getData().getConfig().getString(path + ".undate"));
                            lore.add("§7§m----------------------------------");
                        }
                        // Deactivating a ban saves the flag first. It then lifts the server ban
                        // through a console command, so the data file and the ban list agree.
                        gui2.setItem(index, Material.EMERALD_BLOCK, "&a&l(Active) &7" + plugin.getData().getConfig().getString(path + ".date"), lore, pl -> {
                            plugin.getData().getConfig().set(path + ".active", false);
                            plugin.getData().save();
                            p.sendMessage("§aTurned the ban with the ID of §e" + key + " §ainto an §cinactive §aban. (player unbanned)");
                            gui2.close(p);
                            // The unban uses the name typed in the command, not the UUID, and
                            // passes "-s" with a note naming the staff member who clicked.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "unban " + uname_checking + " -s Unissued by " + p.getName());
                        });
                    } else {
                        ArrayList<String> lore = new ArrayList<>();
                        lore.add("§7§m----------------------------------");
                        lore.add("§eStatus: §cInactive");
                        lore.add("§eDuration: §6" + plugin.getData().getConfig().getString(path + ".duration"));
                        lore.add("§7§m----------------------------------");
                        lore.add("§eReason: §c" + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                        lore.add("§eIssuer: §6" + plugin.playerDisplayName(UUID.fromString(plugin.getData().getConfig().getString(path + ".issuer"))));
                        lore.add("§eID: §6" + key);
                        lore.add("§7§m----------------------------------");
                        if (plugin.getData().getConfig().contains(path + ".unissued") && plugin.getData().getConfig().getBoolean(path + ".unissued")) {
                            lore.add("§eUnissuer: §6" + plugin.getData().getConfig().getString(path + ".unissuer"));
                            lore.add("§eUnissue reason: §6" + plugin.getData().getConfig().getString(path + ".unreason").substring(1));
                            lore.add("§eUnissue date: §6" + plugin.getData().getConfig().getString(path + ".undate"));
                            lore.add("§7§m----------------------------------");
                        }
                        // Reactivating a ban sets the flag, saves, and then re-bans through the
                        // console so the ban takes effect again.
                        gui2.setItem(index, Material.REDSTONE_BLOCK, "&c&l(Inactive) &7" + plugin.getData().getConfig().getString(path + ".date"), lore, pl -> {
                            plugin.getData().getConfig().set(path + ".active", true);
                            plugin.getData().save();
                            p.sendMessage("§aTurned the ban with the ID of §e" + key + " §ainto an active ban.");
                            gui2.close(p);
                            // manual_ban is sent from the console because ManualBan acts only for
                            // non-player senders. The stored reason loses its first character
                            // here, and ManualBan removes the name from the joined arguments. For
                            // example, a stored " hacking" becomes the command "manual_ban Steve
                            // hacking".
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "manual_ban " + uname_checking + " " + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                            // When "sync.enabled" is true in the settings, the same ban is also
                            // sent through the sync command to "all".
                            if (plugin.getSettings().get().getBoolean("sync.enabled")) {
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all manual_ban " + uname_checking + " " + plugin.getData().getConfig().get(path + ".reason").toString().substring(1));
                            }
                        });
                    }
                    index++;
                }
                gui2.open(p);
            });
            ArrayList<String> blacklistl = new ArrayList<>();
            blacklistl.add(ChatColor.GRAY + "Check " + args[0] + "'s previous and current blacklists.");
            gui.setItem(16, Material.REDSTONE_BLOCK, "&4&lBlacklists", blacklistl, p -> {
                p.sendMessage(new Messages().disabled());
            });
            // The menu is opened only after all four buttons are set, so each handler is already
            // registered when the player can click.
            gui.open(player);
        } else {
            // Console senders only get a log line; returning true below keeps Bukkit from printing
            // the usage text as well.
            Bukkit.getLogger().info("You must be a player to use this command.");
        }
        return true;
    }
}
