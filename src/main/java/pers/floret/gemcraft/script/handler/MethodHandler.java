/*
 * Maps each MethodType to a new executor that handles that kind of script method. A fresh object
 * is built on every call; nothing is cached or shared between callers. Each executor receives the
 * same constant it was chosen by. Executors such as CastMythicSkill put that constant's name into
 * their error messages.
 */
package pers.floret.gemcraft.script.handler;

import org.jetbrains.annotations.NotNull;

import pers.floret.gemcraft.script.handler.impl.CastMythicSkill;
import pers.floret.gemcraft.script.handler.impl.ChanceReturnBoolean;
import pers.floret.gemcraft.script.handler.impl.CheckItemStack;
import pers.floret.gemcraft.script.handler.impl.CheckPermission;
import pers.floret.gemcraft.script.handler.impl.EditItemStack;
import pers.floret.gemcraft.script.handler.impl.ConsumeItemStack;
import pers.floret.gemcraft.script.handler.impl.ContainsCheckText;
import pers.floret.gemcraft.script.handler.impl.CreateLocation;
import pers.floret.gemcraft.script.handler.impl.ExecuteCommand;
import pers.floret.gemcraft.script.handler.impl.ExecuteMethod;
import pers.floret.gemcraft.script.handler.impl.GetCoreSlotItem;
import pers.floret.gemcraft.script.handler.impl.GetCurrentTime;
import pers.floret.gemcraft.script.handler.impl.GetItemStackLore;
import pers.floret.gemcraft.script.handler.impl.GetItemStackNBT;
import pers.floret.gemcraft.script.handler.impl.GetItemStackName;
import pers.floret.gemcraft.script.handler.impl.NumFormatDecimal;
import pers.floret.gemcraft.script.handler.impl.ParserPlaceholder;
import pers.floret.gemcraft.script.handler.impl.ProgressBarText;
import pers.floret.gemcraft.script.handler.impl.RandomRangeNum;
import pers.floret.gemcraft.script.handler.impl.RoundNumber;
import pers.floret.gemcraft.script.handler.impl.SendBroadMessage;
import pers.floret.gemcraft.script.handler.impl.SendBroadTitle;
import pers.floret.gemcraft.script.handler.impl.SendSingleMessage;
import pers.floret.gemcraft.script.handler.impl.SendSingleTitle;
import pers.floret.gemcraft.script.handler.impl.SetItemStackNBT;
import pers.floret.gemcraft.script.handler.impl.SpawnGemItemStack;
import pers.floret.gemcraft.script.handler.impl.SpawnMythicMob;
import pers.floret.gemcraft.script.handler.impl.SystemOut;
import pers.floret.gemcraft.script.handler.impl.TakePlayerPoints;
import pers.floret.gemcraft.script.handler.impl.TakePlayerVault;
import pers.floret.gemcraft.script.handler.impl.WeightRandomVal;
import pers.floret.gemcraft.script.method.MethodType;

/**
 * @Description 脚本方法处理器 根据方法类型调用跳转一些方法到其他类处理
 * @Dependence None
 */
public class MethodHandler {

