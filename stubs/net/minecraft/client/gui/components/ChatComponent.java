// Stand-in for Minecraft's chat HUD.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    public void addMessage(Component message) { Main.print("[chat] " + Font.strip(message.getString())); }
}
