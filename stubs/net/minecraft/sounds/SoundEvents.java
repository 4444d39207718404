// Stand-in for Minecraft's SoundEvents: the sounds Heigui plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = new Holder<>(new SoundEvent("block.note_block.pling"));
}
