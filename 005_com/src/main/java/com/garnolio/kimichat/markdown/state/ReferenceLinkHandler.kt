package com.garnolio.kimichat.markdown.state

/**
 * store reference[]:links in markdown
 *
 */
interface ReferenceLinkHandler {
    /**
     * A null value is stored as is, so find also returns null for a key that was stored with null.
     */
    fun store(key: String, value: String?)
    fun find(key: String): String?
}
