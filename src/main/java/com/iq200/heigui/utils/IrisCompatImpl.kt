/*
 * Assigns render pipelines to Iris shader programs by mapping each IrisShaderType to its
 * IrisProgram. The Iris API instance is fetched lazily, on the first registration.
 */
package com.iq200.heigui.utils

import com.mojang.blaze3d.pipeline.RenderPipeline
import net.irisshaders.iris.api.v0.IrisApi
import net.irisshaders.iris.api.v0.IrisProgram

object IrisCompatImpl: IrisCompatability {
    private val instance: IrisApi by lazy { IrisApi.getInstance() }
    override fun registerPipeline(
        pipeline: RenderPipeline,
        shaderType: IrisShaderType
    ) {
        val program = when (shaderType) {
            IrisShaderType.BASIC -> IrisProgram.BASIC
            IrisShaderType.LINES -> IrisProgram.LINES
        }
        instance.assignPipeline(pipeline, program)
    }
}
