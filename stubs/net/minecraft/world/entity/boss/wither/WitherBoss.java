// Stand-in for Minecraft's WitherBoss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;

public class WitherBoss extends LivingEntity {
    private int invulnerableTicks;

    public WitherBoss() { super("Wither", 0.9f, 3.5f); }

    public int getInvulnerableTicks() { return invulnerableTicks; }
    public void setInvulnerableTicks(int ticks) { invulnerableTicks = ticks; }
}
