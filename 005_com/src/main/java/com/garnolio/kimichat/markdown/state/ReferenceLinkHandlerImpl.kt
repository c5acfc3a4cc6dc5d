/*
 * Keeps reference link targets in an in-memory map keyed by label, and a repeated key replaces the
 * earlier value.
 */
package com.garnolio.kimichat.markdown.state

class ReferenceLinkHandlerImpl : ReferenceLinkHandler {

    private val stored = mutableMapOf<String, String?>()

    override fun store(key: String, value: String?) {
        this.stored[key] = value
    }

    override fun find(key: String): String? {
        // Returns null both for a key that was never stored and for a key stored with a null
        // value.
        return this.stored[key]
    }
}
