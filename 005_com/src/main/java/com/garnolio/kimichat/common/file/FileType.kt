/*
 * Maps a file extension or type string to a coarse FileType category by testing it, lowercased,
 * against extension sets in FileTypeUtils and a few fixed names. The first matching branch wins,
 * so branch order decides overlaps, and anything unmatched becomes Others.
 */
package com.garnolio.kimichat.common.file

enum class FileType {
    Pdf,
    Txt,
    Code,
    Epub,
    Html,
    Json,
    Csv,
    Md,
    Word,
    Excel,
    Ppt,
    Audio,
    Image,
    Video,
    Others;
    companion object {
        fun parse(type:String): FileType {
            // Lowercasing first means "PDF" and "pdf" take the same branch.
            val type = type.lowercase()
            return when {
                // Code extensions are tested first, so an extension in both codeTypes and a later
                // set resolves to Code, Json or Html.
                FileTypeUtils.codeTypes.contains(type) -> {
                   if (type == "json") {
                       Json
                   } else if (type == "html") {
                        Html
                    } else {
                       Code
                   }
                }
                type == "md" ->  {
                    Md
                }
                type == "csv" -> {
                    Csv
                }
                type == "txt" -> {
                    Txt
                }
                type == "epub" -> {
                    Epub
                }
                type == "pdf" -> {
                    Pdf
                }
                FileTypeUtils.txtTypes.contains(type) -> {
                    Txt
                }
                FileTypeUtils.wordTypes.contains(type) -> {
                    Word
                }
                FileTypeUtils.excelTypes.contains(type) -> {
                    Excel
                }
                FileTypeUtils.pptTypes.contains(type) -> {
                    Ppt
                }
                // type was already lowercased; the image check ignores case anyway.
                CommonFileUtils.isImageExtension(type) -> {
                    Image
                }
                // The prefix test also catches MIME-style strings such as "audio/mpeg" that no
                // earlier branch matched.
                FileTypeUtils.audioTypes.contains(type) || type.startsWith("audio") -> {
                    Audio
                }
                FileTypeUtils.videoTypes.contains(type) || type.startsWith("video") -> {
                    Video
                }
                else -> {
                    Others
                }
            }
        }
    }
}
