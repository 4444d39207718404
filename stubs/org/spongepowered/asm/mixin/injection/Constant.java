// Stand-in for Mixin's @Constant.
package org.spongepowered.asm.mixin.injection;

public @interface Constant { int intValue() default 0; }
