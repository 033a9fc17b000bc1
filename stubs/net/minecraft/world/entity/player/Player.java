// Stand-in for Minecraft's Player: its inventory, open menu and the messages it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    protected Inventory inventory;
    public AbstractContainerMenu containerMenu;
    public List<String> overlayMessages = new ArrayList<>();
    public List<String> systemMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.inventory = new Inventory(this);
    }

    public Inventory getInventory() { return inventory; }

    private int slot(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT;
    }

    public ItemStack getItemInHand(InteractionHand hand) { return inventory.getItem(slot(hand)); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(slot(hand), stack); }

    /**
     * Both message methods only record the text in lists, which Minecraft's players do not keep.
     */
    public void sendOverlayMessage(Component message) { overlayMessages.add(message.getString()); }

    public void sendSystemMessage(Component message) { systemMessages.add(message.getString()); }

    public boolean isLocalPlayer() { return false; }

    @Override
    public Component getName() { return Component.literal(name); }
}
