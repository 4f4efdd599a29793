// Stand-in for Vault's net.milkbowl.vault.economy.EconomyResponse, so GemCraft can run without the real plug-in.
package net.milkbowl.vault.economy;

/**
 * Lacks Vault's transactionSuccess() and NOT_IMPLEMENTED.
 */
public class EconomyResponse {
    public enum ResponseType {
        SUCCESS, FAILURE
    }

    public final double amount;
    public final double balance;
    public final ResponseType type;
    public final String errorMessage;

    public EconomyResponse(double amount, double balance, ResponseType type, String errorMessage) {
        this.amount = amount;
        this.balance = balance;
        this.type = type;
        this.errorMessage = errorMessage;
    }

}
