// Stand-in for the Fabric loader: reads fabric.mod.json from the classpath and starts its client entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir;

    public static FabricLoader getInstance() { return INSTANCE; }
    /**
     * Null until load has run; the real loader always gives a path.
     */
    public Path getConfigDir() { return configDir; }
    // The Iris stand-in is on the classpath, so it counts as loaded.
    public boolean isModLoaded(String id) { return id.equals("iris"); }

    public static void load(File gameDir) throws Exception {
        INSTANCE.configDir = gameDir.toPath().resolve("config");
        var json = JsonParser.parseReader(new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), "UTF-8"));
        for (JsonElement e : json.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> c = Class.forName((e.isJsonObject() ? e.getAsJsonObject().get("value") : e).getAsString());
            Object o;
            try {
                o = c.getField("INSTANCE").get(null); // a Kotlin object
            } catch (NoSuchFieldException x) {
                o = c.getConstructor().newInstance();
            }
            ((ClientModInitializer) o).onInitializeClient();
        }
    }
}
