/*
 * Pairs a block position with an item stack, with a codec that reads and writes the fields "pos"
 * and "item".
 */
package com.valtario.maptable.records;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public record WaypointRecord(BlockPos pos, ItemStack item) {

    /**
     * A null item becomes a barrier stack, so item() never returns null, even for records built by
     * the codec.
     */
    public WaypointRecord {
        if(item == null)
            item = new ItemStack(Items.BARRIER);
    }
    public static final Codec<WaypointRecord> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    BlockPos.CODEC.fieldOf("pos").forGetter(WaypointRecord::pos),
                    ItemStack.CODEC.fieldOf("item").forGetter(WaypointRecord::item)
            ).apply(instance, WaypointRecord::new));
}
