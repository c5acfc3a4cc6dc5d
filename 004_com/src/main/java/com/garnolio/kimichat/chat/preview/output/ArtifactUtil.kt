/*
 * Classifies a PreviewOutputRoute by its integer fileType, compared against FileType enum
 * ordinals, so every check depends on the declaration order of FileType.
 */
package com.garnolio.kimichat.chat.preview.output

import com.garnolio.kimichat.common.file.FileType
import com.garnolio.kimichat.route.model.MainPages

/**
 * Audio and Others are the types the preview cannot show; the view model's noSupport delegates
 * here.
 */
fun MainPages.PreviewOutputRoute.noSupport(): Boolean {
    return fileType == FileType.Audio.ordinal || fileType == FileType.Others.ordinal
}

fun MainPages.PreviewOutputRoute.isMD(): Boolean {
    return fileType == FileType.Md.ordinal
}

fun MainPages.PreviewOutputRoute.isHtml(): Boolean {
    return fileType == FileType.Html.ordinal
}

fun MainPages.PreviewOutputRoute.isPdf(): Boolean {
    return fileType == FileType.Pdf.ordinal
}

fun MainPages.PreviewOutputRoute.isImage(): Boolean {
    return fileType == FileType.Image.ordinal
}

fun MainPages.PreviewOutputRoute.isOffice(): Boolean {
    return fileType == FileType.Excel.ordinal || fileType == FileType.Ppt.ordinal || fileType == FileType.Word.ordinal
}
