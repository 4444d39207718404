/*
 * Draws boxes, lines and text into the world-render buffers carried by RenderEvent.Extract, and
 * text into GUI graphics. When depth is false, each world draw switches to the custom render
 * types, which skip the depth test. Box corners are indexed by three bits, one per axis, so edges
 * and faces come from bit arithmetic.
 */
package com.iq200.heigui.utils.render

import com.iq200.heigui.Heigui.mc
import com.iq200.heigui.events.RenderEvent
import com.iq200.heigui.utils.Color
import com.mojang.blaze3d.pipeline.RenderPipeline
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.renderer.rendertype.RenderType
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.Vec3

/** Render types drawn without depth test (through walls). */
object CustomRenderType {
    /**
     * Built once, when this object is first used, from the pipeline names given.
     */
    val LINES_ESP: RenderType = RenderType.create("heigui_lines_esp", RenderPipeline("heigui:pipeline/lines_esp"))
    val LINES_TRANSLUCENT_ESP: RenderType =
        RenderType.create("heigui_lines_translucent_esp", RenderPipeline("heigui:pipeline/lines_translucent_esp"))
    val QUADS_ESP: RenderType = RenderType.create("heigui_quads_esp", RenderPipeline("heigui:pipeline/quads_esp"))
}

// Corner i of the box: bit 1 = max x, bit 2 = max y, bit 4 = max z.
private fun AABB.corner(i: Int) =
    Vec3(if (i and 1 != 0) maxX else minX, if (i and 2 != 0) maxY else minY, if (i and 4 != 0) maxZ else minZ)

/**
 * Both vertices carry the normalised direction from a to b as their normal, together with the
 * width.
 */
private fun VertexConsumer.line(a: Vec3, b: Vec3, color: Int, width: Float) {
    val n = b.subtract(a).normalize()
    for (p in arrayOf(a, b)) addVertex(p.x.toFloat(), p.y.toFloat(), p.z.toFloat()).setColor(color)
        .setNormal(n.x.toFloat(), n.y.toFloat(), n.z.toFloat()).setLineWidth(width)
}

/**
 * The single-axis bits: x, y, z.
 */
private val axes = intArrayOf(1, 2, 4)

fun RenderEvent.Extract.drawWireFrameBox(aabb: AABB, color: Color, thickness: Float, depth: Boolean) {
    // When depth is true, the vanilla lines type is used and the box is hidden behind blocks.
    val buffer = context.consumers().getBuffer(if (depth) RenderType.lines() else CustomRenderType.LINES_ESP)
    // The 12 edges: for each axis, every corner with that bit clear links to the corner with it
    // set; for x, corners 0, 2, 4 and 6 link to 1, 3, 5 and 7.
    for (bit in axes) for (i in 0..7) if (i and bit == 0) buffer.line(aabb.corner(i), aabb.corner(i or bit), color.argb, thickness)
}

fun RenderEvent.Extract.drawFilledBox(aabb: AABB, color: Color, depth: Boolean) {
    val buffer = context.consumers().getBuffer(if (depth) RenderType.debugQuads() else CustomRenderType.QUADS_ESP)
    for (bit in axes) {
        // u and v are the other two axis bits: x gives u = 2 and v = 4, y gives 1 and 4, and z
        // gives 1 and 2.
        val u = if (bit == 1) 2 else 1
        val v = 7 - bit - u
        // The min face (side 0) and the max face (side bit) each emit corners 0, u, u|v, v, going
        // around the face: 6 faces and 24 vertices in all.
        for (side in intArrayOf(0, bit)) for (c in intArrayOf(0, u, u or v, v)) {
            val p = aabb.corner(side or c)
            buffer.addVertex(p.x.toFloat(), p.y.toFloat(), p.z.toFloat()).setColor(color.argb)
        }
    }
}

/** style: 0 fill, 1 outline, 2 both. */
fun RenderEvent.Extract.drawStyledBox(aabb: AABB, color: Color, style: Int, depth: Boolean) {
    // Any style other than 0 or 1 draws both fill and outline.
    if (style != 1) drawFilledBox(aabb, color, depth)
    if (style != 0) drawWireFrameBox(aabb, color, 3f, depth)
}

fun RenderEvent.Extract.drawLine(points: List<Vec3>, color: Color, depth: Boolean, thickness: Float) {
    val buffer = context.consumers().getBuffer(if (depth) RenderType.lines() else CustomRenderType.LINES_TRANSLUCENT_ESP)
    // Joins consecutive points; fewer than two points draw nothing.
    points.zipWithNext { a, b -> buffer.line(a, b, color.argb, thickness) }
}

fun RenderEvent.Extract.drawText(text: String, pos: Vec3, scale: Float, depth: Boolean) {
    // A fresh PoseStack, so the text is placed at pos with no other transform applied here.
    val pose = PoseStack()
    pose.translate(pos.x, pos.y, pos.z)
    // Negative y flips the text upright, since font y grows downward.
    pose.scale(scale, -scale, scale)
    // Centred on pos by shifting half the width. 0xF000F0 is full light, and SEE_THROUGH draws
    // through blocks when depth is false.
    mc.font.drawInBatch(
        text, -mc.font.width(text) / 2f, 0f, -1, false, pose.last(), context.consumers(),
        if (depth) Font.DisplayMode.NORMAL else Font.DisplayMode.SEE_THROUGH, 0, 0xF000F0
    )
}

fun GuiGraphics.text(text: String, x: Int, y: Int, color: Color) = drawString(mc.font, text, x, y, color.argb, true)

/**
 * Returns the width and line height, which is the pair that HUD render lambdas return.
 */
fun GuiGraphics.textDim(text: String, x: Int, y: Int, color: Color): Pair<Int, Int> {
    this.text(text, x, y, color)
    return text.getStringWidth() to mc.font.lineHeight
}

fun String.getStringWidth(): Int = mc.font.width(this)
