/*
 * Bukkit plugin entry point that assembles the plugin at enable time and exposes its managers
 * through a static singleton. onEnable stores the instance first, builds the managers, loads
 * configuration through them, registers the always-on listeners and creates the YAML store. It
 * then hands all hook-dependent work to Scheduler.runTaskLater: choosing an attribute helper,
 * setting up helper hooks, registering optional and packet listeners, and building the slot data.
 * Other classes reach managers, slots and caches through getIns() and the getters, so fields set
 * inside the deferred task stay null until it has run. onDisable saves the store when it exists.
 */
package pers.floret.gemcraft;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.script.CompiledScript;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import pers.floret.gemcraft.api.GemCraftApi;
import pers.floret.gemcraft.command.MainCmd;
import pers.floret.gemcraft.command.TabComplete;
import pers.floret.gemcraft.database.IDataBase;
import pers.floret.gemcraft.database.impl.YamlData;
import pers.floret.gemcraft.listener.attribute.AttributeUpdateHandler;
import pers.floret.gemcraft.listener.attribute.ISlot;
import pers.floret.gemcraft.listener.attribute.equipment.DragonCoreUpdateHandler;
import pers.floret.gemcraft.listener.attribute.equipment.EquipmentUpdateHandler;
import pers.floret.gemcraft.listener.attribute.slot.DragonCoreSlot;
import pers.floret.gemcraft.listener.attribute.slot.PlayerArmorSlot;
import pers.floret.gemcraft.listener.attribute.slot.PlayerHandSlot;
import pers.floret.gemcraft.listener.bukkit.PlayerHandler;
import pers.floret.gemcraft.listener.inventory.ClickGuiHandler;
import pers.floret.gemcraft.listener.inventory.CloseGuiHandler;
import pers.floret.gemcraft.listener.mythicmobs.MythicMobsHandler;
import pers.floret.gemcraft.listener.packet.ItemGlowHandler;
import pers.floret.gemcraft.listener.trigger.DCoreTriggerHandler;
import pers.floret.gemcraft.listener.trigger.DefaultTriggerHandler;
import pers.floret.gemcraft.manager.ConfigManager;
import pers.floret.gemcraft.manager.DataManager;
import pers.floret.gemcraft.manager.FunctionManager;
import pers.floret.gemcraft.manager.GemManager;
import pers.floret.gemcraft.manager.GuiManager;
import pers.floret.gemcraft.manager.ScriptManager;
import pers.floret.gemcraft.manager.TriggerManager;
import pers.floret.gemcraft.manager.UpgradeManager;
import pers.floret.gemcraft.util.Logger;
import pers.floret.gemcraft.util.Scheduler;
import pers.floret.gemcraft.util.hooks.CoreHelper;
import pers.floret.gemcraft.util.hooks.MMHelper;
import pers.floret.gemcraft.util.hooks.PapiHelper;
import pers.floret.gemcraft.util.hooks.PointsHelper;
import pers.floret.gemcraft.util.hooks.SXHelper;
import pers.floret.gemcraft.util.hooks.VaultHelper;
import pers.floret.gemcraft.util.hooks.attribute.AttributeHelper;
import pers.floret.gemcraft.util.hooks.attribute.impl.AttributePlusHook_2;
import pers.floret.gemcraft.util.hooks.attribute.impl.AttributePlusHook_3;
import pers.floret.gemcraft.util.hooks.attribute.impl.AttributeSystem_2;
import pers.floret.gemcraft.util.hooks.attribute.impl.SXAttributeHook_2_0_1;
import pers.floret.gemcraft.util.hooks.attribute.impl.SXAttributeHook_3_6;
import pers.floret.gemcraft.util.hooks.hook.HookHelper;
import org.bstats.bukkit.Metrics;
import pers.floret.gemcraft.util.nms.NBTUtils;

public final class GemCraft extends JavaPlugin {
    // 初始化主体
    private GemCraftApi api;
    /**
     * Set as the very first step of onEnable and never cleared, so getIns() returns null only
     * before enable.
     */
    private static GemCraft ins;

    /**
     * Stays null when none of the three attribute hooks is enabled, when hook setup fails, or
     * until the deferred task runs.
     */
    private AttributeHelper attributeHelper; // 属性能力注入类
    /**
     * Created in onEnable only after the listeners are registered, which is why onDisable checks
     * it for null.
     */
    private IDataBase DB; // 数据存储类
    private GemManager gemManager; // 宝石管理
    private UpgradeManager upgradeManager; // 宝石升级管理
    private TriggerManager triggerManager; // 处理触发类器管理
    private GuiManager guiManager; // Gui管理
    private FunctionManager functionManager; // 函数管理
    private DataManager dataManager; // 数据管理
    private ScriptManager scriptManager; // 脚本管理

