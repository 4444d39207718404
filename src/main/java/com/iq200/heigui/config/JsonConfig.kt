/*
 * Holds one typed value backed by a pretty-printed JSON file, located through resolveConfigFile so
 * legacy file names migrate first. Call load to read the file, falling back to defaults on any
 * error, then change the value through update, which writes it back at once.
 */
package com.iq200.heigui.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.iq200.heigui.Heigui
import java.io.File
import java.lang.reflect.Type

class JsonConfig<T>(
    private val fileName: String,
    private val typeToken: Type,
    private val defaultData: () -> T,
    legacyFileNames: List<String> = emptyList(),
) {
    private val file: File = resolveConfigFile(fileName, legacyFileNames)
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    var data: T = defaultData()
        private set

    fun load() {
        // A missing file is created holding the default data.
        if (!file.exists()) {
            save()
            return
        }
        try {
            val json = file.readText()
            // Gson returns null for empty input, so an empty file also yields defaults.
            data = gson.fromJson(json, typeToken) ?: defaultData()
        } catch (e: Exception) {
            Heigui.logger.error("Failed to load config: $fileName", e)
            data = defaultData()
        }
    }

    fun save() {
        file.parentFile?.mkdirs()
        val json = gson.toJson(data)
        file.writeText(json)
    }

    fun update(block: (T) -> Unit) {
        block(data)
        save()
    }
}
