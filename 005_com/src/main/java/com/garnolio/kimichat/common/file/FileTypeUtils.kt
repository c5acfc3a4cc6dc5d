package com.garnolio.kimichat.common.file

import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.common.isHarmony

internal object FileTypeUtils {

    internal val wordTypes = arrayOf("doc", "docx", "word")
    internal val excelTypes = arrayOf("xls", "xlsx", "excel")
    internal val pptTypes = arrayOf("ppt", "pptx")
    /**
     * Concatenated in word, excel, ppt order, so the array also carries the non-extension entries
     * "word" and "excel" from the first two arrays.
     */
    internal val officeTypes = wordTypes + excelTypes + pptTypes
    val okcArtifacts = arrayOf("pdf", *wordTypes, *excelTypes, *pptTypes, "txt", "md", "html", "csv")

    const val TYPE_AUDIO = "audio/*"
    const val TYPE_VIDEO = "video/*"

    internal val codeTypes = arrayOf(
        "py", "js", "java", "kt", "go", "c", "cpp", "html", "json", "h", "py3", "css", "ts", "tsx",
        "yaml", "yml", "jsp", "php", "asp",
        "log",
        "cs",
        "cc",
        "cxx"
    )

    /**
     * Shares "log" and "cxx" with codeTypes; the sets built from both keep a single copy of each.
     */
    internal val txtTypes = arrayOf("txt", "md", "mobi", "log", "cxx", "ini", "conf")
    /**
     * isHarmony() is read once, when the object is first initialized, so "heic" is accepted only
     * when it returns true at that moment.
     */
    val imageTypes: Array<String> = if (isHarmony()) {
        arrayOf("jpg", "jpeg", "png", "bmp", "gif", "tif", "raw", "svg", "webp", "heic")
    } else {
        arrayOf("jpg", "jpeg", "png", "bmp", "gif", "tif", "raw", "svg", "webp")
    }
    val audioTypes = arrayOf("mp3", "wav", "m4a")
    val videoTypes = arrayOf("mp4", "mpeg", "mov", "avi", "flv", "mpg", "mpeg", "webm", "wmv", "3gp", "3gpp")
    /**
     * Duplicates across the spread arrays collapse in the set, and "csv" and "epub" are listed
     * directly because no array above contains them.
     */
    val kimiSupportTypes: Set<String> = setOf(
        "pdf",
        "csv",
        "epub",
        *officeTypes,
        *txtTypes,
        *codeTypes,
        *imageTypes,
        *audioTypes,
        *videoTypes
    )
    /**
     * Only images and video count as media here, so an extension such as "mp3" is not a media
     * type.
     */
    val mediaTypes: Set<String> = setOf(
        *imageTypes,
        *videoTypes
    )

    val kimiAudioMimeTypes = arrayOf("resource/folder", TYPE_AUDIO)
    val kimiSupportMimeTypes = arrayOf(
        "resource/folder",
        //pdf
        "application/pdf",
        //document
        "application/msword", // Word 文档类型
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx 文档类型
        "application/vnd.ms-excel", // Excel 文档类型
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xlsx 文档类型
        "application/vnd.ms-powerpoint", // PowerPoint 文档类型
        "application/vnd.openxmlformats-officedocument.presentationml.presentation", // .pptx 文档类型
        "application/epub+zip", // EPUB 文件类型
        //txt
        "text/plain", //txt
        "text/markdown", //md
        "application/x-mobipocket-ebook", //mobi
        "application/octet-stream", // log
        //code
        "text/x-c++src", // cpp , cxx , cc
        "text/x-csrc", // c
        "text/x-chdr", // h
        "text/x-csharp", //cs
        "text/x-python", // py
        "text/x-python3", // py3
        "application/javascript", // js
        "text/x-java", // java
        "text/x-kotlin", // kt
        "text/x-go", // go
        "text/html", // html
        "text/css", // css
        "text/x-ts", // ts
        "text/x-tsx", // tsx
        "text/x-yaml", // yaml yml
        "text/x-jsp", // jsp
        "text/x-php", // php
        "text/asp", // asp
        //img
        "image/jpeg", // jpg jpeg heic
        "image/png", // png
        "image/bmp", // bmp
        "image/gif", // gif
        "image/tiff", // tif
        "image/x-adobe-dng", // raw
        "image/x-canon-cr2", // raw
        "image/svg+xml", // svg
        // audio
        TYPE_AUDIO
    )
    /**
     * Copies the base array and appends the video wildcard as the last element, leaving
     * kimiSupportMimeTypes unchanged.
     */
    val kimiSupportMimeTypesWithVideo = kimiSupportMimeTypes + TYPE_VIDEO

