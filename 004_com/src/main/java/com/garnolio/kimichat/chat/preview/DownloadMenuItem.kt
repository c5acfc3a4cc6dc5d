/*
 * Pairs a converter DocumentType with a name string for one download option.
 */
package com.garnolio.kimichat.chat.preview

import com.garnolio.kimi.proto.kimi.gateway.converter.v1.DocumentType

data class DownloadMenuItem(
    val type: DocumentType,
    val name: String
)
