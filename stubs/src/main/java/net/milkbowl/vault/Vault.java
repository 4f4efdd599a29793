// Stand-in for Vault's plug-in class net.milkbowl.vault.Vault (here also providing a plain economy), so GemCraft can run without the real plug-in.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.StandInEconomy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    public Vault() {
    }

    @Override
    public void onEnable() {
        Bukkit.getServicesManager().register(Economy.class, new StandInEconomy(this), this, ServicePriority.Normal);
    }
}
