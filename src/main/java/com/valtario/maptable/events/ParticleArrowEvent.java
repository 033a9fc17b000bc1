package com.valtario.maptable.events;

import com.valtario.maptable.component.ModDataComponentTypes;
import com.valtario.maptable.item.ModItems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "maptable")
public class ParticleArrowEvent {
    /**
     * Counts the local player's ticks; the beam is drawn on every fifth.
     */
    private static int tickNumbers = 0;

    static int lastTargetX = -11111111;
    static int lastTargetZ = -11111111;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {

        Player player = event.getEntity();
        Level level = player.level();

        // Particles and overlay text are drawn on the client only, for the player at this client.
        if (!level.isClientSide() || !player.isLocalPlayer()) return;

        // Only continue if holding a Linked Map
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        // The main hand wins; the off hand is checked only when the main hand holds no Linked Map.
        if (!stack.is(ModItems.LINKED_MAP_ITEM)) stack = player.getItemInHand(InteractionHand.OFF_HAND);

        // Neither hand holds a Linked Map
        if (!stack.is(ModItems.LINKED_MAP_ITEM)) return;

        // Only continue if the CompoundTag exists
        CompoundTag snapshot = stack.get(ModDataComponentTypes.MAPDATA);

        if (snapshot == null) { IO.println("Null Snapshot"); return; }

        // Only continue if the arrow beam has been toggled
        boolean toggled = snapshot.getBooleanOr("DirectionToggled", false);

        if (!toggled) { IO.println("Not Toggled"); return; }

        // Only draw the beam every 5th tick
        if (tickNumbers % 5 == 0) {
            // Player pos
            double px = player.getX();
            double py = player.getY() + player.getEyeHeight() - 0.5; // lower a bit
            double pz = player.getZ();

            // Target pos, falling back to the last known target when missing
            int tx = snapshot.getIntOr("TargetX", -11111111);
            // -11111111 marks a missing target; the last seen value, none at start, is then reused,
            // across all maps.
            if (tx == -11111111) tx = lastTargetX; else lastTargetX = tx;
            int tz = snapshot.getIntOr("TargetZ", -11111111);
            if (tz == -11111111) tz = lastTargetZ; else lastTargetZ = tz;

            IO.println("Beam Started");
            // Skip the beam if the target holds the sentinel value
            if (tx != -11111111 && tz != -11111111) {

                // Calculate Direction
                double dx = tx - px;
                double dz = tz - pz;

                double length = Math.sqrt(dx * dx + dz * dz);
                // Returning here also skips the tick counter increment, so the beam stays gated on
                // the same tick value.
                if (length < 0.001) return; // Too close to the target to get a direction

                // Normalise the directions to keep the same length
                double nx = dx / length;
                double nz = dz / length;

                double beamLength = 5.0;   // length of the beam
                double stepSize  = 0.5;   // distance between particles

                // Beyond 15 blocks a 5-block line of 10 particles points the way; closer, a
                // vertical column marks the target itself.
                if (length > 15.0) {
                    for (double t = 0; t < beamLength; t += stepSize) {
                        // Spawn particles along the direction of the ray
                        double pax = px + nx * t;
                        double paz = pz + nz * t;

                        level.addParticle(DustParticleOptions.REDSTONE, pax, py, paz, 0, 0, 0);
                    }
                } else { // If distance was not above 15 then point at where it is.
                    // Spans i from -5 to 9, so 15 particles reach from 10 below to 4 above the
                    // lowered eye height.
                    for (int i = -5; i < beamLength+5; i++) {
                        level.addParticle(ParticleTypes.END_ROD, tx, py - 5 + i, tz, 0, 0, 0);
                    }
                }
                player.sendOverlayMessage(
                        Component.literal("Distance: " + (int) length + " From: X " + tx + ", Z " + tz)
                );
            }
        }
        tickNumbers += 1;
    }
}
