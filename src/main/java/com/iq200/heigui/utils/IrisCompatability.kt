/*
 * Lets custom render pipelines be assigned to Iris shader programs. The companion delegates to the
 * implementation returned by resolve(). On initialization it registers the three custom render
 * types. registerRenderType unwraps a RenderType to its pipeline before delegating.
 */
package com.iq200.heigui.utils

import com.iq200.heigui.utils.render.CustomRenderType
import com.mojang.blaze3d.pipeline.RenderPipeline
import net.minecraft.client.renderer.rendertype.RenderType

interface IrisCompatability {
    companion object : IrisCompatability by resolve() {
        init {
            registerRenderType(CustomRenderType.LINES_ESP, IrisShaderType.LINES)
            registerRenderType(CustomRenderType.LINES_TRANSLUCENT_ESP, IrisShaderType.LINES)
            registerRenderType(CustomRenderType.QUADS_ESP, IrisShaderType.BASIC)
        }
    }

    fun registerPipeline(pipeline: RenderPipeline, shaderType: IrisShaderType) {}

    fun registerRenderType(pipeline: RenderType, shaderType: IrisShaderType) =
        registerPipeline(pipeline.pipeline(), shaderType)
}
