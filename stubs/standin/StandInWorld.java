// Stand-in of a server world (stubs/): a name, a time of day and one biome for all its blocks.
// For building and trying the plugin here; not a real world.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public class StandInWorld implements World {
    private final String name;
    private long time;
    private Biome biome = Biome.PLAINS;

    public StandInWorld(String name, long time) {
        this.name = name;
        this.time = time;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBiome(Biome biome) {
        this.biome = biome;
    }

    @Override
    public Block getBlockAt(Location location) {
        Biome blockBiome = biome;
        return () -> blockBiome;
    }
}
