// Stand-in for Minecraft's Font: 6 px a character, 9 px a line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Locale;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    public final int lineHeight = 9;

    public static String strip(String s) { return s.replaceAll("§.", ""); }
    public int width(String s) { return 6 * strip(s).length(); }

    public void drawInBatch(String text, float x, float y, int color, boolean shadow, PoseStack.Pose pose,
                            MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        Main.print(String.format(Locale.ROOT, "[text] \"%s\" at %.2f %.2f %.2f", strip(text), pose.x(), pose.y(), pose.z()));
    }

    public enum DisplayMode { NORMAL, SEE_THROUGH }
}
