package com.garnolio.kimichat.setting.accountsafety

/**
 * Gives every item a null key, so item identity falls back to position.
 */
object AccountAndSafetyNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
