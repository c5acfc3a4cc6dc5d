/*
 * Holds one parsed piece of text with optional id, icon, title, URL flag and status, plus an
 * XmlTag reference kept outside serialization.
 */
package com.garnolio.kimichat.common.utils

import com.garnolio.kimichat.common.xml.XmlTag
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only text has no default, so decoding needs it, while missing fields become empty strings or
 * false.
 */
@Serializable
data class UrlParsedItem(
    val id: String = "",
    val text: String,
    val iconUrl: String = "",
    val title: String = "",
    val isUrl: Boolean = false,
    val parseStatus: String = "",
) {
    /**
     * Left out of serialization, so a decoded item has rawTag null until code sets it.
     */
    @Transient
    var rawTag: XmlTag? = null
}
