package com.garnolio.kimichat.setting

// Default content type for list items: none.
internal object NullItemType : (Any?) -> Nothing? {
    /**
     * Returning null means every item shares one unnamed content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
