/*
 * Content-type function that ignores its item and always returns null.
 */
package com.garnolio.kimichat.setting.snippet

object SnippetDataListNullContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
