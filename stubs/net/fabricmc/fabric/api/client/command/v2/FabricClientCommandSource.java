// Stand-in for Fabric API's FabricClientCommandSource: replies go to the chat HUD.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public interface FabricClientCommandSource {
    default void sendFeedback(Component message) { Minecraft.getInstance().gui.getChat().addMessage(message); }
    /**
     * Sends it uncoloured; Fabric shows client command errors in red.
     */
    default void sendError(Component message) { sendFeedback(message); }
}
