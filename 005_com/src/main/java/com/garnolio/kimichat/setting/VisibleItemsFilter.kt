package com.garnolio.kimichat.setting

/**
 * 计算 [group] 中可见（visible 为 true）的设置项。
 */
internal class VisibleItemsFilter(
    private val group: ItemGroup,
) : () -> List<Item> {
    /**
     * Recomputed each time it is invoked, so changes to an item's visibility are picked up when
     * read through derivedStateOf.
     */
    override fun invoke(): List<Item> {
        return group.items.filter { it.visible }
    }
}
