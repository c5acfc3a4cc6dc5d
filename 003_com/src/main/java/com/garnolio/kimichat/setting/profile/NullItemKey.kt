/*
 * A key function that ignores its item and always returns null.
 */
package com.garnolio.kimichat.setting.profile

val nullItemKey: (item: Any?) -> Nothing? = { _ ->
    null
}
