package com.garnolio.kimichat.community.ui.detail.listitem

// Expanded chat items carry no content type.
class ExpandedChatCardContentType(
    val items: List<Any>,
) : (Int) -> Any? {
    /**
     * Every item maps to null, so all expanded chat rows share one content type.
     */
    override fun invoke(index: Int): Any? {
        return when (items[index]) {
            else -> null
        }
    }
}
