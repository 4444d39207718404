// Stand-in for Minecraft's EntityType: the host makes entities by type name.
package net.minecraft.world.entity;

import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;

public final class EntityType {
    /**
     * Unknown names give null, and the id is assigned here rather than by Minecraft's counter.
     */
    public static Entity create(String type, int id) {
        Entity entity = switch (type) {
            case "wither" -> new WitherBoss();
            case "zombie" -> new Zombie();
            case "wither_skeleton" -> new WitherSkeleton();
            case "armor_stand" -> new ArmorStand();
            default -> null;
        };
        if (entity != null) entity.id = id;
        return entity;
    }
}
