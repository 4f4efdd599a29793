/*
 * Roles a gem gui slot can have, as mapped from layout ids; AIR means no gui role or a slot
 * outside every layout.
 */
package pers.floret.gemcraft.listener.inventory;

public enum ClickSlot {

    PANE,
    AIR,

    ABSORB_EQUIPMENT,
    ABSORB_GEM,

    ABSORB_BUTTON,

    ABSORB_PROB_ADD,

    ABSORB_MATERIAL_SHOW,

    REMOVE_EQUIPMENT,

    REMOVE_GEM_SHOW,

    UNLOCK_EQUIPMENT,

    UNLOCK_HOLE_SHOW,

    UPGRADE_MATERIAL_SHOW,

    UPGRADE_GEM,

    UPGRADE_ITEM,

    UPGRADE_PROB_ADD,

    UPGRADE_BUTTON,
}
