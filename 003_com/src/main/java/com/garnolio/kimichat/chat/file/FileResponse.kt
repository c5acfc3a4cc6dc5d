/*
 * Final filtered files, plus a toast that stays empty when nothing was dropped.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.media.MediaResult

data class FileResponse(val files: List<MediaResult>) {
    var toast: String = ""
}
