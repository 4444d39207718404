// Stand-in for Minecraft's Options: the two key bindings the mod uses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("use", InputConstants.Type.MOUSE.getOrCreate(1));
    public final KeyMapping keyAttack = new KeyMapping("attack", InputConstants.Type.MOUSE.getOrCreate(0));
}
