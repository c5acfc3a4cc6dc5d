package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef

/**
 * Every index maps to the content type 1, so all items share one type and can reuse each other's
 * layouts.
 */
public class ItemsIndexedContentType(
    private val items: List<ProductRef.Product>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any {
        // The item is looked up but every item has the same content type
        items[index]
        return 1
    }
}
