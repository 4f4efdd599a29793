package pers.floret.gemcraft.listener.packet;

import java.util.List;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.GemCraft;

/**
 * 掉落宝石发光: dropped gems with a glow colour are put into that colour's team and flagged as
 * glowing in their entity metadata packet.
 */
public class ItemGlowHandler extends PacketAdapter {

    private static final String TEAM_PREFIX = "GC_"; // team names are at most 16 characters in 1.12

    public ItemGlowHandler(Plugin plugin, ListenerPriority listenerPriority, PacketType... types) {
        super(plugin, listenerPriority, types);
    }

    /**
     * Gives the player's scoreboard one team per colour, coloured by it.
     */
    public void initTeam(@NotNull Player player) {
        Scoreboard scoreboard = player.getScoreboard();
        for (ChatColor color : ChatColor.values()) {
            // Formats such as BOLD or RESET get no team; only colours do.
            if (!color.isColor()) continue;
            // registerNewTeam throws for a taken name, so existing teams are kept and repeat calls
            // are harmless.
            if (scoreboard.getTeam(TEAM_PREFIX + color.name()) == null) {
                Team team = scoreboard.registerNewTeam(TEAM_PREFIX + color.name());
                team.setPrefix(color.toString());
            }
        }
    }

    @Override
    public void onPacketSending(PacketEvent event) {
        Player player = event.getPlayer();
        PacketContainer packet = event.getPacket();
        // The entity is looked up in the receiver's world; anything not an Item, including no
        // entity, leaves the packet as sent.
        Entity entity = packet.getEntityModifier(player.getWorld()).read(0);
        if (!(entity instanceof Item)) return;
        String color = GemCraft.getIns().getApi().getMetadataColor((Item) entity);
        if (color == null) return;
        // Team names use the ChatColor constant name, so the stored colour is upper-cased to
        // match.
        Team team = player.getScoreboard().getTeam(TEAM_PREFIX + color.toUpperCase());
        if (team == null) return;
        // Non-player entities join a team under their UUID string.
        team.addEntry(entity.getUniqueId().toString());
        // The packet is shared by every receiver, so the glowing flag goes on a copy.
        packet = packet.deepClone();
        List<WrappedWatchableObject> watchables = packet.getWatchableCollectionModifier().read(0);
        for (WrappedWatchableObject watchable : watchables) {
            // Index 0 is the entity flags byte and 0x40 its glowing bit; the other bits are kept.
            if (watchable.getIndex() == 0 && watchable.getValue() instanceof Byte) {
                watchable.setValue((byte) ((Byte) watchable.getValue() | 0x40));
            }
        }
        event.setPacket(packet);
    }
}
