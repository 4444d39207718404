// Stand-in for Minecraft's Gui (the in-game HUD): chat, title, and the open screen.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class Gui {
    private final ChatComponent chat = new ChatComponent();

    public Screen screen() { return Minecraft.getInstance().screen; }
    public ChatComponent getChat() { return chat; }
    public void setTitle(Component title) { Main.print("[title] " + Font.strip(title.getString())); }
}
