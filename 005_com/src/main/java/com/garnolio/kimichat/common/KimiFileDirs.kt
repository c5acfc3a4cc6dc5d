/*
 * Names three file-location kinds: temporary, LRU cache and download.
 */
package com.garnolio.kimichat.common

enum class KimiFileDirs {
    TEMP, LRU_CACHE, DOWNLOAD
}