    private ItemGlowHandler itemGlowHandler; // 数据包监听

    /**
     * Final and never cleared, so every loadSlot call only adds to it: hand and armor slots plus
     * one entry per configured core slot.
     */
    private final Set<ISlot> slots = new HashSet<>(); // 槽位
    /**
     * Null until loadSlot runs in the deferred task; afterwards it maps each core slot identity to
     * the same ISlot object placed in slots.
     */
    private Map<String, ISlot> dragonCoreSlotMap; // 槽位Map

    /**
     * Shared cache of compiled scripts keyed by integer; this class only creates it and hands out
     * the live map.
     */
    private final Map<Integer, CompiledScript> compiledScriptMap = new HashMap<>(); // 预编译的脚本Map

    public void onEnable() {
        // Assigned before anything else so getIns() already returns this instance while the
        // metrics, API, managers and listeners below are built.
        ins = this;
        // bStats - 统计
        int pluginId = 19984;
        // Registers the plugin with the bStats metrics service under the fixed id above.
        new Metrics(this, pluginId);
        // 初始化NMS
        NBTUtils.setup();
        // Api
        api = new GemCraftApi();
        // 初始化管理器
        initManager();
        // 设置主指令
        this.getCommand("gemcraft").setExecutor(new MainCmd());
        // 处理配置
        configLoad();
        // 刷新补全
        TabComplete.refresh();
        // 注册监听
        registerListener(new ClickGuiHandler());
        // These six listeners are registered on every start, before hook availability is known;
        // the hook-dependent ones are added later in the deferred task.
        registerListener(new PlayerHandler());
        registerListener(new CloseGuiHandler());
        registerListener(new EquipmentUpdateHandler());
        registerListener(new AttributeUpdateHandler());
        registerListener(new DefaultTriggerHandler());
        // 处理数据存储实现
        DB = new YamlData();
        // Hook-dependent work runs in this task rather than inline; if hook setup fails the plugin
        // disables itself and returns, leaving attributeHelper, itemGlowHandler and the slot data
        // unset and skipping the start message.
        Scheduler.runTaskLater(() -> {
            // 处理插件挂接
            if (!HookHelper.initPluginHooks()) {
                Bukkit.getPluginManager().disablePlugin(this);
                return;
            }
            // 挂接注入属性能力
            if (HookHelper.attributePlusHook.isEnable()) {
                // The first enabled hook in the order checked wins. A version value of 30 or more
                // selects the newer implementation and anything lower the older one, e.g. 29
                // selects AttributePlusHook_2.
                if (HookHelper.attributePlusHook.getVersionInto10() >= 30) {
                    attributeHelper = new AttributePlusHook_3();
                } else {
                    attributeHelper = new AttributePlusHook_2();
                }
            } else if (HookHelper.sxAttributeHook.isEnable()) {
                if (HookHelper.sxAttributeHook.getVersionInto10() >= 30) {
                    attributeHelper = new SXAttributeHook_3_6();
                } else {
                    attributeHelper = new SXAttributeHook_2_0_1();
                }
            } else if (HookHelper.attributeSystemHook.isEnable()) {
                attributeHelper = new AttributeSystem_2();
            }
            // 挂接初始化
            MMHelper.setup();
            SXHelper.setup();
            VaultHelper.setup();
            PointsHelper.setup();
            CoreHelper.setup();
            PapiHelper.setup();
            // 监听怪物事件
            if (HookHelper.mythicMobsHook.isEnable()) {
                // Registered only when the mob hook is enabled, so servers without it never get
                // this listener.
                registerListener(new MythicMobsHandler());
            }
            // 注册龙核触发监听
            if (HookHelper.coreHook.isEnable()) {
                // Both core listeners depend on coreHook; loadSlot checks the same flag, so core
                // slots exist only when these listeners are registered.
                registerListener(new DCoreTriggerHandler());
                registerListener(new DragonCoreUpdateHandler());
            }
            // 注册发包系统
            if (HookHelper.protocolLibHook.isEnable()) {
                ProtocolManager pm = ProtocolLibrary.getProtocolManager();
                // Listens on outgoing entity metadata packets at normal priority; the handler is
                // kept in a field for getItemGlowHandler, which returns null when the packet hook
                // is off.
                itemGlowHandler = new ItemGlowHandler(this, ListenerPriority.NORMAL, PacketType.Play.Server.ENTITY_METADATA);
                pm.addPacketListener(itemGlowHandler);
            }
            // 处理槽位
            this.loadSlot();
            // 提示信息
            this.enableMsg();
        });
    }

