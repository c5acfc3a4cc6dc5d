/*
 * Mutable file holder: each interceptor replaces files in place before passing the request on.
 */
package com.garnolio.kimichat.chat.file

import com.garnolio.kimichat.media.MediaResult

data class FileRequest(
    var files: List<MediaResult>
)
