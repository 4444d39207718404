// Stand-in for Minecraft's Entity: position (with last tick's in xo/yo/zo), rotation, motion, box, name.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    /**
     * Stays 0 unless EntityType.create sets it, unlike Minecraft, which numbers each new entity
     * from a counter.
     */
    int id;
    private final UUID uuid = UUID.randomUUID();
    private final String typeName;
    private final float width, height;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean shiftKeyDown, removed;
    private Component customName;

    protected Entity(String typeName, float width, float height) {
        this.typeName = typeName;
        this.width = width;
        this.height = height;
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Component getName() { return customName != null ? customName : Component.literal(typeName); }
    public void setCustomName(Component name) { customName = name; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /**
     * Shifts the current position into xo/yo/zo before setting the new one, unlike Minecraft,
     * whose setPos leaves the old position for the tick to update; two calls in one tick therefore
     * lose the first position.
     */
    public void setPos(double x, double y, double z) {
        xo = this.x;
        yo = this.y;
        zo = this.z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setOldPosAndRot() {
        xo = x; yo = y; zo = z;
        yRotO = yRot; xRotO = xRot;
    }

    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getPosition(float partial) { return new Vec3(lerp(partial, xo, x), lerp(partial, yo, y), lerp(partial, zo, z)); }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public float getEyeHeight() { return height * 0.85f; }
    public Vec3 getEyePosition() { return position().add(0, getEyeHeight(), 0); }
    public Vec3 getEyePosition(float partial) { return getPosition(partial).add(0, getEyeHeight(), 0); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getViewVector(float partial) {
        return Vec3.directionFromRotation((float) lerp(partial, xRotO, xRot), (float) lerp(partial, yRotO, yRot));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void setRemoved() { removed = true; }

    public boolean closerThan(Entity other, double horizontal, double vertical) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dz * dz < horizontal * horizontal && dy * dy < vertical * vertical;
    }

    private static double lerp(float t, double from, double to) { return from + t * (to - from); }
}
