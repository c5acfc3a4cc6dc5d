/*
 * Models one search result for serialization. The optional publishTime, siteQuality and fileType
 * fields stay nullable under their wire names, while the public getters substitute defaults and
 * the has-flags report whether each field was present. The publish time in milliseconds is parsed
 * once and memoized.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class SearchResultBase(
    val title: String = "",
    val url: String = "",
    val siteName: String = "",
    val iconUrl: String = "",
    val coverUrl: String = "",
    val snippet: String = "",
    @SerialName(value = "publishTime")
    val _publishTime: String? = null,
    @SerialName(value = "siteQuality")
    val _siteQuality: SearchSiteQuality? = null,
    @SerialName(value = "fileType")
    val _fileType: SearchFileType? = null,
    val fileId: String = "",
    val keyword: String = "",
) {

    /**
     * An absent time reads as the epoch string, so check hasPublishTime to tell it apart from a
     * real value.
     */
    val publishTime: String get() = _publishTime ?: "1970-01-01T00:00:00Z"
    val hasPublishTime: Boolean get() = _publishTime != null
    /**
     * This is declared in the class body, so equals and copy skip it, and a copied instance parses
     * the time again.
     */
    @Transient
    private var publishTimeMillisCached: Long? = null
    val publishTimeMillis: Long get() = publishTimeMillisCached ?: _publishTime.toTimeMillis().also { publishTimeMillisCached = it }
    val siteQuality: SearchSiteQuality get() = _siteQuality ?: SearchSiteQuality.Default
    val hasSiteQuality: Boolean get() = _siteQuality != null
    val fileType: SearchFileType get() = _fileType ?: SearchFileType.forNumber(0)
    val hasFileType: Boolean get() = _fileType != null
    val fileTypeValue: Int get() = fileType.number

    companion object {
        val Default = SearchResultBase()
        @get:JvmName("getDefaultInstance")
        val default: SearchResultBase get() = Default
    }
}
