/*
 * Records each joining player in the data store, keyed by UUID. It kicks non-staff during
 * lockdown, updates the login count and timestamps, writes the display name two seconds later, and
 * keeps the list of host names the player joined from. The data is saved after the stats, again by
 * the delayed task, and again whenever a new host name is added.
 */
package me.talterio.h2oban.events;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import me.talterio.h2oban.H2OBan;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Login implements Listener {

    private H2OBan plugin = H2OBan.getPlugin(H2OBan.class);

    /**
     * Formats the current local time as day/month/year with 24-hour time, the form stored in
     * last_login and first_login.
     */
    public static String date() {
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return dtf.format(now);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void login(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        // The method does not return after the kick, so the join is still recorded below.
        if (plugin.getData().getConfig().getBoolean("lockdown") && !player.hasPermission("h2ob.staff")) {
            player.kickPlayer("§cThis server entered §4lockdown mode.\n\n§7What's this?\n§rLockdown mode prevents non-staff members from joining in the event of an emergency");
        }
        Bukkit.getLogger().info(date());
        // A missing section for the player marks a first join. The count starts at 1, and first
        // and last login get the same time.
        if (!plugin.getData().getConfig().contains("players." + player.getUniqueId())) {
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".logins", 1);
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".last_login", date());
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".first_login", date());
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".logged_in", true);
            plugin.getData().get().set("players." + player.getUniqueId() + ".ips", new ArrayList<>());
        } else {
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".logged_in", true);
            // Reads the stored count and writes it back plus one, so 4 becomes 5; a missing value
            // reads as 0.
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".logins", plugin.getData().getConfig().getInt("players." + player.getUniqueId() + ".logins") + 1);
            plugin.getData().getConfig().set("players." + player.getUniqueId() + ".last_login", date());
        }

        plugin.getData().save();

        // 40 ticks is about two seconds at the normal 20 ticks per second. The display name is
        // read when the task runs, not at join.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                plugin.getData().get().set("players." + player.getUniqueId() + ".dname", player.getDisplayName());
                plugin.getData().save();
            }
        }, 40L);

        ArrayList<String> ips = new ArrayList<>();

        ips.addAll(plugin.getData().get().getStringList("players." + player.getUniqueId() + ".ips"));

        // Stores each distinct host name only once; getHostName may return a resolved name instead
        // of the numeric address. The file is saved only when the list changes.
        if (!ips.contains(player.getAddress().getHostName())) {
            // getStringList returns a copy, so the updated list has to be written back
            ips.add(player.getAddress().getHostName());
            plugin.getData().get().set("players." + player.getUniqueId() + ".ips", ips);
            plugin.getData().save();
        }
    }
}
