/*
 * Key function that returns null for every item it is given.
 */
package com.garnolio.kimichat.community.ui.search

object HotHashTagDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
