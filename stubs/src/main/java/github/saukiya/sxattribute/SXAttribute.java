// Stand-in for SX-Attribute's plug-in class github.saukiya.sxattribute.SXAttribute (2.0.1 and 3.x in one), so GemCraft can run without the real plug-in.
package github.saukiya.sxattribute;

import github.saukiya.sxattribute.api.SXAPI;

import org.bukkit.plugin.java.JavaPlugin;

public class SXAttribute extends JavaPlugin {
    private static SXAPI api;

    public SXAttribute() {
    }

    /** Typed SXAPI (3.x); SXAPI extends SXAttributeAPI, so 2.0.1 callers find their methods too. */
    public static SXAPI getApi() {
        return api;
    }

    @Override
    public void onEnable() {
        api = new SXAPI(this);
        api.loadItems();
    }
}
