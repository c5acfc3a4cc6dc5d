package com.garnolio.kimichat.common

/** The local path for a file named by this string, in the given storage area; see [getFilePath]. */
fun String.getFilePath(kimiFileType: KimiFileDirs = KimiFileDirs.LRU_CACHE): String =
    getFilePath(this, kimiFileType)
