/*
 * Permanently bans a player by name, from an in-game sender holding h2ob.ban or from the console.
 * The arguments are the target name, an optional -s second argument for a staff-only notice, an
 * optional -nr flag, and the reason words. Each path builds a ban screen from the
 * messages.perm-ban-screen and messages.appeal-links settings lists. It stores that screen in the
 * server's name ban list, records the ban through plugin.addBan and announces it. An online target
 * is also kicked; when the name matches no online player, the exception path bans the typed name
 * instead.
 */
package me.talterio.h2oban.commands;

import java.util.Arrays;

import me.talterio.h2oban.API.Messages;
import me.talterio.h2oban.H2OBan;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Ban implements CommandExecutor {

    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (player.hasPermission("h2ob.ban")) {
                if (args.length >= 1) {
                    String reason = "";
                    Boolean silent = false;
                    // Every argument, including the target name and any flags, is joined with a
                    // trailing space; the name and flags are removed later when finalReason is
                    // built. Example: "Steve -s griefing" gives "Steve -s griefing ", which
                    // becomes " griefing " after stripping.
                    if (args.length > 1 && !args[1].equalsIgnoreCase("-s")) {
                        for (String s : args) {
                            String arg = s + " ";
                            reason += arg;
                        }

                    } else if (args.length > 1 && args[1].equalsIgnoreCase("-s")) {
                        for (String s : args) {
                            String arg = s + " ";
                            reason += arg;
                        }
                        silent = true;
                    } else if (args.length == 1) {
                        silent = false;
                        reason = " §7No reason specified.";
                    }
                    reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
                    try {
                        // getPlayerExact returns null when no online player has exactly this name.
                        // The next dereference then throws, and control moves to the catch block,
                        // which bans the name without a kick.
                        final Player toBan = Bukkit.getPlayerExact(args[0]);
                        // When prevent-staff-bans is true in the data config, a target who also
                        // holds h2ob.ban is refused with the cannot-ban message. When that setting
                        // is false, the target's permission is never checked.
                        if (!plugin.getData().getConfig().getBoolean("prevent-staff-bans") || !toBan.hasPermission("h2ob.ban")) {
                            // Removes the target name and the -s and -nr flags, and turns & colour
                            // codes into §.
                            final String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" -nr", "");
                            StringBuilder banMessage = new StringBuilder();
                            plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen").forEach(line -> {
                                // {REASON} gets the reason without its first character, which is
                                // the space left after the name was removed; {STAFF} gets the
                                // sender's name. Each line ends with a newline, so the screen
                                // keeps its configured line breaks.
                                String msgline = line.replace("{REASON}", finalReason.substring(1)).replace("{STAFF}", player.getName());
                                banMessage.append(ChatColor.translateAlternateColorCodes('&', msgline + "\n"));
                            });
                            // Appeal lines are appended after the screen lines, one per entry.
                            plugin.getSettings().getConfig().getStringList("messages.appeal-links").forEach(appeal -> banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n")));
                            toBan.kickPlayer(String.valueOf(banMessage));
                            // The same text serves as the kick message and as the ban list reason,
                            // stored with no expiry (null) and the source §cStaff.
                            Bukkit.getBanList(BanList.Type.NAME).addBan(toBan.getName(), String.valueOf(banMessage), null, "§cStaff");
                            // Records the ban in the plugin's own store with the stripped reason
                            // and the UUID of the staff member who banned.
                            plugin.addBan(toBan.getName(), finalReason, player.getUniqueId());
                            if (silent) {
                                // Unless -nr appears anywhere in the arguments, a "sync console
                                // all manual_ban" console command is dispatched with the name and
                                // reason; the silent form adds -s. finalReason starts with a
                                // space, which keeps it apart from -alert.
                                if (Arrays.stream(args).noneMatch(arg -> arg.equalsIgnoreCase("-nr"))) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all manual_ban " + toBan.getName() + " -s -alert" + finalReason);
                                // A silent ban notice reaches only holders of h2ob.ban, while a
                                // public one goes to every player.
                                Bukkit.broadcast(new Messages().silentBan(toBan.getName(), new Messages().replaceRankPrefix(player.getDisplayName()), finalReason), "h2ob.ban");
                            } else {
                                if (Arrays.stream(args).noneMatch(arg -> arg.equalsIgnoreCase("-nr"))) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all manual_ban " + toBan.getName() + " -alert" + finalReason);
                                Bukkit.broadcastMessage(new Messages().publicBan(toBan.getName(), player.getDisplayName(), finalReason));
                            }
                            return true;
                        }
                        player.sendMessage(new Messages().cannotBan());
                        return true;
                    }
                    catch (Exception e) {
                        // Offline path: it builds the same screen and records, keyed on the typed
                        // name, with no kick. The name in the notices is shown in red, and the
                        // public notice strips the rank prefix from the sender's display name.
                        final String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" -nr", "");
                        StringBuilder banMessage = new StringBuilder();
                        plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen").forEach(line -> {
                            String msgline = line.replace("{REASON}", finalReason.substring(1)).replace("{STAFF}", player.getName());
                            banMessage.append(ChatColor.translateAlternateColorCodes('&', msgline + "\n"));
                        });
                        plugin.getSettings().getConfig().getStringList("messages.appeal-links").forEach(appeal -> banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n")));
                        Bukkit.getBanList(BanList.Type.NAME).addBan(args[0], String.valueOf(banMessage), null, "§cStaff");
                        plugin.addBan(args[0], finalReason, player.getUniqueId());
                        if (silent) {
                            if (Arrays.stream(args).noneMatch(arg -> arg.equalsIgnoreCase("-nr"))) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all manual_ban " + args[0] + " -s -alert" + finalReason);
                            Bukkit.broadcast(new Messages().silentBan("§c" + args[0], new Messages().replaceRankPrefix(player.getDisplayName()), finalReason), "h2ob.ban");
                        } else {
                            if (Arrays.stream(args).noneMatch(arg -> arg.equalsIgnoreCase("-nr"))) Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "sync console all manual_ban " + args[0] + " -alert" + finalReason);
                            Bukkit.broadcastMessage(new Messages().publicBan("§c" + args[0], new Messages().replaceRankPrefix(player.getDisplayName()), finalReason));
                        }
                        return true;
                    }
                } else return false;
            } else player.sendMessage(new Messages().noPerm());
        }
        else {
            // The console path follows the player path but uses a fixed Console label for {STAFF}
            // and the notices and records plugin.getConsoleUUID() as the banner. It has no
            // staff-protection check and dispatches no sync command.
            if (args.length >= 1) {
                String reason = "";
                Boolean silent = false;
                if (args.length > 1 && !args[1].equalsIgnoreCase("-s")) {
                    for (String s : args) {
                        String arg = s + " ";
                        reason += arg;
                    }

                } else if (args.length > 1 && args[1].equalsIgnoreCase("-s")) {
                    for (String s : args) {
                        String arg = s + " ";
                        reason += arg;
                    }
                    silent = true;
                } else if (args.length == 1) {
                    silent = false;
                    reason = " §7No reason specified.";
                }
                reason.replace("&", "§").replace(args[0], "").replace(" -s", "");
                try {
                    final Player toBan = Bukkit.getPlayerExact(args[0]);
                    {
                        final String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" -nr", "");
                        StringBuilder banMessage = new StringBuilder();
                        plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen").forEach(line -> {
                            String msgline = line.replace("{REASON}", finalReason.substring(1)).replace("{STAFF}", "§4§lConsole");
                            banMessage.append(ChatColor.translateAlternateColorCodes('&', msgline + "\n"));
                        });
                        plugin.getSettings().getConfig().getStringList("messages.appeal-links").forEach(appeal -> banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n")));
                        toBan.kickPlayer(String.valueOf(banMessage));
                        Bukkit.getBanList(BanList.Type.NAME).addBan(toBan.getName(), String.valueOf(banMessage), null, "§cStaff");
                        // For an online target, this path records the name as typed, not the
                        // player's exact name.
                        plugin.addBan(args[0], finalReason, plugin.getConsoleUUID());
                        if (silent) Bukkit.broadcast(new Messages().silentBan(toBan.getName(), "§4§lConsole", finalReason), "h2ob.ban");
                        else Bukkit.broadcastMessage(new Messages().publicBan(toBan.getName(), "§4§lConsole", finalReason));
                        return true;
                    }
                }
                catch (Exception e) {
                    // As in the player path, an offline name lands here and is banned by name
                    // without a kick.
                    final String finalReason = reason.replace(args[0], "").replace(" -s", "").replace("&", "§").replace(" -nr", "");
                    StringBuilder banMessage = new StringBuilder();
                    plugin.getSettings().getConfig().getStringList("messages.perm-ban-screen").forEach(line -> {
                        String msgline = line.replace("{REASON}", finalReason.substring(1)).replace("{STAFF}", "§4§lConsole");
                        banMessage.append(ChatColor.translateAlternateColorCodes('&', msgline + "\n"));
                    });
                    plugin.getSettings().getConfig().getStringList("messages.appeal-links").forEach(appeal -> banMessage.append(ChatColor.translateAlternateColorCodes('&', appeal + "\n")));
                    Bukkit.getBanList(BanList.Type.NAME).addBan(args[0], String.valueOf(banMessage), null, "§cStaff");
                    plugin.addBan(args[0], finalReason, plugin.getConsoleUUID());
                    if (silent) Bukkit.broadcast(new Messages().silentBan("§c" + args[0], "§4§lConsole", finalReason), "h2ob.ban");
                    else Bukkit.broadcastMessage(new Messages().publicBan("§c" + args[0], "§4§lConsole", finalReason));
                    return true;
                }
                } else return false;
            }
        return true;
    }
}
