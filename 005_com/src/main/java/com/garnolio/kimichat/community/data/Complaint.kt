/*
 * Carries one complaint target: its id, its kind, the related Feed, and the page it came from with
 * that page's arguments.
 */
package com.garnolio.kimichat.community.data

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.json.KimiJsonObject

/**
 * 用于构建投诉相关信息。
 */
@Stable
data class Complaint(
    val id: String = "",
    val type: Int = 0,
    val feed: Feed = Feed(),
    val page: String = "",
    val pageArgs: KimiJsonObject = KimiJsonObject()
) {
    companion object {
        val TYPE_MOMENT = 1
        val TYPE_COMMENT = 2
        val TYPE_USER = 3
    }

    /**
     * Any nonzero type passes, not only the TYPE_ values; a default-built instance fails.
     */
    val isValidate get() = type != 0 && id.isNotEmpty()

}
