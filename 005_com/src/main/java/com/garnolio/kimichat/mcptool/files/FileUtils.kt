/*
 * Holds path checks and file helpers for the file tools. validatePath expands "~/", makes the path
 * absolute and normalizes it, checks it against the allowed roots on directory boundaries, then
 * rejects symlinks, returning the string it checked. The other helpers read the first or last
 * lines of a file, format byte counts, and build a line-by-line diff.
 */
package com.garnolio.kimichat.mcptool.files

import com.garnolio.kimichat.common.getDownloadDir

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

import kotlinx.serialization.json.Json

import kotlin.math.log10
import kotlin.math.pow

/**
 * The download directory is resolved once, on first access, and then reused.
 */
val allowedDirectoriesList: List<String> by lazy {
    listOf(
        getDownloadDir().toString(),
    )
}

/**
 * Returns the normalized absolute path or throws SecurityException. Only a "~/" prefix is
 * expanded; "~" alone or "~name" stays as written.
 */
fun validatePath(allowedDirectories: List<String>, requestedPath: String, allowSymlink: Boolean): String {
    // 如果路径以 ~/ 开头，替换为用户目录
    val expandedPath = if (requestedPath.startsWith("~/")) {
        // substring(1) keeps the slash, so "~/a.txt" with home "/home/u" becomes "/home/u/a.txt".
        System.getProperty("user.home") + requestedPath.substring(1)
    } else {
        requestedPath
    }

    // 规范化并转换为绝对路径
    val absolute: Path = if (Paths.get(expandedPath).isAbsolute) {
        Paths.get(expandedPath).normalize()
    } else {
        // Relative paths resolve against the process working directory, not an allowed root, and
        // normalize folds "..": "/dl/../etc" becomes "/etc" before the check.
        Paths.get(System.getProperty("user.dir")).resolve(expandedPath).normalize()
    }
    val normalizedPath = absolute.toString()

    // 检查路径是否在允许的目录列表中（按目录边界匹配）
    if (!allowedDirectories.any {
            // With root "/dl", both "/dl" and "/dl/x" pass but "/dlx" fails. trimEnd lets a root
            // written as "/dl/" match too. The comparison is on plain strings, so roots must use
            // the same absolute form.
            normalizedPath == it || normalizedPath.startsWith(it.trimEnd(File.separatorChar) + File.separator)
        }
    ) {
        throw SecurityException("Access denied - path outside allowed directories: $normalizedPath")
    }

    // 对现有文件处理符号链接
    if (!allowSymlink && Files.isSymbolicLink(absolute)) {
        throw SecurityException("Access denied - symlinks not allowed: $normalizedPath")
    }
    return normalizedPath
}

// 文件大小格式化函数
private fun formatSize(bytes: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")

    // 处理零大小情况
    if (bytes == 0L) {
        return "0 B"
    }

    // Floor of log base 1024, so 1536 gives index 1 and "1.50 KB", while 1000 gives index 0 and
    // "1000 B".
    val unitIndex = (log10(bytes.toDouble()) / log10(1024.0)).toInt()

    if (unitIndex == 0) {
        return "$bytes ${units[unitIndex]}"
    }
    val size = bytes / 1024.0.pow(unitIndex)
    return "%.2f ${units[unitIndex]}".format(size)
}

