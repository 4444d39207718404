// Stand-in for Minecraft's client main: boots the game with the mod, then plays host actions (HOST.md) from stdin.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientWorldEvents;
import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PositionMoveRotation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class Main {
    public static final List<String> output = new ArrayList<>();
    private static final Pattern TOKEN = Pattern.compile("[^\\s\"]*\"[^\"]*\"|\\S+");
    private static final List<UUID> tabIds = new ArrayList<>();
    private static Minecraft mc;
    private static Connection net;
    private static int packetIds;

    public static void print(String line) {
        System.out.println(line);
        output.add(line);
    }

    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) act(line);
    }

    public static synchronized void boot() {
        if (mc != null) return;
        mc = new Minecraft(new File(System.getProperty("host.gameDir", "run")));
        net = new Connection();
        mc.connection = new ClientPacketListener(net);
        mc.gameMode = new MultiPlayerGameMode(mc.connection);
        mc.player = new LocalPlayer();
        try {
            FabricLoader.load(mc.gameDirectory);
        } catch (Exception e) {
            throw new IllegalStateException("mod failed to load", e);
        }
        act("world");
    }

    public static void act(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            ClientCommandInternals.executeCommand(line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).strip();
        Map<String, String> o = options(line);
        LocalPlayer p = mc.player;
        try {
            switch (a[0]) {
                case "chat", "actionbar" -> net.handle(new ClientboundSystemChatPacket(Component.literal(rest), a[0].equals("actionbar")));
                case "tab" -> {
                    tabIds.add(new UUID(0, ++packetIds));
                    net.handle(new ClientboundPlayerInfoUpdatePacket(tabIds.get(tabIds.size() - 1), "tab" + packetIds, Component.literal(rest), 0));
                }
                case "tabclear" -> {
                    net.handle(new ClientboundPlayerInfoRemovePacket(List.copyOf(tabIds)));
                    tabIds.clear();
                }
                case "ping" -> net.handle(new ClientboundPlayerInfoUpdatePacket(p.getUUID(), p.getName().getString(), p.getName(), i(a[1])));
                case "score" -> mc.level.getScoreboard().addSidebarLine(rest);
                case "scoreclear" -> mc.level.getScoreboard().clearSidebar();
                case "world" -> {
                    mc.level = new ClientLevel();
                    mc.hitResult = null;
                    ClientWorldEvents.AFTER_CLIENT_WORLD_CHANGE.invoker().afterWorldChange(mc, mc.level);
                }
                case "tick" -> { for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) mc.tick(); }
                case "servertick" -> { for (int n = a.length > 1 ? i(a[1]) : 1; n > 0; n--) net.handle(new ClientboundPingPacket(++packetIds)); }
                case "pos" -> p.setPos(d(a[1]), d(a[2]), d(a[3]));
                case "look" -> { p.setYRot((float) d(a[1])); p.setXRot((float) d(a[2])); }
                case "motion" -> p.setDeltaMovement(vec(a, 1));
                case "sneak" -> p.setShiftKeyDown(a[1].equals("on"));
                case "item" -> p.getInventory().setItem(i(a[1]), stack(item(a[2]), o));
                case "select" -> p.getInventory().selectedSlot = i(a[1]);
                case "block" -> net.handle(new ClientboundBlockUpdatePacket(pos(a, 1), need(Blocks.byName(a[4]), "unknown block " + a[4]).defaultBlockState()));
                case "aim" -> mc.hitResult = switch (a[1]) {
                    case "block" -> new BlockHitResult(Vec3.atCenterOf(pos(a, 2)), Direction.UP, pos(a, 2), false);
                    case "entity" -> new EntityHitResult(need(mc.level.getEntity(i(a[2])), "no entity " + a[2]));
                    case "none" -> null;
                    default -> throw new IllegalArgumentException("aim block|entity|none");
                };
                case "entity" -> net.handle(new ClientboundAddEntityPacket(entity(a, o)));
                case "entityname" -> net.handle(new ClientboundSetEntityDataPacket(i(a[1]), Component.literal(rest.substring(a[1].length()).strip())));
                case "entitymove" -> net.handle(new ClientboundTeleportEntityPacket(i(a[1]), vec(a, 2)));
                case "remove" -> net.handle(new ClientboundRemoveEntitiesPacket(i(a[1])));
                case "teleport" -> net.handle(new ClientboundPlayerPositionPacket(++packetIds,
                    new PositionMoveRotation(vec(a, 1), Vec3.ZERO, p.getYRot(), p.getXRot()), Set.of()));
                case "key" -> mc.mouseHandler.onPress(0L, need(Map.of("attack", 0, "use", 1).get(a[1]), "key use|attack"),
                    a[2].equals("press") ? InputConstants.PRESS : InputConstants.RELEASE, 0);
                case "break" -> mc.gameMode.startDestroyBlock(pos(a, 1), Direction.UP);
                case "render" -> mc.render();
                case "screen" -> {
                    print("[screen] " + (mc.screen == null ? "none" : Font.strip(mc.screen.getTitle().getString())));
                    if (mc.screen != null) mc.screen.render(new GuiGraphics(false), 0, 0, 1f);
                }
                case "click" -> screen().mouseClicked(d(a[1]), d(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
                case "close" -> screen().onClose();
                default -> print("[host] unknown action: " + a[0]);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("[host] bad action \"" + line + "\": " + e.getMessage());
        }
    }

    // key=value and key="some text" options after the positional arguments; a bare word counts as a flag.
    private static Map<String, String> options(String line) {
        Map<String, String> o = new HashMap<>();
        for (Matcher m = TOKEN.matcher(line); m.find(); ) {
            String[] kv = m.group().split("=", 2);
            o.put(kv[0], kv.length > 1 ? kv[1].replace("\"", "") : "");
        }
        return o;
    }

    private static ItemStack stack(Item item, Map<String, String> o) {
        ItemStack s = new ItemStack(item);
        CompoundTag tag = new CompoundTag();
        o.forEach((k, v) -> {
            switch (k) {
                case "id", "uuid" -> tag.putString(k, v);
                case "tuned" -> tag.putInt("tuned_transmission", i(v));
                case "ethermerge" -> tag.putInt("ethermerge", 1);
                case "scrolls" -> {
                    ListTag scrolls = new ListTag();
                    for (int n = i(v); n > 0; n--) scrolls.add(StringTag.valueOf("SCROLL_" + n));
                    tag.put("ability_scroll", scrolls);
                }
                case "name" -> s.set(DataComponents.CUSTOM_NAME, Component.literal(v));
            }
        });
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return s;
    }

    private static Entity entity(String[] a, Map<String, String> o) {
        Entity e = need(EntityType.create(a[2], i(a[1])), "unknown entity type " + a[2]);
        e.setPos(d(a[3]), d(a[4]), d(a[5]));
        if (o.containsKey("helmet")) ((LivingEntity) e).setItemSlot(EquipmentSlot.HEAD, new ItemStack(item(o.get("helmet"))));
        if (o.containsKey("name")) e.setCustomName(Component.literal(o.get("name")));
        if (o.containsKey("invulnerable")) ((WitherBoss) e).setInvulnerableTicks(i(o.get("invulnerable")));
        return e;
    }

    private static <T> T need(T value, String problem) {
        if (value == null) throw new IllegalArgumentException(problem);
        return value;
    }

    private static Screen screen() { return need(mc.screen, "no screen open"); }
    private static Item item(String name) { return need(Items.byName(name), "unknown item " + name); }
    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }
    private static Vec3 vec(String[] a, int at) { return new Vec3(d(a[at]), d(a[at + 1]), d(a[at + 2])); }
    private static BlockPos pos(String[] a, int at) { return new BlockPos(i(a[at]), i(a[at + 1]), i(a[at + 2])); }
}
