/*
 * Top-level String extensions for file names, built on CommonFileUtils.
 */
@file:JvmName("CommonFileUtilsKt")

package com.garnolio.kimichat.common.file

// 外部扩展函数
fun String.trimFileExtension():String{
    val extension = CommonFileUtils.getFileExtension(this).let {
        if (it.isNotEmpty() && it.length < this.length) {
            it
        } else null
    }
    // Drops the dot as well: "notes.txt" becomes "notes". A name with no usable extension comes
    // back unchanged.
    return if (extension != null) {
        this.substring(0, this.length - extension.length - 1)
    } else {
        this
    }
}

fun String.removeFileCopyPrefix(): String {
    return this.removePrefix(CommonFileUtils.FILE_PASTA_PREFIX)
}
