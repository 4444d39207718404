// Stand-in for Minecraft's PlayerInfo: one tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;

public class PlayerInfo {
    private final GameProfile profile;
    Component displayName;
    int latency;

    PlayerInfo(GameProfile profile) { this.profile = profile; }
    public GameProfile getProfile() { return profile; }
    public Component getTabListDisplayName() { return displayName; }
    public int getLatency() { return latency; }
}
