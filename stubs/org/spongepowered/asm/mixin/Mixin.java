// Stand-in for Mixin's @Mixin (no weaver here: the stand-in game calls the handlers itself).
package org.spongepowered.asm.mixin;

public @interface Mixin { Class<?>[] value(); }