    @SuppressWarnings("deprecation")
    public MethodExecutor run(@NotNull MethodType methodType) {
        MethodExecutor me = null;
        // Each branch only constructs an executor; no argument is checked until the caller invokes
        // run on the returned executor.
        switch (methodType) {
            case RANDOM:
                me = new RandomRangeNum(MethodType.RANDOM);
                break;
            case WEIGHT:
                me = new WeightRandomVal(MethodType.WEIGHT);
                break;
            case MESSAGE:
                me = new SendSingleMessage(MethodType.MESSAGE);
                break;
            case BROAD_MSG:
                me = new SendBroadMessage(MethodType.BROAD_MSG);
                break;
            case SEND_TITLE:
                me = new SendSingleTitle(MethodType.SEND_TITLE);
                break;
            case BROAD_TITLE:
                me = new SendBroadTitle(MethodType.BROAD_TITLE);
                break;
            case SYSTEM_OUT:
                me = new SystemOut(MethodType.SYSTEM_OUT);
                break;
            case PARSE_PAPI:
                me = new ParserPlaceholder(MethodType.PARSE_PAPI);
                break;
            case ROUND_NUM:
                me = new RoundNumber(MethodType.ROUND_NUM);
                break;
            // Needs four arguments: player name, item check, amount, and where to look (inventory,
            // main_hand or off_hand). Any other place returns false.
            case CHECK_ITEM:
                me = new CheckItemStack(MethodType.CHECK_ITEM);
                break;
            // Needs three arguments: player name, item check and amount. Returns null after
            // consuming, and returns null at once when the player argument is null.
            case CONSUME_ITEM:
                me = new ConsumeItemStack(MethodType.CONSUME_ITEM);
                break;
            case COMMAND:
                me = new ExecuteCommand(MethodType.COMMAND);
                break;
            case PROGRESS_BAR:
                me = new ProgressBarText(MethodType.PROGRESS_BAR);
                break;
            case FORMAT_DECIMAL:
                me = new NumFormatDecimal(MethodType.FORMAT_DECIMAL);
                break;
            case CURRENT_TIME:
                me = new GetCurrentTime(MethodType.CURRENT_TIME);
                break;
            // Needs a player name and a permission node, and returns the player's hasPermission
            // result.
            case CHECK_PERMISSION:
                me = new CheckPermission(MethodType.CHECK_PERMISSION);
                break;
            case TAKE_VAULT:
                me = new TakePlayerVault(MethodType.TAKE_VAULT);
                break;
            case TAKE_POINTS:
                me = new TakePlayerPoints(MethodType.TAKE_POINTS);
                break;
            case GET_ITEM_NBT:
                me = new GetItemStackNBT(MethodType.GET_ITEM_NBT);
                break;
            case SET_ITEM_NBT:
                me = new SetItemStackNBT(MethodType.SET_ITEM_NBT);
                break;
            case EXECUTE_METHOD:
                me = new ExecuteMethod(MethodType.EXECUTE_METHOD);
                break;
            // Tests list membership or substring containment against the text of the second
            // argument.
            case CONTAINS_CHECK_TEXT:
                me = new ContainsCheckText(MethodType.CONTAINS_CHECK_TEXT);
                break;
            // Returns true with about the given percentage chance.
            case CHANCE:
                me = new ChanceReturnBoolean(MethodType.CHANCE);
                break;
            // Two or three arguments cast a named skill for an online player; four or more are
            // passed whole to MMHelper.
            case CAST_MYTHIC_SKILL:
                me = new CastMythicSkill(MethodType.CAST_MYTHIC_SKILL);
                break;
            case GET_ITEM_LORE:
                me = new GetItemStackLore(MethodType.GET_ITEM_LORE);
                break;
            case GET_ITEM_NAME:
                me = new GetItemStackName(MethodType.GET_ITEM_NAME);
                break;
            // Builds a Location from a world name and three coordinates.
            case LOCATION:
                me = new CreateLocation(MethodType.LOCATION);
                break;
            case SPAWN_MYTHIC_MOB:
                me = new SpawnMythicMob(MethodType.SPAWN_MYTHIC_MOB);
                break;
            case GET_CORE_ITEM:
                me = new GetCoreSlotItem(MethodType.GET_CORE_ITEM);
                break;
            case SPAWN_GEM:
                me = new SpawnGemItemStack(MethodType.SPAWN_GEM);
                break;
            // Edits the lore or display name of the passed item in place and returns null.
            case EDIT_ITEM:
                me = new EditItemStack(MethodType.EDIT_ITEM);
                break;
        }
        // Null when methodType matched no case, so the caller gets no executor rather than an
        // exception.
        return me;
    }
}