    // 配置文件加载
    public void configLoad() {// 输出提示信息
        Logger.log("");
        Logger.log("  §9"+this.getName()+"§f[§b宝石工艺§f]§9 - 开始载入配置数据...");
        Logger.log("\u00a71\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        // Loads in a fixed order of gems, upgrades, triggers, functions and GUIs, then
        // ConfigManager; initManager must have run first or these calls throw
        // NullPointerException.
        this.gemManager.load(); // 加载宝石
        this.upgradeManager.load(); // 加载宝石升级
        this.triggerManager.load(); // 加载触发器
        this.functionManager.load(); // 加载函数
        this.guiManager.load(); // 加载Gui
        // 加载配置
        ConfigManager.getIns().load();
        Logger.log("\u00a71\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");
        Logger.log("");
    }

    // 启动提示
    void enableMsg() {
        Logger.log("");
        // Shows the version from the plugin description; this runs only at the end of the deferred
        // task, so a hook failure skips it.
        Logger.log("   §f>>> §3"+this.getName()+"§f[§b宝石工艺§f] §a启动成功 §6- "+this.getDescription().getVersion());
        Logger.log("   §f Author By - [§bQuill§f]");
        Logger.log("");
    }

    // 注册监听
    public void registerListener(Listener listener) {
        // Registers every event handler of the listener with this plugin as owner.
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    // 加载槽位
    public void loadSlot() {
        // The map is replaced on each call while the slots set keeps earlier entries. Core slot
        // identities come from ConfigManager, so configuration must already be loaded, which
        // onEnable ensures by calling configLoad before scheduling this.
        dragonCoreSlotMap = new HashMap<>();
        slots.addAll(Arrays.asList(PlayerHandSlot.values()));
        slots.addAll(Arrays.asList(PlayerArmorSlot.values()));
        if (HookHelper.coreHook.isEnable()) {
            for (String identity : ConfigManager.getIns().getDragonCoreSlot()) {
                // Each identity gets one DragonCoreSlot shared by the set and the map; a repeated
                // identity replaces the earlier map entry.
                ISlot slot = new DragonCoreSlot(identity);
                slots.add(slot);
                dragonCoreSlotMap.put(identity, slot);
            }
        }
    }
    // 管理初始化
    public void initManager() {
        // configLoad calls load() on the gem, upgrade, trigger, function and GUI managers
        // afterwards, so these must be constructed first.
        this.scriptManager = new ScriptManager();
        this.dataManager = new DataManager();
        this.gemManager = new GemManager();
        this.upgradeManager = new UpgradeManager();
        this.triggerManager = new TriggerManager();
        this.functionManager = new FunctionManager();
        this.guiManager = new GuiManager();
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        if (DB != null) {
            // Persists the data store on shutdown; DB is still null if onEnable stopped before
            // creating it.
            DB.save();
        }
    }

    // 获取主体
    public GemCraftApi getApi() {
        // Created in onEnable before the managers, so it is non-null once the plugin is enabled.
        return api;
    }

    // 获取插件
    public static GemCraft getIns() {
        return ins;
    }

    // 获取能力注入
    public AttributeHelper getAttributeHelper() {
        return attributeHelper;
    }

    // 获取数据
    public IDataBase getDB() {
        return DB;
    }
    // 获取宝石管理
    public GemManager getGemManager() {
        return gemManager;
    }
    // 获取宝石升级管理
    public UpgradeManager getUpgradeManager() {
        return upgradeManager;
    }
    // 获取触发器管理
    public TriggerManager getTriggerManager() {
        return triggerManager;
    }
    // 获取管理Gui
    public GuiManager getGuiManager() {
        return guiManager;
    }
    // 获取函数管理
    public FunctionManager getFunctionManager() {
        return functionManager;
    }
    // 获取数据管理
    public DataManager getDataManager() {
        return dataManager;
    }
    // 获取脚本管理
    public ScriptManager getScriptManager() {
        return scriptManager;
    }

    // 获取物品发光处理
    public ItemGlowHandler getItemGlowHandler() {
        return itemGlowHandler;
    }

    // 获取槽位
    public Set<ISlot> getSlots() {
        // Returns the live set, not a copy, so callers see later additions from loadSlot.
        return slots;
    }

    public Map<String, ISlot> getDragonCoreSlotMap() {
        return dragonCoreSlotMap;
    }

    public Map<Integer, CompiledScript> getCompiledScriptMap() {
        // Returns the live map itself, so entries put by callers are shared across the plugin.
        return compiledScriptMap;
    }
}
