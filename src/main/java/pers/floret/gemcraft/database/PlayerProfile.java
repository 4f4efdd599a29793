/*
 * Holds one player's GUI inventory and trigger cooldown map, with Lombok accessors and
 * constructor.
 */
package pers.floret.gemcraft.database;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.bukkit.inventory.Inventory;

@Data
@AllArgsConstructor
public class PlayerProfile {
    private Inventory inventory;
    private Map<String, Long> triggerCooldownMap;
}
