// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    public int width = 427, height = 240;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public boolean mouseClicked(double x, double y, int button) { return false; }
    public void onClose() { Minecraft.getInstance().setScreenAndShow(null); }
}
