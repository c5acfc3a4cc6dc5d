/*
 * Gives each list index a key by passing the index and its item to key.
 */
package com.garnolio.kimichat.setting.authmanagement

import com.garnolio.kimichat.chat.model.ThirdBizAuthItem

class ItemsIndexedKey(
    private val key: (index: Int, item: ThirdBizAuthItem) -> (Any),
    private val items: List<ThirdBizAuthItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
