/*
 * Builds and broadcasts a custom death message whenever a player dies, either replacing the
 * vanilla one or adding to it. onPlayerDeath traces the fatal damage back to a killer, unwrapping
 * projectiles, primed TNT and effect clouds to their source. It collects location, biome, time and
 * damage details into one placeholder map, then picks a message template by a fixed priority and
 * wraps it in prefixes and suffixes. Every broadcast passes through broadcastDeathMessage, which
 * filters recipients by personal toggle and by global, same-world or radius scope. Sounds, titles,
 * action bars, kill streaks, revenge, night extras and biome appends follow, each behind its own
 * config flag, and the PvP step adds keys to the shared placeholder map that only the later
 * messages see.
 */
package CalnoVel.spookyDeathMSG.listeners;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;
import CalnoVel.spookyDeathMSG.config.ConfigManager;
import CalnoVel.spookyDeathMSG.managers.KillStreakManager;
import CalnoVel.spookyDeathMSG.managers.MessageManager;
import CalnoVel.spookyDeathMSG.managers.RevengeManager;
import CalnoVel.spookyDeathMSG.managers.ToggleManager;
import CalnoVel.spookyDeathMSG.util.ColorUtil;
import CalnoVel.spookyDeathMSG.util.DeathCauseMapper;
import CalnoVel.spookyDeathMSG.util.PlaceholderUtil;
import CalnoVel.spookyDeathMSG.util.SoundUtil;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Keeps no per-death state in fields, so all data about one death lives in locals and the
 * placeholder map built inside onPlayerDeath.
 */
public class DeathListener implements Listener {

    private final SpookyDeathMSG plugin;
    /**
     * Read once in the constructor, so the plugin's ConfigManager must already exist when this
     * listener is created.
     */
    private final ConfigManager config;

    public DeathListener(SpookyDeathMSG plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfigManager();
    }

