// Stand-in for CraftBukkit's start class org.bukkit.craftbukkit.Main: runs GemCraft on the stand-in server.
//
// Usage: java ... org.bukkit.craftbukkit.Main [folder] [player] [Name:version ...]
//   folder          server folder (default "run"); each plug-in's data folder is <folder>/plugins/<name>
//   player          name of the one player who joins, as op (default "Steve")
//   Name:version    a stand-in plug-in to enable, in the order given (an argument with ':' followed by a digit);
//                   default: MythicMobs, DragonCore, PlaceholderAPI, Vault, PlayerPoints and AttributePlus 3.x.
//                   Known names: MythicMobs, DragonCore, PlaceholderAPI, Vault, PlayerPoints, AttributePlus,
//                   SX-Attribute, AttributeSystem.
// GemCraft is enabled last, from plugin.yml on the class path. The server then ticks 200 times (its first ten
// seconds) and the player joins. Each line of standard input is then run: "/..." by the player, anything else by the
// console (a blank line runs nothing); after each line the server advances 200 ticks and the player's inventory slots
// that changed, and the items newly dropped in a world, are printed. Every message to the console or to the player
// ("[name] " in front) is printed as it comes.
// At the end of input the plug-ins are disabled as at a server shutdown and the program exits (System.exit: bStats
// keeps a non-daemon timer thread, as on a server).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    // Stand-in plug-in name -> its main class.
    public static final Map<String, String> STAND_INS = new LinkedHashMap<>();

    static {
        STAND_INS.put("MythicMobs", "io.lumine.xikage.mythicmobs.MythicMobs");
        STAND_INS.put("DragonCore", "eos.moe.dragoncore.DragonCore");
        STAND_INS.put("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin");
        STAND_INS.put("Vault", "net.milkbowl.vault.Vault");
        STAND_INS.put("PlayerPoints", "org.black_ixx.playerpoints.PlayerPoints");
        STAND_INS.put("AttributePlus", "org.serverct.ersha.AttributePlus");
        STAND_INS.put("SX-Attribute", "github.saukiya.sxattribute.SXAttribute");
        STAND_INS.put("AttributeSystem", "com.skillw.attsystem.AttributeSystem");
    }

    public static final List<String> DEFAULT_PLUGINS = List.of("MythicMobs:4.12.0", "DragonCore:2.6.0",
            "PlaceholderAPI:2.11.6", "Vault:1.7.3", "PlayerPoints:3.2.7", "AttributePlus:3.3.1");

    private Main() {
    }

    // Makes the server in that folder, enables the named stand-in plug-ins ("Name:version", in order), then GemCraft
    // from plugin.yml on the class path. Returns the server (the calling thread is its main thread).
    public static CraftServer start(File folder, List<String> plugins) {
        System.getProperties().putIfAbsent("bstats.relocatecheck", "false");
        CraftServer server = new CraftServer(folder);
        // The stand-in server opts out of bStats (its own setting), so no run sends statistics.
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            YamlConfiguration optOut = new YamlConfiguration();
            optOut.set("enabled", false);
            try {
                optOut.save(bStats);
            } catch (java.io.IOException ex) {
                throw new IllegalStateException(ex);
            }
        }
        for (String spec : plugins) {
            int colon = spec.indexOf(':');
            String name = colon < 0 ? spec : spec.substring(0, colon);
            String version = colon < 0 ? "1.0.0" : spec.substring(colon + 1);
            String mainClass = STAND_INS.get(name);
            if (mainClass == null) throw new IllegalArgumentException("No stand-in plug-in named " + name + "; known: " + STAND_INS.keySet());
            Class<? extends JavaPlugin> main;
            try {
                main = Class.forName(mainClass).asSubclass(JavaPlugin.class);
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException("Stand-in class " + mainClass + " for " + name + " is missing", ex);
            }
            server.enablePlugin(main, name, version);
        }
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml is not on the class path");
            server.enablePlugin(new PluginDescriptionFile(in));
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalStateException("Cannot read GemCraft's plugin.yml", ex);
        }
        return server;
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        String folder = "run";
        String playerName = "Steve";
        List<String> plugins = new ArrayList<>();
        int positional = 0;
        for (String arg : args) {
            if (arg.matches("[^:/\\\\]+:\\d.*")) plugins.add(arg);
            else if (positional++ == 0) folder = arg;
            else playerName = arg;
        }
        if (plugins.isEmpty()) plugins.addAll(DEFAULT_PLUGINS);

        CraftServer server = start(new File(folder), plugins);
        server.tick(200);
        Player player = server.addPlayer(playerName);
        player.setOp(true);
        List<String> slots = describe(player.getInventory());
        Set<Entity> drops = new HashSet<>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            try {
                if (line.startsWith("/")) player.chat(line);
                else if (!line.isBlank()) server.dispatchCommand(server.getConsoleSender(), line);
            } catch (Throwable ex) {
                server.log("[SEVERE] " + ex);
                ex.printStackTrace();
            }
            server.tick(200);
            List<String> now = describe(player.getInventory());
            for (int i = 0; i < now.size(); i++) {
                String before = i < slots.size() ? slots.get(i) : "empty";
                if (!now.get(i).equals(before)) System.out.println("[inventory " + player.getName() + "] slot " + i + ": " + now.get(i));
            }
            slots = now;
            for (World world : server.getWorlds()) {
                for (Entity e : world.getEntities()) {
                    if (e instanceof Item && drops.add(e)) System.out.println("[world " + world.getName() + "] item at " + e.getLocation().getBlockX() + ","
                            + e.getLocation().getBlockY() + "," + e.getLocation().getBlockZ() + ": " + describe(((Item) e).getItemStack()));
                }
            }
        }
        server.shutdown();
        System.out.flush();
        System.exit(0);
    }

    // Each slot as "amount x MATERIAL name=... lore=[...]" or "empty".
    private static List<String> describe(Inventory inventory) {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) {
                slots.add("empty");
                continue;
            }
            slots.add(describe(item));
        }
        return slots;
    }

    private static String describe(ItemStack item) {
        StringBuilder sb = new StringBuilder().append(item.getAmount()).append(" x ").append(item.getType());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) sb.append(" name=").append(meta.getDisplayName());
            if (meta.hasLore()) sb.append(" lore=").append(Arrays.toString(meta.getLore().toArray()));
        }
        return sb.toString();
    }
}
