/*
 * Keeps a mutable list of waypoints, and a codec that saves it under the "waypoints" field as a
 * list of encoded WaypointRecord entries.
 */
package com.valtario.maptable.records;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

public class WaypointAttachment {

    public final List<WaypointRecord> waypoints = new ArrayList<>();

    public WaypointAttachment() {}

    /**
     * Copying the decoded list into the ArrayList keeps the attachment mutable.
     */
    public WaypointAttachment(List<WaypointRecord> newWaypoints) {
        this.waypoints.addAll(newWaypoints);
    }

    /**
     * Returns the live list, so edits by callers change what is saved.
     */
    public List<WaypointRecord> getWaypoints() {
        return waypoints;
    }

    public static final MapCodec<WaypointAttachment> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    WaypointRecord.CODEC.listOf().fieldOf("waypoints").forGetter(WaypointAttachment::getWaypoints)
            ).apply(instance, WaypointAttachment::new));
}
