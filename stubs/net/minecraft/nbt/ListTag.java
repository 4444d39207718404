// Stand-in for Minecraft's ListTag (not a java.util.List, so Kotlin calls size() as the project does).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public int size() { return tags.size(); }
    public boolean add(Tag tag) { return tags.add(tag); }
}
