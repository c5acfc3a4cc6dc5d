/*
 * Maps a file type string, compared in lower case, onto a coarse FileType category using the type
 * lists in FileTypeUtils.
 */
package com.garnolio.kimichat.common.file

enum class FileType {
    Pdf,
    Txt,
    Code,
    Epub,
    Html,
    Json,
    Word,
    Excel,
    Ppt,

    // File中的音频
    Audio,
    Others;

    companion object {
        fun parse(originType: String): FileType {
            val type = originType.lowercase()
            return when (type) {
                in FileTypeUtils.codeTypes -> {
                    when (type) {
                        "json" -> Json
                        "html" -> Html
                        else -> Code
                    }
                }

                "txt" -> Txt
                "epub" -> Epub
                "pdf" -> Pdf
                in FileTypeUtils.wordTypes -> Word
                in FileTypeUtils.excelTypes -> Excel
                in FileTypeUtils.pptTypes -> Ppt
                in FileTypeUtils.audioTypes -> Audio
                else -> {
                    // A type that is in no list falls back on a prefix check, so an unlisted type
                    // starting with "audio" is still treated as Audio.
                    if (originType.startsWith("audio")) {
                        Audio
                    } else {
                        Others
                    }
                }
            }
        }

    }
}