// 读取文件尾部若干行的辅助函数
private fun tailFile(filePath: String, numLines: Int): String {
    val testLinesSeparator = "\n"
    val chunkSize = 1024L // 读取块大小
    val file = File(filePath)

    if (!file.exists() || file.length() == 0L) {
        return ""
    }

    RandomAccessFile(file, "r").use { raf ->
        val lines = mutableListOf<String>()
        var position = file.length()
        var linesFound = 0
        var remainingText = ""

        // Reads backwards from the end in blocks of at most 1 KB until enough lines are collected
        // or the file start is reached.
        while (position > 0 && linesFound < numLines) {
            val size = minOf(chunkSize, position)
            position -= size

            raf.seek(position)
            val bytes = ByteArray(size.toInt())
            raf.readFully(bytes)

            // remainingText is the possibly partial first line of the later block, appended so a
            // line split across the block boundary is joined again.
            val chunkText = String(bytes, Charsets.UTF_8) + remainingText
            val chunkLines = chunkText.replace("\r\n", testLinesSeparator).split(testLinesSeparator)

            // While bytes remain before this block, its first piece may be incomplete, so it is
            // carried over and not counted; at position 0 it is the file's first line.
            if (position > 0) {
                remainingText = chunkLines[0]
                for (i in chunkLines.size - 1 downTo 1) {
                    if (linesFound < numLines) {
                        // Inserting at index 0 keeps file order. A trailing newline yields an
                        // empty last piece that counts as a line, so "a\nb\n" with two lines gives
                        // "b\n".
                        lines.add(0, chunkLines[i])
                        linesFound++
                    }
                }
            } else {
                for (i in chunkLines.size - 1 downTo 0) {
                    if (linesFound < numLines) {
                        lines.add(0, chunkLines[i])
                        linesFound++
                    }
                }
            }
        }

        return lines.joinToString(testLinesSeparator)
    }
}

// 读取文件头部若干行的辅助函数
private fun headFile(filePath: String, numLines: Int): String {
    val file = File(filePath)
    if (!file.exists()) {
        return ""
    }

    val lines = mutableListOf<String>()
    // readLine strips line terminators; the lines are rejoined with "\n".
    BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8)).use { reader ->
        var line: String? = null
        var count = 0

        // Stops at numLines or end of file, so zero or a negative count gives "".
        while (count < numLines && reader.readLine().also { line = it } != null) {
            lines.add(line!!)
            count++
        }
    }

    return lines.joinToString("\n")
}

private val json = Json { prettyPrint = true }

/**
 * Walks both line lists in step with no longest-common-subsequence search. On a mismatch both
 * indices advance together until the lines at the current positions are equal again.
 */
private fun createUnifiedDiff(originalContent: String, newContent: String, filepath: String): String {
    val originalLines = originalContent.split("\n")
    val newLines = newContent.split("\n")
    val contextLines = 3
    val result = mutableListOf<String>()
    result.add("--- $filepath")
    result.add("+++ $filepath")
    var i = 0
    var j = 0
    while (i < originalLines.size || j < newLines.size) {
        if (i < originalLines.size && j < newLines.size && originalLines[i] == newLines[j]) {
            i++
            j++
            continue
        }
        // A hunk starts up to three lines before the first differing line.
        val chunkStart = maxOf(0, i - contextLines)
        val chunkOriginalStart = i
        val chunkNewStart = j
        // 推进到两侧再次相同为止；一侧已读完时只推进另一侧
        while ((i < originalLines.size || j < newLines.size) &&
            !(i < originalLines.size && j < newLines.size && originalLines[i] == newLines[j])
        ) {
            if (i < originalLines.size) i++
            if (j < newLines.size) j++
        }
        // Both sides use chunkStart as the start, and each count is the span from chunkStart to
        // the resync index.
        result.add("@@ -${chunkStart + 1},${i - chunkStart} +${chunkStart + 1},${j - chunkStart} @@")
        for (k in chunkStart until chunkOriginalStart) {
            if (k < originalLines.size) result.add(" ${originalLines[k]}")
        }
        for (k in chunkOriginalStart until kotlin.math.min(i, originalLines.size)) {
            result.add("-${originalLines[k]}")
        }
        for (k in chunkNewStart until kotlin.math.min(j, newLines.size)) {
            result.add("+${newLines[k]}")
        }
        // Up to three original lines after the resync point are added as trailing context.
        for (k in i until minOf(i + contextLines, originalLines.size)) {
            result.add(" ${originalLines[k]}")
        }
    }
    return result.joinToString("\n")
}
