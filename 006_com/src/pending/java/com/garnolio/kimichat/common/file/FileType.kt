/*
 * Maps a type string, compared in lower case, to a FileType category, falling back to Others when
 * no list or literal matches.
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
    Others,
    ;

    companion object {
        fun parse(type: String): FileType {
            return when (val lowcaseType = type.lowercase()) {
                in FileTypeUtils.getCodeTypes() -> when (lowcaseType) {
                    "json" -> Json
                    "html" -> Html
                    else -> Code
                }

                "txt" -> Txt
                "epub" -> Epub
                "pdf" -> Pdf
                in FileTypeUtils.getWordTypes() -> Word
                in FileTypeUtils.getExcelTypes() -> Excel
                in FileTypeUtils.getPptTypes() -> Ppt
                else -> Others
            }
        }
    }
}
