// Stand-in for SX-Attribute 3.x's github.saukiya.sxattribute.api.SXAPI (here extending the 2.0.1 SXAttributeAPI so one stand-in serves both), so GemCraft can run without the real plug-in.
package github.saukiya.sxattribute.api;

import github.saukiya.sxattribute.SXAttribute;
import github.saukiya.sxattribute.data.attribute.SXAttributeData;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SXAPI extends SXAttributeAPI {

    public SXAPI(SXAttribute plugin) {
        super(plugin);
    }

    @Override
    public ItemStack getItem(String itemName, Player player) {
        return super.getItem(itemName, player);
    }

    /** Reads attribute data from lore lines. */
    public SXAttributeData loadListData(List<String> list) {
        SXAttributeData data = new SXAttributeData();
        if (list != null) for (String line : list) if (line != null) data.loadLine(line);
        return data;
    }

    /** Recalculates the entity's attributes (3.x name of updateStats). */
    public void attributeUpdate(LivingEntity entity) {
        updateStats(entity);
    }
}
