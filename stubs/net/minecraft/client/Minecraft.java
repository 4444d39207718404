// Stand-in for Minecraft's client game: its state, the client tick with key handling, and a frame.
package net.minecraft.client;

import com.iq200.mixin.MinecraftMixin;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.util.Locale;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Minecraft {
    private static final MinecraftMixin MIXIN = new MinecraftMixin();
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public HitResult hitResult;
    public ClientPacketListener connection;
    public Screen screen;
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final DeltaTracker deltaTracker = new DeltaTracker();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final File gameDirectory;
    private int rightClickDelay;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public ClientPacketListener getConnection() { return connection; }

    public void setScreenAndShow(Screen screen) {
        if (screen != null) KeyMapping.releaseAll();
        this.screen = screen;
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        if (rightClickDelay > 0) rightClickDelay--;
        gameMode.tick();
        if (screen == null) handleKeybinds();
        if (player.isUsingItem()) player.tickUsing();
        for (Entity e : level.entitiesForRendering()) e.setOldPosAndRot();
        player.setOldPosAndRot();
    }

    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) gameMode.releaseUsingItem(player);
            while (options.keyAttack.consumeClick()) ;
            while (options.keyUse.consumeClick()) ;
        } else {
            while (options.keyAttack.consumeClick()) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
        }
        if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) startUseItem();
    }

    /**
     * Only sends a swing; the game also attacks or starts breaking what is aimed at.
     */
    public void startAttack() { connection.send(new ServerboundSwingPacket()); }

    public void startUseItem() {
        CallbackInfo ci = new CallbackInfo();
        MIXIN.onStartUseItem(ci);
        if (ci.isCancelled()) return;
        rightClickDelay = MIXIN.modifyRightClickDelay(4);
        if (hitResult instanceof BlockHitResult hit) gameMode.useItemOn(player, hit); else gameMode.useItem(player);
    }

    public void render() {
        Vec3 cam = gameRenderer.mainCamera().position();
        Main.print(String.format(Locale.ROOT, "[camera] %.2f %.2f %.2f", cam.x, cam.y, cam.z));
        MultiBufferSource buffers = new MultiBufferSource();
        WorldRenderEvents.END_MAIN.invoker().endMain(WorldRenderContext.of(gameRenderer, buffers, new PoseStack()));
        buffers.endBatch();
        HudRenderCallback.EVENT.invoker().onHudRender(new GuiGraphics(true), deltaTracker);
    }
}
