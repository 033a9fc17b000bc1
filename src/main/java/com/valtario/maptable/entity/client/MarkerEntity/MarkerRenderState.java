/*
 * Per-frame render data for the marker, with nothing added to LivingEntityRenderState.
 */
package com.valtario.maptable.entity.client.MarkerEntity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class MarkerRenderState extends LivingEntityRenderState {
    public MarkerRenderState() {
    }
}
