/*
 * Chooses the Iris compatibility implementation by whether Iris is loaded.
 */
package com.iq200.heigui.utils

import net.fabricmc.loader.api.FabricLoader

enum class IrisShaderType { BASIC, LINES }

/**
 * Checks the loader for a mod with id "iris" on every call.
 */
fun resolve(): IrisCompatability = if (FabricLoader.getInstance().isModLoaded("iris")) IrisCompatImpl else IrisCompatNoOp
