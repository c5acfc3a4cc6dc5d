/*
 * Key function that ignores its item and always returns null.
 */
package com.garnolio.kimichat.setting.accountsafety

object AccountAndSafetyNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
