/*
 * Resolves an image reference relative to a file's directory into a path from the tree root, by
 * splitting on '/'.
 */
package com.garnolio.kimichat.chat.preview.output

object OutputImageRelativeUtil {
    fun resolveImageRelativeToRoot(basePath: String, relativePath: String): String {
        val baseDir = basePath.substringBeforeLast("/", "")
        return when {
            relativePath.startsWith("./") -> {
                val rest = relativePath.removePrefix("./")
                if (baseDir.isEmpty()) rest else "$baseDir/$rest"
            }
            relativePath.startsWith("../") -> {
                var dir = baseDir
                var rest = relativePath
                while (rest.startsWith("../")) {
                    // Each '../' drops one directory: base 'out/docs/a.md' with '../img/x.png'
                    // gives 'out/img/x.png'; extra '../' past the root leave dir empty.
                    dir = dir.substringBeforeLast("/", "")
                    rest = rest.removePrefix("../")
                }
                if (dir.isEmpty()) rest else if (rest.isEmpty()) dir else "$dir/$rest"
            }
            else -> if (baseDir.isEmpty()) relativePath else "$baseDir/$relativePath"
        }
    }
}
