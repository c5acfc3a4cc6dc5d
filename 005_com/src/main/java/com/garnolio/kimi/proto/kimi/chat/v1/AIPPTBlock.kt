package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * An AI PPT made for a reply: its generation status, the design and task ids, cover and title,
 * and the PPT and PDF downloads with their sizes. The 64-bit design id travels as a JSON string.
 */
@Serializable
@Stable
public data class AIPPTBlock(
    @SerialName("status")
    public val status: String = "",
    @SerialName("designId")
    public val _designId: String = "0",
    @SerialName("coverUrl")
    public val coverUrl: String = "",
    @SerialName("pptTaskId")
    public val pptTaskId: String = "",
    @SerialName("title")
    public val title: String = "",
    @SerialName("pdfSizeByte")
    public val pdfSizeByte: Int = 0,
    @SerialName("pptSizeByte")
    public val pptSizeByte: Int = 0,
    @SerialName("pptDownloadUrl")
    public val pptDownloadUrl: String = "",
    @SerialName("pdfDownloadUrl")
    public val pdfDownloadUrl: String = "",
) {
    /**
     * Transient keeps the cache out of serialization. Being outside the constructor, it also plays
     * no part in equals, hashCode or copy, and a copied block starts with an empty cache.
     */
    @Transient
    private var designIdCached: Long? = null

    /**
     * Parsed once; an empty or unparsable id reads as 0.
     */
    public val designId: Long
        get() = designIdCached ?: (_designId.toLongOrNull() ?: 0L).also { designIdCached = it }

    public companion object {
        /**
         * Every field holds its default, so designId reads 0 here.
         */
        public val Default: AIPPTBlock = AIPPTBlock()

        /**
         * Both properties would otherwise compile to a getter named getDefault. Renaming this one
         * gives Java callers getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: AIPPTBlock get() = Default
    }
}
