// Stand-in for Minecraft's SoundEvent: a sound by its name.
package net.minecraft.sounds;

public class SoundEvent {
    private final String location;

    public SoundEvent(String location) { this.location = location; }

    public String getLocation() { return location; }
}
