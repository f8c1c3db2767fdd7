package CalnoVel.spookyDeathMSG;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/** Starts the plugin on the stand-in server, as a server loads it, with files written to a fresh data folder. */
abstract class PluginTestBase {

    @TempDir
    Path dataFolder;
    StandInServer server;
    SpookyDeathMSG plugin;
    final StandInWorld world = new StandInWorld("world", 1000);
    StandInPlayer alice;
    StandInPlayer bob;

    /** Writes the given data files (name, then contents), then starts the server with Alice and Bob online. */
    void start(String... files) throws Exception {
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(dataFolder.resolve(files[i]), files[i + 1]);
        }
        server = new StandInServer();
        plugin = (SpookyDeathMSG) server.loadPlugin(dataFolder.toFile());
        alice = server.join("Alice", new Location(world, 0, 64, 0));
        bob = server.join("Bob", new Location(world, 3, 64, 4));
    }

    void restart(String... files) throws Exception {
        server.disablePlugin(plugin);
        start(files);
    }
}
