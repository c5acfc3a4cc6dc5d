package com.garnolio.kimichat.setting

/**
 * 将按项计算的 [contentType] 转换为按索引计算：取 [items] 中对应索引的项再求 contentType。
 */
internal class IndexedContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup: index must be valid for items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
