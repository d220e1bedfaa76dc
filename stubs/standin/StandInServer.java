// Stand-in for a Bukkit/Spigot server, not Minecraft (no world, network or protocol): it loads plug-ins from their
// plugin.yml, ticks 20 times a second and reads console lines (see README). Only the host's part, no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays the server, plug-in manager and scheduler in one object, and everything runs on the thread
 * of main's loop, chat events and scheduled tasks alike: queued console lines are handled, then
 * one tick runs, then the loop sleeps 50 ms. Bukkit fires the player chat event off the main
 * thread, while this stub fires it on that thread.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private static final Pattern SAID = Pattern.compile("(\\S+): (.*)");

    private final File folder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> names = new HashMap<>();
    private final Map<BanList.Type, Bans> bans = Map.of(BanList.Type.NAME, new Bans(), BanList.Type.IP, new Bans());
    private final List<Task> tasks = new ArrayList<>();
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    private long ticks;
    private int taskIds;
    private boolean running = true;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console", message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    // the server runs in folder: plug-ins get folder/plugins/NAME; every line it shows goes to out
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringWriter trace = new StringWriter();
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                }
                String level = record.getLevel() == Level.INFO ? "" : "[" + record.getLevel() + "] ";
                print("console", level + record.getMessage() + (trace.toString().isEmpty() ? "" : "\n" + trace.toString().trim()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    // java -cp 'target/server/*' standin.StandInServer PLUGIN.jar...
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        for (String jar : args) {
            URLClassLoader loader = new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader());
            server.load(loader, loader.findResource("plugin.yml"));
        }
        server.enable();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    server.lines.add(line);
                }
            } catch (Exception e) {
                server.logger.log(Level.WARNING, "Console closed", e);
            }
            server.lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            for (String line = server.lines.poll(); line != null && server.running; line = server.lines.poll()) {
                server.console(line);
            }
            server.tick();
            Thread.sleep(50);
        }
    }

    // makes the main class that descriptor (a plugin.yml) names, from loader, and registers its commands
    public JavaPlugin load(ClassLoader loader, URL descriptor) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = descriptor.openStream()) {
            yml = new Yaml().load(in);
        }
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).forEach((label, entry) -> own.put(label.toString(),
                new PluginCommand(entry instanceof Map<?, ?> map && map.get("usage") != null ? map.get("usage").toString() : "/" + label)));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main").toString(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")), own);
        commands.putAll(own);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getClass().getName(), e);
            }
        }
        logger.info("Done: type join, quit, NAME: /COMMAND, NAME: TEXT, click, close, stop or a console command");
    }

    // one console line, as the README lists them
    public void console(String line) {
        String[] words = line.trim().split(" +");
        Matcher said = SAID.matcher(line.trim());
        try {
            if (said.matches()) {
                StandInPlayer player = online.get(said.group(1).toLowerCase());
                if (player == null) {
                    console.sendMessage(said.group(1) + " is not online");
                } else if (said.group(2).startsWith("/")) {
                    dispatchCommand(player, said.group(2).substring(1));
                } else {
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, said.group(2));
                    callEvent(chat);
                    if (!chat.isCancelled()) {
                        broadcastMessage("<" + player.getDisplayName() + "> " + chat.getMessage());
                    }
                }
            } else if (words[0].equals("join")) {
                join(words[1], words[2], words.length > 3 && words[3].equals("op"));
            } else if (words[0].equals("quit")) {
                leave(online(words[1]), null);
            } else if (words[0].equals("click")) {
                StandInPlayer player = online(words[1]);
                if (player.open == null) {
                    console.sendMessage(player.getName() + " has no inventory open");
                } else {
                    callEvent(new InventoryClickEvent(player, Integer.parseInt(words[2])));
                }
            } else if (words[0].equals("close")) {
                online(words[1]).closeInventory();
            } else if (words[0].equals("stop")) {
                stop();
            } else if (!words[0].isEmpty()) {
                dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            console.sendMessage("Could not run '" + line + "': " + e);
        }
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = online.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    // a player connects from a typed address in 127.0.0.0/8; no look-up is made
    private void join(String name, String address, boolean op) {
        if (!address.matches("127(\\.\\d{1,3}){3}")) {
            console.sendMessage("join takes an address in 127.0.0.0/8");
            return;
        }
        String refused = bans.get(BanList.Type.NAME).reasons.getOrDefault(name.toLowerCase(), bans.get(BanList.Type.IP).reasons.get(address));
        if (refused != null) {
            print(name, "(refused) You are banned from this server.\n" + refused);
            return;
        }
        StandInPlayer player = new StandInPlayer(this, name, address, op);
        online.put(name.toLowerCase(), player);
        names.put(player.getUniqueId(), name);
        logger.info(name + " joined the game from " + address);
        callEvent(new PlayerJoinEvent(player));
    }

    // the player leaves, kicked when kickMessage is not null
    void leave(StandInPlayer player, String kickMessage) {
        if (online.remove(player.getName().toLowerCase()) == null) {
            return;
        }
        if (kickMessage != null) {
            print(player.getName(), "(kicked) " + kickMessage);
        }
        logger.info(player.getName() + " left the game");
        callEvent(new PlayerQuitEvent(player));
    }

    public void stop() {
        new ArrayList<>(online.values()).forEach(player -> leave(player, "Server closed"));
        plugins.forEach(JavaPlugin::onDisable);
        running = false;
    }

    // one tick: the scheduled tasks that are due run on this thread
    public void tick() {
        ticks++;
        List<Task> due = tasks.stream().filter(task -> task.tick <= ticks).toList();
        tasks.removeAll(due);
        for (Task task : due) {
            try {
                task.run.run();
            } catch (RuntimeException e) {
                logger.log(Level.WARNING, "Task #" + task.id + " threw an exception", e);
            }
        }
    }

    void print(String who, String message) {
        for (String line : String.valueOf(message).split("\n", -1)) {
            out.println("[" + who + "] " + line);
        }
    }

    boolean isOnline(StandInPlayer player) {
        return online.get(player.getName().toLowerCase()) == player;
    }

    void callEvent(Object event) {
        for (Registered handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName(), e.getCause());
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored, so handlers are not tied to their plug-in as Bukkit ties
        // them. Only the stub's two priorities exist, and the stable sort keeps registration order
        // among handlers of one priority.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Registered(listener, method, annotation.priority()));
            }
        }
        handlers.sort(Comparator.comparing(Registered::priority));
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(ticks + Math.max(1, delay), ++taskIds, task));
        return taskIds;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            logger.log(Level.SEVERE, "Exception executing command '" + commandLine + "'", e);
            return false;
        }
    }

    @Override
    public int broadcast(String message, String permission) {
        List<CommandSender> to = new ArrayList<>(online.values());
        to.add(console);
        to.removeIf(receiver -> permission != null && !receiver.hasPermission(permission));
        to.forEach(receiver -> receiver.sendMessage(message));
        return to.size();
    }

    @Override
    public int broadcastMessage(String message) {
        return broadcast(message, null);
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    // an offline-mode server's answer: the online player, else the UUID made from the name
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            return player;
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        names.putIfAbsent(id, name);
        return getOfflinePlayer(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : online.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return names.get(id);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }
        };
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    @Override
    public BanList getBanList(BanList.Type type) {
        return bans.get(type);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The size is taken as given: Bukkit rejects a size that is not a multiple of 9 from 9 to
        // 54, while here any non-negative size makes a chest.
        return new Chest(title, size);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    private record Registered(Object listener, Method method, EventPriority priority) {
    }

    private record Task(long tick, int id, Runnable run) {
    }

    // a ban list kept in memory, by lower-case name or by address; the reason is shown to a refused join
    private static final class Bans implements BanList {

        private final Map<String, String> reasons = new HashMap<>();

        @Override
        public void addBan(String target, String reason, Date expires, String source) {
            // The expiry date and source are dropped, so a ban here lasts until it is pardoned,
            // while Bukkit lets a ban with an expiry date lapse after that date.
            reasons.put(target.toLowerCase(), reason);
        }

        @Override
        public void pardon(String target) {
            reasons.remove(target.toLowerCase());
        }
    }

    // an inventory that is shown, with its title and filled slots, when it opens
    static final class Chest implements Inventory {

        private final String title;
        private final ItemStack[] items;

        Chest(String title, int size) {
            this.title = title;
            this.items = new ItemStack[size];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public String toString() {
            StringBuilder shown = new StringBuilder("(inventory) " + title + " (" + items.length + " slots)");
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] != null) {
                    shown.append("\n  ").append(slot).append(": ").append(items[slot].getType()).append(' ').append(items[slot].getItemMeta().getDisplayName());
                    items[slot].getItemMeta().getLore().forEach(line -> shown.append("\n      ").append(line));
                }
            }
            return shown.toString();
        }
    }
}
