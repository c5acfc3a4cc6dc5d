/*
 * Classifies file extensions and MIME strings for upload. The extension arrays are spread into the
 * kimiSupportTypes set. isKimiSupportType checks that set after lowercasing, and an A/B switch can
 * exclude audio first. A separate extension-to-MIME map backs getFileMine, and two MIME arrays
 * list the accepted types. All of this is built once when the object initialises, and only
 * fileMineMap is mutable.
 */
package com.garnolio.kimichat.common.file

import com.garnolio.kimichat.abconfig.KimiABConfigs

object FileTypeUtils {
    /**
     * Wildcard returned by getFileMine for any input starting with "audio"; it is also the last
     * entry of both MIME arrays.
     */
    const val TYPE_AUDIO = "audio/*"

    internal val wordTypes = arrayOf("doc", "docx", "word")
    internal val excelTypes = arrayOf("xls", "xlsx", "excel")
    internal val pptTypes = arrayOf("ppt", "pptx")
    /**
     * Joined word, excel and ppt extensions, spread into kimiSupportTypes so every office
     * extension counts as supported.
     */
    internal val officeTypes = wordTypes + excelTypes + pptTypes
    val imageTypes = arrayOf("jpg", "jpeg", "png", "bmp", "gif", "tif", "raw", "svg")
    val audioTypes = arrayOf("mp3", "wav", "m4a")
    internal val codeTypes = arrayOf("py", "js", "java", "kt", "go", "c", "cpp", "html", "json", "h", "py3", "css", "ts", "tsx", "yaml", "yml", "jsp", "php", "asp", "log", "cs", "cc", "cxx")
    /**
     * Shares "log" and "cxx" with codeTypes; the set built below holds each of them once.
     */
    internal val txtTypes = arrayOf("txt", "md", "mobi", "log", "cxx", "ini", "conf")

    /**
     * All entries are lowercase, matching the lowercased lookup in isKimiSupportType. Audio
     * extensions are always in it, so the A/B gate lives in that method.
     */
    val kimiSupportTypes = setOf("pdf", "csv", "epub", *officeTypes, *txtTypes, *codeTypes, *imageTypes, *audioTypes)

    val kimiAudioMimeTypes = arrayOf("resource/folder", TYPE_AUDIO)

    val kimiSupportMimeTypes = arrayOf(
        "resource/folder",
        "application/pdf",              //PDF
        "application/msword",           //.doc
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",  //.docx
        "application/vnd.ms-excel",     //.xls
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",  //.xlsx
        "application/vnd.ms-powerpoint", //.ppt
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",  //.pptx
        "application/epub+zip",          //.epub
        "text/plain",                    //.txt,.md
        "text/markdown",                //.md
        "application/x-mobipocket-ebook",  //.mobi
        "application/octet-stream",      //.log
        "text/x-c++src",                 //.cxx .cc .cpp
        "text/x-csrc",                   //.c
        "text/x-chdr",                   //.h
        "text/x-csharp",                 //.cs

        "text/x-python",                 //python .py
        "text/x-python3",                //python  .py3
        "application/javascript",       //.js
        "text/x-java",                    //java .java
        "text/x-kotlin",                  //kotlin .kt
        "text/x-go",                      //go .go

        "text/html",                     //html .html
        "text/css",                      //css .css
        "text/x-ts",                     //typescript  .ts
        "text/x-tsx",                    //.tsx
        "text/x-yaml",                   //yaml .yaml .yml
        "text/x-jsp",                     //.jsp
        "text/x-php",                     //.php
        "text/asp",                      //.asp
        "image/jpeg",                       //.jpg .jpeg
        "image/png",                        //.png
        "image/bmp",                        //.bmp
        "image/gif",                          //.gif
        "image/tiff",                        //.tif
        "image/x-adobe-dng",                  //.raw
        "image/x-canon-cr2",
        "image/svg+xml",
        TYPE_AUDIO
    )

    /**
     * Keys are lowercase extensions, and most text and code extensions, mobi included, map to
     * "text/plain". A repeated key such as "py" or "bmp" keeps its last value, which here equals
     * the first.
     */
    internal val fileMineMap = mutableMapOf(
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "pdf" to "application/pdf",
        "epub" to "application/epub+zip",
        "txt" to "text/plain",
        "md" to "text/plain",
        "mobi" to "text/plain",
        "log" to "text/plain",
        "cxx" to "text/plain",
        "cc" to "text/plain",
        "cs" to "text/plain",
        "ini" to "text/plain",
        "conf" to "text/plain",

        "py" to "text/plain",
        "js" to "text/plain",
        "java" to "text/plain",
        "kt" to "text/plain",
        "go" to "text/plain",
        "c" to "text/plain",
        "cpp" to "text/plain",
        "html" to "text/plain",
        "json" to "text/plain",
        "py" to "text/plain",
        "h" to "text/plain",
        "py3" to "text/plain",
        "css" to "text/plain",
        "ts" to "text/plain",
        "tsx" to "text/plain",
        "yaml" to "text/plain",
        "yml" to "text/plain",
        "jsp" to "text/plain",
        "php" to "text/plain",
        "asp" to "text/plain",


        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "bmp" to "image/bmp",
        "tif" to "image/tiff",
        "tiff" to "image/tiff",
        "bmp" to "image/bmp",
        "raw" to "image/x-adobe-dng",
        "svg" to "image/svg+xml"
    )

    /**
     * Example: with the switch off, "MP3" lowercases to "mp3", hits audioTypes and returns false.
     * With the switch on, the same input falls through and returns true from kimiSupportTypes.
     */
    fun isKimiSupportType(type: String): Boolean {
        val t = CommonFileUtils.getFileExtension(type).lowercase()
        // Audio uploads are gated behind an A/B switch
        if (!KimiABConfigs.enableUploadAudio() && t in audioTypes) {
            return false
        }

        return t in kimiSupportTypes
    }

    /**
     * Compares the input as given, with no lowercasing or extension extraction, so "png" passes
     * and "PNG" does not.
     */
    fun isKimiSupportImageType(type: String): Boolean {
        if (type.isEmpty()) {
            return false
        }
        return imageTypes.contains(type)
    }


    fun getFileMine(type: String): String {
        if (type.startsWith("audio")) {
            return TYPE_AUDIO
        }
        return fileMineMap[type] ?: "*/*"

    }

}
