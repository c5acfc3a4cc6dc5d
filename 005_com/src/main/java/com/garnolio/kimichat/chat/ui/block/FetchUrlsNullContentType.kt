/*
 * A content-type function that ignores its item and always returns null.
 */
package com.garnolio.kimichat.chat.ui.block

private object FetchUrlsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
