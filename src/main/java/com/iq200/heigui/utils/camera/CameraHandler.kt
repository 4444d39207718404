/*
 * Lets providers take over the camera position and the hit position and rotation. For the
 * position, the first registered provider that asks to override wins.
 */
package com.iq200.heigui.utils.camera

import net.minecraft.world.phys.Vec3

/**
 * Each should method says whether the matching getter is to be used.
 */
interface CameraPositionProvider {
    fun getCameraPosition(): Vec3?
    fun shouldOverridePosition(): Boolean
    fun shouldOverrideHitPos(): Boolean
    fun shouldOverrideHitRot(): Boolean
    fun shouldBlockKeyboardMovement(): Boolean
    fun getPosForHit(): Vec3?
    fun getRotForHit(): Vec3
}

object CameraHandler {
    /**
     * A LinkedHashSet keeps registration order, which decides which provider wins, and ignores a
     * provider added twice.
     */
    private val providers = LinkedHashSet<CameraPositionProvider>()

    fun registerProvider(provider: CameraPositionProvider) {
        providers.add(provider)
    }

    /** Feet position; the camera mixin adds eye height. */
    fun getOverridePosition(): Vec3? = providers.firstOrNull { it.shouldOverridePosition() }?.getCameraPosition()
}
