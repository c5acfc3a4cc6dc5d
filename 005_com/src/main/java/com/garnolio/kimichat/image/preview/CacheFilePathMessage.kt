/*
 * Builds a log message that embeds the given cache file path, computed only when invoked.
 */
package com.garnolio.kimichat.image.preview

/**
 * 缓存文件路径消息
 */
internal class CacheFilePathMessage(
    private val filePath: String
) : () -> String {
    override fun invoke(): String = "缓存文件路径: $filePath"
}
