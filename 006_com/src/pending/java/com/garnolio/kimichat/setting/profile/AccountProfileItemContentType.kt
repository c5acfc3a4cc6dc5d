package com.garnolio.kimichat.setting.profile

// Default content type for list items: none.
object AccountProfileItemContentType :
    (@ParameterName(name = "item") Any?) -> Any? {
    /**
     * Returns null for every item, whatever the argument.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
