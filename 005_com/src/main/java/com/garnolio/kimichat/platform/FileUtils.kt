package com.garnolio.kimichat.platform

import java.net.URL
import java.net.URLDecoder

/**
 * 从URL中提取原文件名
 * 例如：https://example.com/files/user/image/xxx.jpg?auth=xxx 返回 xxx.jpg
 */
fun getFileNameFromUrl(url: String): String? = try {
    // A malformed URL makes the URL constructor throw, which the catch below turns into null; the
    // query string is excluded from the path.
    val urlObj = URL(url)
    val path = urlObj.path // 获取路径部分，不包括查询参数
    // 处理路径末尾可能存在的斜杠
    val cleanPath = if (path.endsWith("/")) path.dropLast(1) else path
    // 从清理后的路径中提取文件名
    // The path keeps its percent escapes (a name such as "%E7%B2%98….png"), which the image loader
    // would decode again when it reads the cached file: the name is decoded here ("+" stays).
    val fileName = URLDecoder.decode(cleanPath.substringAfterLast('/').replace("+", "%2B"), Charsets.UTF_8)

    // 如果文件名为空，则返回null
    if (fileName.isEmpty()) null else fileName
} catch (e: Exception) {
    e.printStackTrace()
    null // 处理无效URL等异常情况
}
