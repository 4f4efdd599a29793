/*
 * Caches a Vault Economy provider at setup and forwards balance reads and transfers to it. economy
 * stays null when the hook is off, no provider is registered, or the provider is disabled. The
 * money methods need setup to have found a provider.
 */
package pers.floret.gemcraft.util.hooks;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;

import pers.floret.gemcraft.util.hooks.hook.HookHelper;

public final class VaultHelper {

    private static Economy economy = null;

    public static void setup() {
        if (HookHelper.vaultHook.isEnable()) {
            ServicesManager servicesManager = Bukkit.getServer().getServicesManager();
            RegisteredServiceProvider<Economy> eco = servicesManager.getRegistration(Economy.class);
            if (eco != null) {
                final Economy provider = eco.getProvider();
                // A registered but disabled provider is not kept.
                if (provider.isEnabled()) {
                    economy = provider;
                }
            }
        }
    }

    public static double getMoney(OfflinePlayer player) {
        return economy.getBalance(player);
    }

    public static boolean has(OfflinePlayer player, double value) {
        // Inclusive: a balance equal to value counts as enough.
        return getMoney(player) >= value;
    }

    public static void addMoney(OfflinePlayer player, double money) {
        economy.depositPlayer(player, money);
    }

    public static void takeMoney(OfflinePlayer player, double money) {
        economy.withdrawPlayer(player, money);
    }

    /**
     * Withdraws the whole current balance, then deposits the target. A balance of 30 set to 50
     * becomes 0 and then 50, as two separate transactions.
     */
    public static void setMoney(Player player, double money) {
        economy.withdrawPlayer(player, getMoney(player));
        economy.depositPlayer(player, money);
    }

}
