/*
 * Turns a key function over products into an index-based lookup against a fixed product list.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef

public class ItemsIndexedKey(
    private val key: (index: Int, item: ProductRef.Product) -> Any,
    private val items: List<ProductRef.Product>
) : (Int) -> Any? {
    public override operator fun invoke(index: Int): Any = key(index, items[index])
}
