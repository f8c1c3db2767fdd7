/*
 * Runs the plugin's startup and shutdown and the /spookydeath toggle command. onEnable loads the
 * config first, then builds the managers and the death listener, hooks PlaceholderAPI only when a
 * plugin of that name is present, and starts a repeating timer for revenge cleanup. The getters
 * hand the same manager objects to other classes. Before a toggle changes, the command checks, in
 * order, the arguments, the sender type, whether toggling is enabled in config, and the player's
 * cooldown. On disable, toggles are saved and kill streaks cleared.
 */
package CalnoVel.spookyDeathMSG;

import CalnoVel.spookyDeathMSG.config.ConfigManager;
import CalnoVel.spookyDeathMSG.hooks.PlaceholderAPIHook;
import CalnoVel.spookyDeathMSG.listeners.DeathListener;
import CalnoVel.spookyDeathMSG.managers.CooldownManager;
import CalnoVel.spookyDeathMSG.managers.KillStreakManager;
import CalnoVel.spookyDeathMSG.managers.MessageManager;
import CalnoVel.spookyDeathMSG.managers.RevengeManager;
import CalnoVel.spookyDeathMSG.managers.ToggleManager;
import CalnoVel.spookyDeathMSG.util.ColorUtil;
import CalnoVel.spookyDeathMSG.util.PlaceholderUtil;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class SpookyDeathMSG extends JavaPlugin {

    private ConfigManager configManager;
    private MessageManager messageManager;
    private KillStreakManager killStreakManager;
    private RevengeManager revengeManager;
    private ToggleManager toggleManager;
    private CooldownManager cooldownManager;
    private boolean placeholderAPIEnabled;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        // Configs are loaded before anything else is built, because the command, the timer and
        // reply all read configManager.
        configManager.loadAllConfigs();

        messageManager = new MessageManager(this);
        killStreakManager = new KillStreakManager(this);
        revengeManager = new RevengeManager(this);
        toggleManager = new ToggleManager(this);
        // Unlike the other managers it gets no plugin reference; the cooldown length is passed in
        // on each call instead.
        cooldownManager = new CooldownManager();

        Bukkit.getPluginManager().registerEvents(new DeathListener(this), this);

        // Presence is checked once at enable time by plugin name; if PlaceholderAPI is not present
        // then, placeholderAPIEnabled stays false.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            placeholderAPIEnabled = true;
            new PlaceholderAPIHook(this).register();
            getLogger().info("Hooked into PlaceholderAPI.");
        }

        // Revenge records older than the window are dropped once a minute (1200 ticks)
        Bukkit.getScheduler().runTaskTimer(this, () -> revengeManager.cleanup(
                configManager.getMainConfig().getInt("revenge.time-window", 300)), 1200L, 1200L);

        getLogger().info("SpookyDeathMSG enabled.");
    }

    @Override
    public void onDisable() {
        // These are null if onEnable threw before assigning them, so shutdown must not assume they
        // exist.
        if (toggleManager != null) {
            toggleManager.saveToggles();
        }
        if (killStreakManager != null) {
            killStreakManager.clearAll();
        }
    }

    // ─── /spookydeath toggle [on|off] ───────────────────────────────────────

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes the server show the command's usage line, for example for
        // "spookydeath flip" or for three arguments.
        if (args.length < 1 || args.length > 2 || !args[0].equalsIgnoreCase("toggle")) {
            return false;
        }
        if (!(sender instanceof Player player)) {
            reply(sender, "players-only", Map.of());
            return true;
        }
        // This check comes after the sender check, so the console gets players-only even when
        // toggling is off.
        if (!configManager.isToggleEnabled()) {
            reply(sender, "unavailable", Map.of());
            return true;
        }

        UUID playerId = player.getUniqueId();
        // Seconds from config become milliseconds; the default 3 gives 3000.
        int cooldownMs = configManager.getMainConfig().getInt("toggle.cooldown", 3) * 1000;
        // Cooldown is checked before the second argument is parsed, so "toggle xyz" gets the
        // cooldown reply while cooling down and the usage line otherwise.
        if (cooldownManager.isOnCooldown(playerId, cooldownMs)) {
            String seconds = String.valueOf(cooldownManager.getRemainingCooldown(playerId, cooldownMs));
            reply(sender, "cooldown", Map.of("%seconds%", seconds));
            return true;
        }

        if (args.length == 1) {
            toggleManager.toggle(playerId);
        } else if (args[1].equalsIgnoreCase("on") || args[1].equalsIgnoreCase("off")) {
            // An explicit on or off sets the state rather than flipping it, so "toggle on" when
            // already on still succeeds and starts a cooldown.
            toggleManager.setEnabled(playerId, args[1].equalsIgnoreCase("on"));
        } else {
            return false;
        }
        // The cooldown starts only after a change, never after a rejected command.
        cooldownManager.setCooldown(playerId);
        // The reply reads the stored state back rather than using the argument, so it shows what
        // toggleManager actually holds.
        reply(sender, toggleManager.isEnabled(playerId) ? "enabled" : "disabled", Map.of());
        return true;
    }

    private void reply(CommandSender sender, String key, Map<String, String> placeholders) {
        // A key such as "cooldown" reads toggle.messages.cooldown. Placeholders are filled before
        // colour parsing, so substituted values are colour-parsed too.
        String text = configManager.getMainConfig().getString("toggle.messages." + key);
        sender.sendMessage(ColorUtil.parse(PlaceholderUtil.applyPlaceholders(text, placeholders),
                configManager.getColorMode()));
    }

    // ─── Getters ────────────────────────────────────────────────────────────

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    public KillStreakManager getKillStreakManager() {
        return killStreakManager;
    }

    public RevengeManager getRevengeManager() {
        return revengeManager;
    }

    public ToggleManager getToggleManager() {
        return toggleManager;
    }

    public boolean isPlaceholderAPIEnabled() {
        return placeholderAPIEnabled;
    }
}
