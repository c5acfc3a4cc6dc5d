package com.garnolio.kimichat.setting

/**
 * 将按项计算的 [key] 转换为按索引计算：取 [items] 中对应索引的项再求 key。
 */
internal class IndexedKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; the list must match the one the
     * lazy list was sized from.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
