/*
 * Carries per-user chat activity counters and a dialog flag under snake_case JSON keys; every
 * field has a default, so missing keys decode to empty or zero.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserChatStuffInfo(
    @SerialName("last_active_date")
    var lastActiveDate: String = "",
    @SerialName("active_days")
    var activeDays: Long = 0,
    @SerialName("like_dialog_show")
    var likeDialogShow: Boolean = false,
    @SerialName("segment_like_times")
    var segmentLikeTimes: Long = 0,
) {
    /**
     * Checks only lastActiveDate, so a record with nonzero counters but no date still counts as
     * empty.
     */
    fun isEmpty(): Boolean {
        return lastActiveDate.isEmpty()
    }
}
