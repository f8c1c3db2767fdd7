/*
 * Tracks per-player cooldowns by storing the time of each player's last setCooldown call in a
 * concurrent map. isOnCooldown and getRemainingCooldown compare that stamp against a length in
 * milliseconds supplied by the caller, so one stamp can serve several cooldown lengths.
 */
package CalnoVel.spookyDeathMSG.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CooldownManager {

    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();

    public boolean isOnCooldown(UUID playerId, int cooldownMs) {
        Long lastTime = cooldowns.get(playerId);
        if (lastTime == null) return false;
        return System.currentTimeMillis() - lastTime < cooldownMs;
    }

    public void setCooldown(UUID playerId) {
        cooldowns.put(playerId, System.currentTimeMillis());
    }

    public int getRemainingCooldown(UUID playerId, int cooldownMs) {
        Long lastTime = cooldowns.get(playerId);
        if (lastTime == null) return 0;
        long remaining = cooldownMs - (System.currentTimeMillis() - lastTime);
        // Rounds up to whole seconds. With a 3000 ms cooldown and 1500 ms elapsed, 1500 ms
        // remain, giving 2.
        return remaining > 0 ? (int) ((remaining + 999) / 1000) : 0;
    }
}
