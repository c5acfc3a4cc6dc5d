/*
 * Supplies the fixed log message used when a disk-cache lookup finds no entry.
 */
package com.garnolio.kimichat.image.preview

/**
 * 缓存文件未找到消息
 */
internal object CacheFileNotFoundMessage : () -> String {
    override fun invoke(): String = "未找到对应的缓存文件"
}
