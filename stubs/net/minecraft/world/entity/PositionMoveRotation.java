// Stand-in for Minecraft's PositionMoveRotation: position, motion and rotation as a position packet carries them.
package net.minecraft.world.entity;

import java.util.Set;
import net.minecraft.world.phys.Vec3;

public record PositionMoveRotation(Vec3 position, Vec3 deltaMovement, float yRot, float xRot) {
    public static PositionMoveRotation of(Entity entity) {
        return new PositionMoveRotation(entity.position(), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot());
    }

    // Fields marked relative add the change to the current value; the others (and the motion) take the change as it is.
    public static PositionMoveRotation calculateAbsolute(PositionMoveRotation current, PositionMoveRotation change, Set<Relative> relatives) {
        Vec3 p = current.position, cp = change.position;
        return new PositionMoveRotation(
            new Vec3(base(relatives, Relative.X, p.x) + cp.x, base(relatives, Relative.Y, p.y) + cp.y, base(relatives, Relative.Z, p.z) + cp.z),
            change.deltaMovement,
            (float) base(relatives, Relative.Y_ROT, current.yRot) + change.yRot,
            Math.max(-90f, Math.min(90f, (float) base(relatives, Relative.X_ROT, current.xRot) + change.xRot)));
    }

    private static double base(Set<Relative> relatives, Relative field, double value) { return relatives.contains(field) ? value : 0; }
}
