/*
 * Adapts a per-product span function into an index lookup that a staggered grid can call by
 * position.
 */
package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef

public class ItemsIndexedSpan(
    private val span: (index: Int, item: ProductRef.Product) -> StaggeredGridItemSpan,
    private val items: List<ProductRef.Product>
) : (Int) -> StaggeredGridItemSpan {
    /**
     * An index outside the list throws from the list lookup.
     */
    public override operator fun invoke(index: Int): StaggeredGridItemSpan = span(index, items[index])
}
