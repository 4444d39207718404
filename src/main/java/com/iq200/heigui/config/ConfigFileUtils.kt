package com.iq200.heigui.config

import com.iq200.heigui.Heigui
import java.io.File
import java.nio.file.Files

// Returns the config file, moving the first existing legacy file into place if the target is missing.
// Falls back to the legacy file itself when it can be neither moved nor copied.
fun resolveConfigFile(fileName: String, legacyFileNames: List<String> = emptyList()): File {
    val targetFile = File(Heigui.configDir, fileName)
    if (targetFile.exists()) return targetFile

    // Only the first existing legacy name, in list order, is migrated; later ones stay untouched.
    val legacyFile = legacyFileNames
        .asSequence()
        .map { File(Heigui.configDir, it) }
        .firstOrNull { it.exists() }
        ?: return targetFile

    // Files.move throws when the parent directory is missing.
    targetFile.parentFile?.mkdirs()
    return try {
        Files.move(legacyFile.toPath(), targetFile.toPath())
        Heigui.logger.info("Migrated config file '${legacyFile.name}' to '${targetFile.name}'.")
        targetFile
    } catch (moveError: Exception) {
        try {
            // overwrite = false never replaces a target that appeared after the existence check.
            legacyFile.copyTo(targetFile, overwrite = false)
            if (!legacyFile.delete()) {
                Heigui.logger.warn("Copied config file '${legacyFile.name}' to '${targetFile.name}', but could not remove the legacy file.")
            }
            targetFile
        } catch (copyError: Exception) {
            // Logging both errors keeps the move failure visible.
            Heigui.logger.error("Failed to migrate config file '${legacyFile.name}' to '${targetFile.name}'.", moveError)
            Heigui.logger.error("Failed to copy legacy config file '${legacyFile.name}' as a fallback.", copyError)
            legacyFile
        }
    }
}
