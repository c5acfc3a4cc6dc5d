/*
 * Opens a PPT attachment for preview. It fetches the PPT status for the attachment's id, keeps the
 * returned file address as the attachment's url and the info for tracking, then names the file
 * from its title and a hash of that address. It passes a gateway File to previewFile and records
 * the preview.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileBlob
import com.garnolio.kimi.proto.kimi.gateway.file.v1.FileMeta
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.api.getChatAiPptStatus
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.previewFile
import dev.whyoleg.cryptography.CryptographyProvider
import dev.whyoleg.cryptography.DelicateCryptographyApi
import dev.whyoleg.cryptography.algorithms.MD5

@OptIn(DelicateCryptographyApi::class)
private suspend fun Attachment.previewPptAttachment(
    resultBlock: () -> Unit,
    startDownload: () -> Unit,
    progress: (Float) -> Unit,
) {
    // A null data body falls back to a default ChatAIPptInfo, so the steps below run even when no
    // status comes back.
    val response = ChatApiService.getChatAiPptStatus(id)
    val info = response.data?:ChatAIPptInfo()

    url = info.pptFileAddr
    trackInfo.pptInfo = info

    // Hashing only the part before "?" gives addresses that differ only in their query the same
    // name; each byte becomes two hex digits, so 10 gives "0a" and -1 gives "ff".
    val hash = CryptographyProvider.Default
        .get(MD5)
        .hasher()
        .hash(url.substringBefore("?").encodeToByteArray())
        .joinToString("") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }

    // For example, title "Deck" with contentType "pptx" becomes "Deck_<hash>.pptx".
    name =title + "_$hash.$contentType"
    // Today's previewFile takes a gateway File: the attachment's name and content type go into its
    // meta and its (now PPT file) url into its blob's sign url.
    previewFile(
        File(
            id = id,
            _meta = FileMeta(name = name, contentType = contentType),
            _blob = FileBlob(_signUrl = url),
        ),
        resultBlock,
        startDownload,
        progress,
    )
    // Tracking runs once previewFile has returned.
    ChatTracker.previewPpt(this)
}
