/*
 * Plays configured sounds for deaths: the victim, an optional killer and, when enabled, every
 * other online player each get their own sound settings from the main config, and a separate
 * legendary sound goes to everyone online. Both public methods read a sound name, volume and pitch
 * with hardcoded defaults, then pass each player to playSound, which schedules the actual playback
 * one tick later. The sound name is tried first as a Sound constant and then as a plain sound key
 * string.
 */
package CalnoVel.spookyDeathMSG.util;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SoundUtil {
    
    // Play death-related sounds to relevant players
    public static void playDeathSounds(SpookyDeathMSG plugin, Player victim, Player killer) {
        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        
        // Play victim sound
        String victimSoundName = config.getString("sounds.victim-sound.sound", "ENTITY_WITHER_SPAWN");
        // Config stores doubles, which are narrowed to the float values that playSound takes. The
        // defaults apply when a key is missing.
        float victimVolume = (float) config.getDouble("sounds.victim-sound.volume", 0.5);
        float victimPitch = (float) config.getDouble("sounds.victim-sound.pitch", 0.8);
        
        playSound(plugin, victim, victimSoundName, victimVolume, victimPitch);
        
        // Play killer sound if killer exists
        if (killer != null) {
            String killerSoundName = config.getString("sounds.killer-sound.sound", "ENTITY_EXPERIENCE_ORB_PICKUP");
            float killerVolume = (float) config.getDouble("sounds.killer-sound.volume", 0.8);
            float killerPitch = (float) config.getDouble("sounds.killer-sound.pitch", 1.2);
            
            playSound(plugin, killer, killerSoundName, killerVolume, killerPitch);
        }
        
        // Play broadcast sound to all other online players
        if (config.getBoolean("sounds.broadcast-sound.enabled", false)) {
            String broadcastSoundName = config.getString("sounds.broadcast-sound.sound", "ENTITY_LIGHTNING_BOLT_THUNDER");
            float broadcastVolume = (float) config.getDouble("sounds.broadcast-sound.volume", 0.3);
            float broadcastPitch = (float) config.getDouble("sounds.broadcast-sound.pitch", 1.0);
            
            for (Player player : Bukkit.getOnlinePlayers()) {
                // Victim and killer are skipped so each hears only their own sound, not the
                // broadcast sound as well.
                if (!player.equals(victim) && !player.equals(killer)) {
                    playSound(plugin, player, broadcastSoundName, broadcastVolume, broadcastPitch);
                }
            }
        }
    }
    
    // Play legendary effect sound
    public static void playLegendarySound(SpookyDeathMSG plugin, Player victim) {
        FileConfiguration config = plugin.getConfigManager().getMainConfig();
        
        String soundName = config.getString("legendary.sound.sound", "UI_TOAST_CHALLENGE_COMPLETE");
        float volume = (float) config.getDouble("legendary.sound.volume", 1.0);
        float pitch = (float) config.getDouble("legendary.sound.pitch", 1.0);
        
        // Play to all players
        for (Player player : Bukkit.getOnlinePlayers()) {
            playSound(plugin, player, soundName, volume, pitch);
        }
    }
    
    /**
     * Each call schedules its own task, and the sound lookup and playback happen inside that task.
     * As a result, a bad sound name is only detected one tick later and never reaches the caller,
     * and player.getLocation() is read after the delay.
     */
    private static void playSound(SpookyDeathMSG plugin, Player player, String soundName, float volume, float pitch) {
        // Play sound with 1 tick delay
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            try {
                // Uppercasing lets the config use any case. valueOf throws
                // IllegalArgumentException for an unknown name, which switches to the string
                // fallback.
                Sound sound = Sound.valueOf(soundName.toUpperCase());
                player.playSound(player.getLocation(), sound, volume, pitch);
            } catch (IllegalArgumentException e) {
                // Try to play as custom sound if enum fails
                try {
                    // The fallback passes the lowercased name as a raw sound key. If this call
                    // also throws, the failure is silent unless debug mode is on.
                    player.playSound(player.getLocation(), soundName.toLowerCase(), volume, pitch);
                } catch (Exception e2) {
                    if (plugin.getConfigManager().isDebug()) {
                        plugin.getLogger().warning("Invalid sound: " + soundName);
                    }
                }
            }
        }, 1L);
    }
}
