// Stand-in for Minecraft 1.12's net.minecraft.server.v1_12_R1.MojangsonParseException, for running GemCraft without a server.
package net.minecraft.server.v1_12_R1;

public class MojangsonParseException extends Exception {
    public MojangsonParseException(String message) { super(message); }
}
