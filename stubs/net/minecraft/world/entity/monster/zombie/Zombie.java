// Stand-in for Minecraft's Zombie.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.world.entity.LivingEntity;

public class Zombie extends LivingEntity {
    public Zombie() { super("Zombie", 0.6f, 1.95f); }
}
