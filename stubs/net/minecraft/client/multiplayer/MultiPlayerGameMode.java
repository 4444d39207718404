// Stand-in for Minecraft's MultiPlayerGameMode: the player's block and item actions and hotbar selection, sent as packets.
package net.minecraft.client.multiplayer;

import com.iq200.mixin.MultiPlayerGameModeMixin;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class MultiPlayerGameMode {
    private static final MultiPlayerGameModeMixin MIXIN = new MultiPlayerGameModeMixin();
    private final ClientPacketListener connection;
    private int carriedIndex;

    public MultiPlayerGameMode(ClientPacketListener connection) { this.connection = connection; }

    public void tick() { ensureHasSentCarriedItem(); }

    // The server learns a changed hotbar selection each tick, and before an action that uses the held item.
    private void ensureHasSentCarriedItem() {
        int selected = Minecraft.getInstance().player.getInventory().selectedSlot;
        if (selected == carriedIndex) return;
        carriedIndex = selected;
        connection.send(new ServerboundSetCarriedItemPacket(selected));
    }

    public boolean startDestroyBlock(BlockPos pos, Direction direction) {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>();
        MIXIN.onStartDestroyBlock(pos, direction, cir);
        if (cir.isCancelled()) return Boolean.TRUE.equals(cir.getReturnValue());
        ensureHasSentCarriedItem();
        connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, direction));
        return true;
    }

    public void useItem(Player player) {
        ensureHasSentCarriedItem();
        connection.send(new ServerboundUseItemPacket());
        if (player.getMainHandItem().getItem() instanceof BowItem) player.startUsingItem();
    }

    public void useItemOn(Player player, BlockHitResult hit) {
        ensureHasSentCarriedItem();
        connection.send(new ServerboundUseItemOnPacket(hit));
    }

    public void releaseUsingItem(Player player) {
        connection.send(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM, new BlockPos(0, 0, 0), Direction.DOWN));
        player.stopUsingItem();
    }

    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.SWAP) {
            Inventory inv = player.getInventory();
            int from = player.inventoryMenu.inventoryIndex(slot);
            ItemStack moved = inv.getItem(from);
            inv.setItem(from, inv.getItem(button));
            inv.setItem(button, moved);
        }
        connection.send(new ServerboundContainerClickPacket(containerId, slot, button, input));
    }
}
