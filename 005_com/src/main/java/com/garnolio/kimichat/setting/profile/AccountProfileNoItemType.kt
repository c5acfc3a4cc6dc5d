/*
 * A content-type function that returns null for every item, whatever it is given.
 */
package com.garnolio.kimichat.setting.profile

object AccountProfileNoItemType : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
