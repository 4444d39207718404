// Stand-in for Minecraft's GuiGraphics: text drawn on a screen ("[gui]") or on the HUD ("[hud]"), § colour codes kept.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.main.Main;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final String prefix;

    public GuiGraphics(boolean hud) { prefix = hud ? "[hud] " : "[gui] "; }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return 427; }
    public int guiHeight() { return 240; }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        PoseStack.Pose p = pose.last();
        Main.print(prefix + Math.round(p.x() + x * p.scale()) + "," + Math.round(p.y() + y * p.scale()) + " \"" + text + "\"");
    }
}
