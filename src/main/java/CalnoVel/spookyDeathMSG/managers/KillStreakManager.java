package CalnoVel.spookyDeathMSG.managers;

import CalnoVel.spookyDeathMSG.SpookyDeathMSG;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class KillStreakManager {

    private final SpookyDeathMSG plugin;
    private final Map<UUID, Integer> streaks = new ConcurrentHashMap<>();

    public KillStreakManager(SpookyDeathMSG plugin) {
        this.plugin = plugin;
    }

    public int incrementStreak(UUID playerId) {
        // A player with no entry counts as 0, so the first kill returns 1.
        int newStreak = streaks.getOrDefault(playerId, 0) + 1;
        streaks.put(playerId, newStreak);
        return newStreak;
    }

    public int getStreak(UUID playerId) {
        return streaks.getOrDefault(playerId, 0);
    }

    public void resetStreak(UUID playerId) {
        streaks.remove(playerId);
    }

    public void clearAll() {
        streaks.clear();
    }
}
