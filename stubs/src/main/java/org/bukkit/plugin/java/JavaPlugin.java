// Stand-in for Bukkit 1.12's org.bukkit.plugin.java.JavaPlugin (abstract class), for running GemCraft without a server.
// The stand-in server makes plug-ins through JavaPluginLoader (no jar, no plug-in class loader): resources come from
// the class path, the data folder is <server folder>/plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;

/**
 * Unlike Bukkit's, this class has no config methods (getConfig, saveDefaultConfig, reloadConfig)
 * and no getFile, getClassLoader or getPluginLoader.
 */
public abstract class JavaPlugin extends PluginBase {
    private boolean isEnabled = false;
    private JavaPluginLoader loader;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private PluginLogger logger;

    /**
     * Bukkit's constructor throws IllegalStateException unless its plug-in class loader loaded the
     * class. This one checks nothing, so any code may create an instance, and its fields stay null
     * until JavaPluginLoader calls init.
     */
    public JavaPlugin() {
    }

    // Called by JavaPluginLoader, as Bukkit's PluginClassLoader does.
    final void init(JavaPluginLoader loader, Server server, PluginDescriptionFile description, File dataFolder) {
        this.loader = loader;
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = new PluginLogger(this);
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Server getServer() {
        return server;
    }

    public final boolean isEnabled() {
        return isEnabled;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.equals("")) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + getName());
        File outFile = new File(dataFolder, resourcePath);
        int lastIndex = resourcePath.lastIndexOf('/');
        File outDir = new File(dataFolder, resourcePath.substring(0, Math.max(lastIndex, 0)));
        if (!outDir.exists()) outDir.mkdirs();
        try (InputStream input = in) {
            if (!outFile.exists() || replace) {
                try (OutputStream out = new FileOutputStream(outFile)) {
                    input.transferTo(out);
                }
            } else {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    public InputStream getResource(String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        try {
            URL url = getClass().getClassLoader().getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException ex) {
            return null;
        }
    }

    protected final void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            if (isEnabled) onEnable();
            else onDisable();
        }
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public java.util.List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }

    public PluginCommand getCommand(String name) {
        String alias = name.toLowerCase(java.util.Locale.ENGLISH);
        PluginCommand command = getServer().getPluginCommand(alias);
        if (command == null || command.getPlugin() != this)
            command = getServer().getPluginCommand(description.getName().toLowerCase(java.util.Locale.ENGLISH) + ":" + alias);
        return command != null && command.getPlugin() == this ? command : null;
    }

    public void onLoad() {
    }

    public void onDisable() {
    }

    public void onEnable() {
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public String toString() {
        return description.getFullName();
    }

    // Bukkit finds the plug-in through the class's PluginClassLoader; here, the registered plug-in of that exact class.
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        if (clazz == null) throw new IllegalArgumentException("Null class cannot have a plugin");
        if (!JavaPlugin.class.isAssignableFrom(clazz)) throw new IllegalArgumentException(clazz + " does not extend " + JavaPlugin.class);
        // Bukkit also throws IllegalStateException when the plug-in is asked for from a static
        // initializer. Here every failure ends in the IllegalArgumentException below, including
        // when the only match is a subclass of clazz or when there is no server.
        if (Bukkit.getServer() != null) {
            for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
                if (plugin.getClass() == clazz) return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz + " is not initialized by a plugin class loader");
    }
}
