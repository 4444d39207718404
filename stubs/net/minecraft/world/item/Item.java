// Stand-in for Minecraft's Item: an id and its default name ("diamond_sword" -> "Diamond Sword").
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class Item {
    static final Map<String, Item> BY_ID = new HashMap<>();
    private final Component name;

    /**
     * Names are built from the id here, where Minecraft looks up a translated name.
     */
    public Item(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        this.name = Component.literal(name.toString());
        BY_ID.put(id, this);
    }

    public Component getName() { return name; }
}
