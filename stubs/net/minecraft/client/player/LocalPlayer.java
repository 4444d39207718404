// Stand-in for Minecraft's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer() { super("Player"); }

    public void playSound(SoundEvent sound, float volume, float pitch) { Main.print("[sound] " + sound.getLocation()); }
}
