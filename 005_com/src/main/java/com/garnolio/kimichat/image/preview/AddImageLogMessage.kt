/*
 * Lazily builds a log message naming the image's source.
 */
package com.garnolio.kimichat.image.preview

internal class AddImageLogMessage(private val from: String) : () -> String {
    override fun invoke(): String {
        return "add image, from:$from"
    }
}