    internal val fileMineMap: Map<String, String> = mutableMapOf(
        // --- Documents ---
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "csv" to "text/csv",
        "pdf" to "application/pdf",
        "epub" to "application/epub+zip",

        // --- Text / Code ---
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

        // --- Images ---
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "bmp" to "image/bmp",
        "tif" to "image/tiff",
        "tiff" to "image/tiff",
        "raw" to "image/x-raw",
        "svg" to "image/svg+xml",

        // --- Video ---
        "mp4" to "video/mp4",
        "mov" to "video/quicktime",
        "webm" to "video/webm",
        "3gp" to "video/3gpp",
        "3gpp" to "video/3gpp"
    )

    fun isKimiSupportType(fileName: String): Boolean {
        // For example, "Report.PDF" gives "PDF", which is lower-cased to "pdf" and is found in the
        // set.
        return kimiSupportTypes.contains(CommonFileUtils.getFileExtension(fileName).lowercase())
    }

    fun isKimiSupportTypeWithoutVideo(fileName: String): Boolean {
        // The set and filtered list are rebuilt on each call. "clip.mp4" gives false while
        // "song.mp3" still gives true.
        val videoTypeSet = videoTypes.toSet()
        val kimiSupportTypesExceptVideo = kimiSupportTypes.filterNot { videoTypeSet.contains(it) }
        return kimiSupportTypesExceptVideo.contains(CommonFileUtils.getFileExtension(fileName).lowercase())
    }

    fun isMediaType(fileName: String): Boolean {
        return mediaTypes.contains(CommonFileUtils.getFileExtension(fileName).lowercase())
    }

    fun isImageType(fileName: String): Boolean {
        // A linear search of the platform-dependent image array, so "photo.heic" matches only when
        // isHarmony() was true.
        return imageTypes.contains(CommonFileUtils.getFileExtension(fileName).lowercase())
    }

    fun isKimiSupportImageType(fileName: String): Boolean {
        // Expects a bare extension rather than a file name, and compares it without lower-casing:
        // "png" gives true but "PNG" gives false.
        if(fileName.isEmpty()) return false
        return imageTypes.contains(fileName)
    }

    fun getFileMine(meta: FileMeta): String {
        val contentType = meta.contentType.lowercase()
        if(contentType.startsWith("audio")) return TYPE_AUDIO
        if(contentType.startsWith("video")) return TYPE_VIDEO

        return fileMineMap[meta.ext.lowercase()] ?: "*/*"
    }

    fun getFileMine(fileName: String): String {
        return fileMineMap[CommonFileUtils.getFileExtension(fileName).lowercase()] ?: "*/*"
    }

    /**
     * Only markdown, docx and pdf have an extension here. Any other DocumentType gives an empty
     * string.
     */
    fun getFileType(docType: DocumentType): String {
        return when (docType) {
            DocumentType.DOCUMENT_TYPE_MARKDOWN -> "md"
            DocumentType.DOCUMENT_TYPE_DOCX -> "docx"
            DocumentType.DOCUMENT_TYPE_PDF -> "pdf"
            else -> ""
        }
    }
}
