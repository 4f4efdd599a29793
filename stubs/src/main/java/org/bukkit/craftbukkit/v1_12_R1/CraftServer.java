// Stand-in for CraftBukkit 1.12's org.bukkit.craftbukkit.v1_12_R1.CraftServer, for running GemCraft without a server
// (its package gives NBTUtils the version v1_12_R1). One world "world"; plug-ins are enabled from classes on the class
// path; players join by name; time moves only when tick() is called, on the thread that made the server (the main
// thread). Stand-in extras (for the start class and tests): enablePlugin, addPlayer, removePlayer, tick, shutdown,
// log, getConsoleMessages.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.PluginCommandYamlParser;
import org.bukkit.craftbukkit.v1_12_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_12_R1.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * All server state lives in plain fields of this one object, with no network, no world ticking and
 * no configuration files; the scheduler advances only when tick is called.
 */
public final class CraftServer implements Server {
    private final File folder;
    private final Thread mainThread;
    private final Logger logger;
    private final SimplePluginManager pluginManager;
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftConsoleCommandSender console;
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<String, Command> knownCommands = new HashMap<>();
    private final List<String> consoleMessages = Collections.synchronizedList(new ArrayList<>());
    private long currentTick = 0;

    public CraftServer(File folder) {
        this.folder = folder;
        new File(folder, "plugins").mkdirs();
        this.mainThread = Thread.currentThread();
        // Event registrations live in the events' static HandlerLists: a new server starts with none.
        HandlerList.unregisterAll();
        Bukkit.setServer(this);
        // Log lines go to standard output and consoleMessages through the handler below, not to
        // the log files and console that CraftBukkit writes.
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        logger.addHandler(new Handler() {
            private final SimpleFormatter formatter = new SimpleFormatter();

            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                String msg = formatter.formatMessage(record);
                String line = record.getLevel() == Level.INFO ? msg : "[" + record.getLevel().getName() + "] " + msg;
                if (record.getThrown() != null) {
                    log(line + ": " + record.getThrown());
                    record.getThrown().printStackTrace();
                } else {
                    log(line);
                }
            }

            public void flush() {
            }

            public void close() {
            }
        });
        this.pluginManager = new SimplePluginManager(this);
        this.console = new CraftConsoleCommandSender(this);
        worlds.put("world", new CraftWorld(this, "world"));
    }

    // ---- stand-in extras ----

    // Loads, then enables a plug-in of this class under that name and version (data folder <folder>/plugins/<name>).
    public <T extends JavaPlugin> T enablePlugin(Class<T> main, String name, String version) {
        return enablePlugin(main, new PluginDescriptionFile(name, version, main.getName()));
    }

    // Loads, then enables the plug-in a plugin.yml describes, its main class from the class path; null (logged) when a
    // plug-in it depends on is missing, as a server refuses to load it.
    public JavaPlugin enablePlugin(PluginDescriptionFile description) {
        Class<?> main;
        try {
            main = Class.forName(description.getMain());
        } catch (ClassNotFoundException ex) {
            throw new IllegalArgumentException("Cannot find main class `" + description.getMain() + "'", ex);
        }
        if (!JavaPlugin.class.isAssignableFrom(main))
            throw new IllegalArgumentException("main class `" + description.getMain() + "' does not extend JavaPlugin");
        return enablePlugin(main.asSubclass(JavaPlugin.class), description);
    }

    private <T extends JavaPlugin> T enablePlugin(Class<T> main, PluginDescriptionFile description) {
        if (pluginManager.getPlugin(description.getName()) != null)
            throw new IllegalArgumentException("Ambiguous plugin name `" + description.getName() + "'");
        // Only hard depends are checked, and only against plug-ins already enabled here; soft
        // depends and loadbefore are ignored, and nothing is reordered, unlike Bukkit, which sorts
        // every plug-in in the folder by these before loading any.
        for (String depend : description.getDepend()) {
            if (pluginManager.getPlugin(depend) == null) {
                logger.log(Level.SEVERE, "Could not load '" + description.getName() + "' in folder 'plugins': Unknown dependency " + depend);
                return null;
            }
        }
        File dataFolder = new File(new File(folder, "plugins"), description.getName());
        T plugin = pluginManager.getLoader().loadPlugin(main, description, dataFolder);
        pluginManager.addPlugin(plugin);
        try {
            plugin.getLogger().info("Loading " + description.getFullName());
            plugin.onLoad();
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, ex.getMessage() + " initializing " + description.getFullName() + " (Is it up to date?)", ex);
        }
        // Permissions declared in plugin.yml are not added to the plugin manager here, unlike
        // CraftBukkit's enablePlugin, which adds each of them before it registers the commands.
        for (Command command : PluginCommandYamlParser.parse(plugin)) registerCommand(description.getName(), command);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    // As Bukkit's SimpleCommandMap.register: "<plugin>:<label>" always, the bare label and aliases when free.
    private synchronized void registerCommand(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase(Locale.ENGLISH).trim();
        String prefix = fallbackPrefix.toLowerCase(Locale.ENGLISH).trim();
        knownCommands.put(prefix + ":" + label, command);
        Command conflict = knownCommands.get(label);
        if (conflict != null && conflict.getLabel().equals(label)) {
            command.setLabel(prefix + ":" + label);
        } else {
            command.setLabel(label);
            knownCommands.put(label, command);
        }
        List<String> aliases = new ArrayList<>(command.getAliases());
        for (Iterator<String> it = aliases.iterator(); it.hasNext(); ) {
            String alias = it.next().toLowerCase(Locale.ENGLISH).trim();
            knownCommands.put(prefix + ":" + alias, command);
            if (knownCommands.containsKey(alias)) it.remove();
            else knownCommands.put(alias, command);
        }
        command.setAliases(aliases);
    }

    // A player (offline-mode UUID) joins in world "world"; PlayerJoinEvent, then its join message to every player.
    public CraftPlayer addPlayer(String name) {
        // Only PlayerJoinEvent fires; a real login fires AsyncPlayerPreLoginEvent and
        // PlayerLoginEvent first, and plug-ins listening to those see nothing here.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CraftPlayer player = new CraftPlayer(this, name, uuid, (CraftWorld) worlds.get("world"));
        players.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(event);
        String joinMessage = event.getJoinMessage();
        if (joinMessage != null && joinMessage.length() > 0) {
            for (Player p : players) p.sendMessage(joinMessage);
        }
        return player;
    }

    // The player leaves: its open inventory is closed, PlayerQuitEvent, then its quit message to the others.
    public void removePlayer(Player player) {
        if (!players.contains(player)) return;
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player);
        String quitMessage = event.getQuitMessage();
        if (quitMessage != null && quitMessage.length() > 0) {
            for (Player p : players) p.sendMessage(quitMessage);
        }
    }

    public void tick() {
        tick(1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.mainThreadHeartbeat(++currentTick);
    }

    // As a server stops: plug-ins disabled in reverse order, then the players are disconnected.
    public void shutdown() {
        log("Stopping server");
        pluginManager.disablePlugins();
        for (Player p : players) removePlayer(p);
        scheduler.shutdown();
    }

    public void log(String line) {
        consoleMessages.add(line);
        System.out.println(line);
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    // ---- Server ----

    public String getName() {
        return "CraftBukkit";
    }

    /**
     * A fixed string, while CraftBukkit builds this from its jar's implementation version.
     */
    public String getVersion() {
        return "git-Bukkit-stand-in (MC: 1.12.2)";
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    /**
     * Fixed false here, while CraftBukkit reads it from server.properties; it matches the
     * offline-mode UUIDs that addPlayer builds.
     */
    public boolean getOnlineMode() {
        return false;
    }

    /**
     * Sends to every player and to the console, then returns the player count plus one for the
     * console; CraftBukkit sends only to holders of the bukkit.broadcast.user permission and
     * counts those.
     */
    public int broadcastMessage(String message) {
        int count = 0;
        for (Player p : players) {
            p.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count + 1;
    }

    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lowerName = name.toLowerCase(Locale.ENGLISH);
        int delta = Integer.MAX_VALUE;
        for (Player player : players) {
            if (player.getName().toLowerCase(Locale.ENGLISH).startsWith(lowerName)) {
                int curDelta = Math.abs(player.getName().length() - lowerName.length());
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
                if (curDelta == 0) break;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (Player player : players) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public Player getPlayer(UUID id) {
        for (Player player : players) if (player.getUniqueId().equals(id)) return player;
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase(Locale.ENGLISH));
    }

    public Logger getLogger() {
        return logger;
    }

    public synchronized PluginCommand getPluginCommand(String name) {
        Command command = knownCommands.get(name.toLowerCase(Locale.ENGLISH));
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    // As Bukkit's SimpleCommandMap.dispatch plus CraftServer's unknown-command message.
    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (sender == null) throw new IllegalArgumentException("Sender cannot be null");
        if (commandLine == null) throw new IllegalArgumentException("CommandLine cannot be null");
        String[] args = commandLine.split(" ");
        if (args.length > 0) {
            String sentCommandLabel = args[0].toLowerCase(Locale.ENGLISH);
            Command target;
            synchronized (this) {
                target = knownCommands.get(sentCommandLabel);
            }
            if (target != null) {
                try {
                    target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
                } catch (CommandException ex) {
                    throw ex;
                } catch (Throwable ex) {
                    throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, ex);
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        return new CraftInventory(owner, size, title);
    }

    public ItemFactory getItemFactory() {
        return CraftItemFactory.instance();
    }

    public CraftScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public String toString() {
        return "CraftServer{serverName=" + getName() + ",serverVersion=" + getVersion() + ",minecraftVersion=1.12.2}";
    }
}
