// Stand-in of the server's entities (stubs/): mobs, custom-named or not, and the projectiles, primed TNT and
// area effect clouds that carry their source. For building and trying the plugin here; not real entities.
package standin;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.projectiles.ProjectileSource;

public class StandInEntity implements Entity {
    private final UUID uniqueId;
    private final EntityType type;
    private final Location location;
    private Component customName;
    private EntityDamageEvent lastDamageCause;

    public StandInEntity(EntityType type, Location location) {
        this(UUID.randomUUID(), type, location);
    }

    protected StandInEntity(UUID uniqueId, EntityType type, Location location) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location;
    }

    @Override
    public String getName() {
        // Without a custom name this gives the enum constant, such as ZOMBIE; a server gives the
        // type's display name, such as Zombie.
        return customName != null ? PlainTextComponentSerializer.plainText().serialize(customName) : type.name();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }

    @Override
    public Component customName() {
        return customName;
    }

    public StandInEntity customName(Component name) {
        this.customName = name;
        return this;
    }

    public double getHealth() {
        // Always 20.0 for every entity, whatever damage it took; on a server this is the entity's
        // current health.
        return 20.0;
    }

    @Override
    public void sendMessage(String message) {}

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    public static class Mob extends StandInEntity implements LivingEntity {
        public Mob(EntityType type, Location location) {
            super(type, location);
        }
    }

    public static class Arrow extends StandInEntity implements Projectile {
        private final ProjectileSource shooter;

        public Arrow(Location location, ProjectileSource shooter) {
            super(EntityType.ARROW, location);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }

    public static class Tnt extends StandInEntity implements TNTPrimed {
        private final Entity source;

        public Tnt(Location location, Entity source) {
            super(EntityType.PRIMED_TNT, location);
            this.source = source;
        }

        @Override
        public Entity getSource() {
            return source;
        }
    }

    public static class Cloud extends StandInEntity implements AreaEffectCloud {
        private final ProjectileSource source;

        public Cloud(Location location, ProjectileSource source) {
            super(EntityType.AREA_EFFECT_CLOUD, location);
            this.source = source;
        }

        @Override
        public ProjectileSource getSource() {
            return source;
        }
    }
}