    /**
     * HIGHEST runs after lower-priority handlers, so clearing the death message here overrides
     * what earlier listeners set.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity();
        Location deathLocation = victim.getLocation();
        World world = deathLocation.getWorld();

        // Check if world is enabled
        if (world != null && !config.isWorldEnabled(world.getName())) {
            // A null world skips the enabled-world check and processing continues, with worldName
            // later becoming "unknown".
            return;
        }

        // Cancel vanilla death message if configured
        if (config.isCancelVanilla()) {
            // Setting the message to null stops the vanilla broadcast; when this is off, players
            // see both the vanilla and the custom message.
            event.deathMessage(null);
        }

        // Determine death cause
        EntityDamageEvent lastDamage = victim.getLastDamageCause();
        // With no recorded damage event the cause falls back to CUSTOM and damageAmount later
        // becomes 0.0.
        EntityDamageEvent.DamageCause damageCause = lastDamage != null
            ? lastDamage.getCause()
            : EntityDamageEvent.DamageCause.CUSTOM;

        // Track killer info
        Entity killerEntity = null;
        // These defaults survive for environmental deaths: an empty killerName later shows as
        // "Unknown" in %killer%, and weaponName stays "fists".
        Player killerPlayer = null;
        String killerName = "";
        String weaponName = "fists";
        boolean hasNamedWeapon = false;
        boolean hasNamedMob = false;
        String mobCustomName = "";
        double distance = 0.0;
        boolean isPvP = false;
        boolean isProjectile = false;

        // Only entity-caused damage can name a killer; falls, lava and similar causes leave every
        // killer field at its default.
        if (lastDamage instanceof EntityDamageByEntityEvent edbee) {
            Entity damager = edbee.getDamager();

            // A skeleton's arrow sets killerEntity but not isPvP, while a player's arrow sets
            // both; distance is measured from the shooter's position now, and for non-projectile
            // kills it stays 0.0.
            if (damager instanceof Projectile projectile) {
                isProjectile = true;
                ProjectileSource shooter = projectile.getShooter();
                if (shooter instanceof Entity shooterEntity) {
                    killerEntity = shooterEntity;
                    distance = shooterEntity.getLocation().distance(deathLocation);
                }
                if (shooter instanceof Player shooterPlayer) {
                    killerPlayer = shooterPlayer;
                    isPvP = true;
                }
            } else if (damager instanceof TNTPrimed tnt) {
                // A player source counts as PvP; any other or missing source makes the TNT entity
                // itself the killer, so its own type name is formatted.
                Entity source = tnt.getSource();
                if (source instanceof Player p) {
                    killerPlayer = p;
                    killerEntity = p;
                    isPvP = true;
                } else {
                    killerEntity = damager;
                }
            } else if (damager instanceof AreaEffectCloud cloud) {
                // A source that is not an entity, such as a block, leaves killerEntity null and
                // the death is named after its cause alone.
                ProjectileSource source = cloud.getSource();
                if (source instanceof Player p) {
                    killerPlayer = p;
                    killerEntity = p;
                    isPvP = true;
                } else if (source instanceof Entity e) {
                    killerEntity = e;
                }
            } else {
                // Direct melee and any other damager type are credited to the damager itself.
                killerEntity = damager;
                if (damager instanceof Player p) {
                    killerPlayer = p;
                    isPvP = true;
                }
            }

            // Player killers are checked first, so a player's custom name is never read; the
            // weapon is whatever is in the main hand now, which for a ranged kill may not be the
            // launcher.
            if (killerPlayer != null) {
                killerName = killerPlayer.getName();
                ItemStack weapon = killerPlayer.getInventory().getItemInMainHand();
                // An empty hand leaves weaponName as "fists".
                if (!weapon.getType().isAir()) {
                    var meta = weapon.getItemMeta();
                    if (meta != null && meta.hasDisplayName()) {
                        Component displayName = meta.displayName();
                        // Plain-text serialization drops colour and formatting, and hasNamedWeapon
                        // unlocks the named-weapon template below.
                        weaponName = PlainTextComponentSerializer.plainText().serialize(displayName);
                        hasNamedWeapon = true;
                    } else {
                        // For example, DIAMOND_SWORD becomes "Diamond Sword".
                        weaponName = formatMaterialName(weapon.getType().name());
                    }
                }
            } else if (killerEntity != null) {
                // A custom-named mob sets hasNamedMob; otherwise, for example, ZOMBIE_VILLAGER
                // becomes "Zombie Villager".
                Component customName = killerEntity.customName();
                if (customName != null) {
                    mobCustomName = PlainTextComponentSerializer.plainText().serialize(customName);
                    killerName = mobCustomName;
                    hasNamedMob = true;
                } else {
                    killerName = formatEntityName(killerEntity.getType().name());
                }
            }
        }

        // Map death cause
        DeathCauseMapper.DeathCauseInfo causeInfo = DeathCauseMapper.map(
            damageCause, isPvP, isProjectile, killerEntity
        );

        // Gather environment info
        String worldName = world != null ? world.getName() : "unknown";
        long worldTime = world != null ? world.getTime() : 0;
        Biome biome;
        try {
            // Any exception from the block or biome lookup is swallowed, leaving biome null so
            // biomeName becomes "UNKNOWN".
            biome = deathLocation.getBlock().getBiome();
        } catch (Exception e) {
            biome = null;
        }
        String biomeName = biome != null ? biome.name() : "UNKNOWN";
        // Turns the world tick count into the %time% label; a null world passes tick 0.
        String timeOfDay = plugin.getMessageManager().getTimeOfDay(worldTime);

        // Computed placeholders
        String killerOrCause = killerName.isEmpty() ? causeInfo.displayName() : killerName;
        // Environmental deaths show the cause's display name in %killer_or_cause%; %damage% is the
        // final damage of the last hit only.
        double damageAmount = lastDamage != null ? lastDamage.getFinalDamage() : 0.0;

        // Build placeholders map
        Map<String, String> placeholders = new HashMap<>();
        // Keys carry their percent signs because they are matched literally against the template
        // text.
        placeholders.put("%victim%", victim.getName());
        placeholders.put("%killer%", killerName.isEmpty() ? "Unknown" : killerName);
        placeholders.put("%weapon%", weaponName);
        placeholders.put("%world%", worldName);
        placeholders.put("%x%", String.valueOf(deathLocation.getBlockX()));
        placeholders.put("%y%", String.valueOf(deathLocation.getBlockY()));
        placeholders.put("%z%", String.valueOf(deathLocation.getBlockZ()));
        // The %victim_*% keys hold the same floored block coordinates as %x%, %y% and %z%.
        placeholders.put("%victim_x%", String.valueOf(deathLocation.getBlockX()));
        placeholders.put("%victim_y%", String.valueOf(deathLocation.getBlockY()));
        placeholders.put("%victim_z%", String.valueOf(deathLocation.getBlockZ()));

        placeholders.put("%cause%", causeInfo.displayName());
        // Without a custom name this falls back to killerName, which for a player killer is the
        // player's name.
        placeholders.put("%mob_name%", mobCustomName.isEmpty() ? killerName : mobCustomName);
        placeholders.put("%biome%", formatBiomeName(biomeName));
        placeholders.put("%time%", timeOfDay);
        // One decimal place, e.g. 12.345 becomes "12.3"; String.format uses the default locale, so
        // the separator may be a comma.
        placeholders.put("%distance%", String.format("%.1f", distance));
        placeholders.put("%damage%", String.format("%.1f", damageAmount));

        placeholders.put("%killer_or_cause%", killerOrCause);

        // PvP-specific: killer health
        if (killerPlayer != null) {
            // The killer's health is read at the moment of the death event.
            placeholders.put("%killer_health%", String.format("%.1f", killerPlayer.getHealth()));
        } else {
            placeholders.put("%killer_health%", "N/A");
        }
        placeholders.put("%victim_health%", "0.0");

        // Select message
        MessageManager msgManager = plugin.getMessageManager();
        // Templates are tried in order (legendary, world-specific, named weapon, named mob, biome
        // REPLACE, random by category), and the first non-null one wins.
        String rawMessage = null;

        // Legendary message check
        boolean isLegendary = msgManager.shouldTriggerLegendary();
        if (isLegendary) {
            rawMessage = msgManager.getLegendaryMessage();
            if (rawMessage == null) {
                // Resetting the flag keeps the legendary sound from playing and the biome append
                // from being suppressed when the roll succeeds but no legendary messages exist.
                isLegendary = false; // No legendary messages configured
            }
        }

        // Try world-specific message if legendary didn't trigger
        if (rawMessage == null) {
            // Looked up by world name and the cause's sub-category, so one world can override
            // single death kinds.
            rawMessage = msgManager.getWorldMessage(worldName, causeInfo.subCategory());
        }

        // Try named weapon message
        if (rawMessage == null && hasNamedWeapon && config.isNamedWeaponEnabled()) {
            rawMessage = msgManager.getNamedWeaponMessage();
        }

        // Try named mob message
        if (rawMessage == null && hasNamedMob && config.isNamedMobEnabled()) {
            rawMessage = msgManager.getNamedMobMessage();
        }

        // Try biome message (if REPLACE mode)
        if (rawMessage == null && config.isBiomeMessagesEnabled()) {
            String biomeMsg = msgManager.getBiomeMessage(biomeName);
            if (biomeMsg != null) {
                // In APPEND mode the biome text is not used here; it goes out as a separate
                // broadcast at the end of onPlayerDeath.
                if ("REPLACE".equalsIgnoreCase(config.getBiomeMode())) {
                    rawMessage = biomeMsg;
                }
            }
        }

        // Fall back to category random message
        if (rawMessage == null) {
            rawMessage = msgManager.getRandomMessage(causeInfo.category(), causeInfo.subCategory());
        }

        // Add prefix/suffix from config
        String prefix = config.getPrefix();
        String suffix = config.getSuffix();

        // World-specific prefix override
        String worldPrefix = config.getWorldPrefix(worldName);
        // A world prefix replaces the configured prefix entirely, while the suffix is kept.
        if (worldPrefix != null) {
            prefix = worldPrefix;
        }

        // Group prefix/suffix
        String groupPrefix = msgManager.getGroupPrefix(victim);
        String groupSuffix = msgManager.getGroupSuffix(victim);

        // Time-based prefix
        String timePrefix = msgManager.getTimePrefix(worldTime);

        // Construct final message
        String finalRaw = prefix + groupPrefix + timePrefix + rawMessage + groupSuffix + suffix;

        // Apply PAPI placeholders
        if (plugin.isPlaceholderAPIEnabled() && config.getMainConfig().getBoolean("placeholderapi.enabled", true)) {
            // PlaceholderAPI runs on the whole assembled template, resolved against the victim,
            // before the plugin's own placeholders; it needs both the plugin present and the
            // config flag, which defaults to true.
            finalRaw = PlaceholderUtil.applyPAPI(victim, finalRaw);
        }

        // Build the interactive message
        Component finalMessage = msgManager.buildInteractiveMessage(finalRaw, placeholders);

        // === Broadcast ===
        broadcastDeathMessage(finalMessage, victim, deathLocation);

        // === Console Logging ===
        if (config.isConsoleLogging()) {
            // The console line uses its own format string filled from the same map, not the chosen
            // chat template.
            String consoleMsg = PlaceholderUtil.applyPlaceholders(config.getConsoleFormat(), placeholders);
            plugin.getLogger().info(consoleMsg);
        }

        // === Sound ===
        if (config.isSoundEnabled()) {
            // killerPlayer is null for non-PvP deaths and is passed on as null.
            SoundUtil.playDeathSounds(plugin, victim, killerPlayer);
        }

        // Legendary-specific sound
        if (isLegendary && config.getMainConfig().getBoolean("legendary.sound.enabled", true)) {
            // The legendary sound plays in addition to the normal death sounds, not instead of
            // them.
            SoundUtil.playLegendarySound(plugin, victim);
        }

        // === Title ===
        if (config.isTitleEnabled()) {
            // The title and action bar run before handlePvPFeatures, so %streak% and %player% are
            // not yet in the map for them.
            sendDeathTitle(victim, placeholders);
        }

        // === Action Bar ===
        if (config.isActionBarEnabled()) {
            sendDeathActionBar(victim, placeholders);
        }

        // === PvP Features (Kill Streak & Revenge) ===
        if (isPvP && killerPlayer != null) {
            // Any non-PvP death, including one caused by a mob's arrow, resets the victim's streak
            // below when streaks are enabled.
            handlePvPFeatures(victim, killerPlayer, placeholders);
        } else {
            // Reset victim's streak on non-PvP death
            if (config.isKillStreakEnabled()) {
                plugin.getKillStreakManager().resetStreak(victim.getUniqueId());
            }
        }

        // === Time-Variant Extra Message ===
        if (config.isTimeVariantsEnabled() && msgManager.isNight(worldTime)) {
            // Only when time variants are enabled, the world tick falls in night, and a night
            // extra message exists.
            String nightExtra = msgManager.getNightExtraMessage();
            if (nightExtra != null) {
                // 30% chance to send extra night message
                if (ThreadLocalRandom.current().nextDouble() < 0.3) {
                    Component extraMsg = msgManager.buildInteractiveMessage(
                        prefix + nightExtra + suffix, placeholders);

                    // Delay 1 second (20 ticks)
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        // Runs one second later and re-checks toggles and positions at send time,
                        // but against the death location captured now.
                        broadcastDeathMessage(extraMsg, victim, deathLocation);
                    }, 20L);
                }
            }
        }

        // === Biome APPEND mode ===
        if (config.isBiomeMessagesEnabled() && "APPEND".equalsIgnoreCase(config.getBiomeMode()) && !isLegendary) {
            // Sent after all other messages whichever template was chosen, and skipped only for a
            // legendary death that actually had a message.
            String biomeAppend = msgManager.getBiomeMessage(biomeName);
            if (biomeAppend != null) {
                Component biomeMsg = msgManager.buildInteractiveMessage(
                    prefix + biomeAppend + suffix, placeholders);
                broadcastDeathMessage(biomeMsg, victim, deathLocation);
            }
        }
    }

    /**
     * Handle PvP-specific features: kill streaks, shutdowns, and revenge.
     */
    private void handlePvPFeatures(Player victim, Player killer, Map<String, String> placeholders) {
        // Called only for PvP deaths with a known killer player; it adds %streak% and %player% to
        // the caller's map, so the later night and biome messages also see them.
        MessageManager msgManager = plugin.getMessageManager();
        KillStreakManager streakManager = plugin.getKillStreakManager();
        RevengeManager revengeManager = plugin.getRevengeManager();

        if (config.isKillStreakEnabled()) {
            // Check victim's streak for shutdown
            int victimStreak = streakManager.getStreak(victim.getUniqueId());
            // A victim on 3 or more kills triggers a shutdown lookup; for example, a victim on 5
            // sets %streak% to 5, and this is overwritten below by the killer's new value.
            if (victimStreak >= 3) {
                placeholders.put("%streak%", String.valueOf(victimStreak));
                String shutdownMsg = msgManager.getShutdownMessage(victimStreak);
                if (shutdownMsg != null) {
                    // Shutdown, streak and revenge lines use the configured prefix, never the
                    // world-specific one.
                    Component shutdownComponent = msgManager.buildInteractiveMessage(
                        config.getPrefix() + shutdownMsg + config.getSuffix(), placeholders);
                    broadcastDeathMessage(shutdownComponent, victim, victim.getLocation());
                }
            }

            // Reset victim streak
            streakManager.resetStreak(victim.getUniqueId());

            // Increment killer streak
            int newStreak = streakManager.incrementStreak(killer.getUniqueId());
            placeholders.put("%streak%", String.valueOf(newStreak));
            placeholders.put("%player%", killer.getName());

            // Check if new streak hits a threshold
            String streakMsg = msgManager.getStreakMessage(newStreak);
            // A null result means this streak count has no announcement configured.
            if (streakMsg != null) {
                Component streakComponent = msgManager.buildInteractiveMessage(
                    config.getPrefix() + streakMsg + config.getSuffix(), placeholders);
                broadcastDeathMessage(streakComponent, victim, victim.getLocation());
            }
        }

        if (config.isRevengeEnabled()) {
            // Check if this is a revenge
            int timeWindow = config.getMainConfig().getInt("revenge.time-window", 300);
            // Checked before recordKill, so the kill being handled can never count as its own
            // revenge.
            if (revengeManager.isRevenge(killer.getUniqueId(), victim.getUniqueId(), timeWindow)) {
                String revengeMsg = msgManager.getRevengeMessage();
                if (revengeMsg != null) {
                    // The copy keeps the name swap out of the shared map, which the night and
                    // biome messages still use afterwards.
                    Map<String, String> revPlaceholders = new HashMap<>(placeholders);
                    revPlaceholders.put("%victim%", killer.getName());
                    revPlaceholders.put("%killer%", victim.getName());
                    Component revengeComponent = msgManager.buildInteractiveMessage(
                        config.getPrefix() + revengeMsg + config.getSuffix(), revPlaceholders);
                    broadcastDeathMessage(revengeComponent, victim, victim.getLocation());
                }
            }
            // Record this kill for future revenge checks
            revengeManager.recordKill(killer.getUniqueId(), victim.getUniqueId());
        }
    }

