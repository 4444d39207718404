// Stand-in for Minecraft's WitherSkeleton.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.LivingEntity;

public class WitherSkeleton extends LivingEntity {
    public WitherSkeleton() { super("Wither Skeleton", 0.7f, 2.4f); }
}
