package CalnoVel.spookyDeathMSG.managers;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RevengeManager {

    private final SpookyDeathMSG plugin;
    // victimUUID -> (killerUUID -> timestamp)
    private final Map<UUID, Map<UUID, Long>> killHistory = new ConcurrentHashMap<>();

    public RevengeManager(SpookyDeathMSG plugin) {
        this.plugin = plugin;
    }

    public void recordKill(UUID killerUUID, UUID victimUUID) {
        // A repeat kill of the same victim by the same killer overwrites the timestamp, so only
        // the latest is kept.
        killHistory.computeIfAbsent(victimUUID, k -> new ConcurrentHashMap<>())
                .put(killerUUID, System.currentTimeMillis());
    }

    public boolean isRevenge(UUID killerUUID, UUID victimUUID, int timeWindowSeconds) {
        // The current killer is looked up as a past victim, because revenge means the current
        // victim killed them earlier.
        Map<UUID, Long> killerDeaths = killHistory.get(killerUUID);
        if (killerDeaths == null) return false;

        Long lastKilledBy = killerDeaths.get(victimUUID);
        if (lastKilledBy == null) return false;

        // Elapsed time is truncated to whole seconds, so with a 60-second window a kill 60.9 s
        // later still counts.
        long elapsed = (System.currentTimeMillis() - lastKilledBy) / 1000;
        if (elapsed <= timeWindowSeconds) {
            // Removing the entry means each earlier kill can count as revenge at most once.
            killerDeaths.remove(victimUUID);
            return true;
        }
        return false;
    }

    public void cleanup(int maxAgeSeconds) {
        long now = System.currentTimeMillis();
        killHistory.forEach((victim, killers) ->
                killers.entrySet().removeIf(entry -> (now - entry.getValue()) / 1000 > maxAgeSeconds));
        // Inner maps left empty after pruning are dropped, so victims with no recent killers do
        // not stay in the map.
        killHistory.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }
}