    /**
     * Broadcast death message to players based on broadcast radius.
     */
    private void broadcastDeathMessage(Component message, Player victim, Location deathLocation) {
        // Used by every broadcast in this listener, so toggle and range rules apply equally to the
        // main, extra, streak and revenge messages.
        ToggleManager toggleManager = plugin.getToggleManager();

        // Global mode reaches every online player in any world except those who toggled messages
        // off.
        if (config.isGlobalBroadcast()) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Personal toggles are respected only while the toggle feature is enabled;
                // otherwise everyone receives the message.
                if (config.isToggleEnabled() && !toggleManager.isEnabled(player.getUniqueId())) {
                    continue;
                }
                player.sendMessage(message);
            }
        } else {
            // -1 means "same world"; any other value is a block distance, e.g. with 100 a player
            // 80 blocks away in the same world receives it and one 120 away does not.
            int radius = config.getBroadcastRadius();
            for (Player player : Bukkit.getOnlinePlayers()) {
                if (config.isToggleEnabled() && !toggleManager.isEnabled(player.getUniqueId())) {
                    continue;
                }
                if (radius == -1) {
                    // Same world only
                    if (player.getWorld().equals(deathLocation.getWorld())) {
                        player.sendMessage(message);
                    }
                } else {
                    // Radius-based
                    if (player.getWorld().equals(deathLocation.getWorld())) {
                        // The world check runs first because Location.distance throws when the two
                        // locations are in different worlds.
                        if (player.getLocation().distance(deathLocation) <= radius) {
                            player.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Send death title to the victim.
     */
    private void sendDeathTitle(Player victim, Map<String, String> placeholders) {
        // Defaults include a hex colour code and %cause%, which ColorUtil and applyPlaceholders
        // resolve.
        String titleText = config.getMainConfig().getString("title.title-text", "&#FF0000YOU DIED");
        String subtitleText = config.getMainConfig().getString("title.subtitle-text", "&#AAAAAA%cause%");
        // Fade and stay values are ticks, converted below at 50 ms each, e.g. stay 40 becomes 2000
        // ms.
        int fadeIn = config.getMainConfig().getInt("title.fade-in", 10);
        int stay = config.getMainConfig().getInt("title.stay", 40);
        int fadeOut = config.getMainConfig().getInt("title.fade-out", 20);

        titleText = PlaceholderUtil.applyPlaceholders(titleText, placeholders);
        subtitleText = PlaceholderUtil.applyPlaceholders(subtitleText, placeholders);

        // Placeholders are replaced before colour parsing, so colour codes inside substituted
        // values are parsed too.
        Component titleComponent = ColorUtil.parse(titleText, config.getColorMode());
        Component subtitleComponent = ColorUtil.parse(subtitleText, config.getColorMode());

        // The title is built now but shown one tick later through the scheduler.
        Title title = Title.title(
            titleComponent,
            subtitleComponent,
            Title.Times.times(
                Duration.ofMillis(fadeIn * 50L),
                Duration.ofMillis(stay * 50L),
                Duration.ofMillis(fadeOut * 50L)
            )
        );

        // Delay 1 tick
        Bukkit.getScheduler().runTaskLater(plugin, () -> victim.showTitle(title), 1L);
    }

    /**
     * Send death action bar to the victim.
     */
    private void sendDeathActionBar(Player victim, Map<String, String> placeholders) {
        // With the empty default an empty action bar is still sent whenever the feature is on.
        String text = config.getMainConfig().getString("actionbar.text", "");
        text = PlaceholderUtil.applyPlaceholders(text, placeholders);

        Component actionBar = ColorUtil.parse(text, config.getColorMode());

        // Delay 1 tick
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // One tick later, matching the title's delay.
            victim.sendActionBar(actionBar);
        }, 1L);
    }

    /**
     * Format entity type name to readable format.
     * e.g., "ZOMBIE" → "Zombie", "HUSK" → "Husk"
     */
    private String formatEntityName(String entityType) {
        // Lowercases, splits on underscores, capitalises each piece and joins with spaces; empty
        // pieces from doubled underscores are skipped, and trim drops the trailing space.
        String[] parts = entityType.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1))
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Same steps as formatEntityName, e.g. NETHERITE_AXE becomes "Netherite Axe".
     */
    private String formatMaterialName(String materialName) {
        String[] parts = materialName.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1))
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Same steps again, e.g. DARK_FOREST becomes "Dark Forest" and the fallback UNKNOWN becomes
     * "Unknown".
     */
    private String formatBiomeName(String biomeName) {
        String[] parts = biomeName.toLowerCase().split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1))
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
