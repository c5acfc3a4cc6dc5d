/*
 * Reports a null content type for every index, after reading items[i] so that an out-of-range
 * index still throws.
 */
package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.chat.model.ThirdBizAuthItem

class ItemsIndexedContentType(
    private val items: List<ThirdBizAuthItem>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = items[i].let { null }
}
