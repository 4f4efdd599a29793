/*
 * Lists the message keys. Message reads one string per constant and uses the constant's name as
 * the YAML key, so renaming a constant changes the key it reads.
 */
package pers.floret.gemcraft.language;

public enum MsgNode {
    COMMAND_HELP_MAIN,
    MESSAGE_NEW,
    MESSAGE_VERSION,
    MESSAGE_UPDATE,
    PLUGIN_RELOAD,
    PLAYER_HAS_PERMISSION,
    PLAYER_NOT_EXISTS,
    MESSAGE_NOW_VERSION,
    MESSAGE_1,
    MESSAGE_2,
    MESSAGE_3,
    MESSAGE_4,
    MESSAGE_5,
    MESSAGE_6,
    MESSAGE_7,
    MESSAGE_8,
    MESSAGE_9,
    MESSAGE_10,
    MESSAGE_11,
    MESSAGE_12,
    MESSAGE_13,
    MESSAGE_14,
    MESSAGE_15,
    MESSAGE_16,
    MESSAGE_17,
    MESSAGE_18,
    MESSAGE_19
}
