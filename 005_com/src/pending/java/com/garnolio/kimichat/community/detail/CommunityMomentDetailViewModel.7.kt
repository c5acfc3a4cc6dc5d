/*
 * View-model state for a moment detail screen with two bottom tabs, comments and similar moments.
 * The model holds loading flags for more comments and more similar moments, plus an error text.
 * Private backing fields are exposed through read-only getters, which turn a null id or comment id
 * into an empty string. Nested data classes describe recommendation items, similar-moment items
 * and the state of a dislike-reason dialog.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.DislikeItem

@Immutable
class CommunityMomentDetailViewModel :
    BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>(CommunityMomentDetailModel()) {

    /**
     * Calls KimiInfoManager on every read rather than caching the value.
     */
    val languageCode: String
        get() = KimiInfoManager.getGetCurrentLanguage()

    private var _id: String? = null
    private var _commentId: String? = null
    private var _nickName: String = ""
    private var _avater: String = ""
    private var _createTime: String? = "-"
    private var _shortId: String = ""
    private var _mdid: String = ""

    val momentId: String
        get() = _id ?: ""

    val shortId: String
        get() = _shortId

    val commentId: String
        get() = _commentId ?: ""

    val mdid: String
        get() = _mdid

    companion object {
        val TAG = "CommunityMomentDetailViewModel"

        /**
         * Only the companion can reassign this, and its value 0 matches the first entry of
         * BottomListTabs, as 1 matches the second.
         */
        var TAB_COMMENT = 0
            private set
        val TAB_SIMILAR_MOMENTS = 1

        /**
         * -1 lies outside the tab indices 0 and 1 used by BottomListTabs.
         */
        val DEFAULT_BOTTOM_BAR_INDEX_VALUE = -1
        val BottomListTabs: List<String> = listOf(
            "Comments",
            "Similar moments",
        )
    }

    @Immutable
    class CommunityMomentDetailModel : BaseModel() {
        /**
         * Each loading flag starts false and error starts empty.
         */
        var isLoadingMoreComment: Boolean by KimiMutableState(false)

        var isLoadingMoreSimilarMoments: Boolean by KimiMutableState(false)

        var error: String by KimiMutableState("")
    }

    @Stable
    data class RecommendItem(
        val id: String,
        val title: String,
        val content: String,
    )

    @Stable
    data class SimilarMomentItem(
        val id: String,
        val title: String,
        val content: String = "",
        val author: String,
        val imgUrl: String = "",
        val momentType: Int = 0,
        val momentVia: String = "",
        val momentTrackVia: String = "",
    ) {
        /**
         * Joins non-empty parts with a newline: title "A" and content "B" give "A\nB", title only
         * gives "A", and both empty give "".
         */
        fun getRecommendText(): String {
            return when {
                title.isNotEmpty() && content.isNotEmpty() -> "$title\n$content"
                title.isNotEmpty() -> title
                content.isNotEmpty() -> content
                else -> ""
            }
        }
    }

    // 不喜欢原因弹窗状态
    @Stable
    data class DisLikeReasonState(
        val isShow: Boolean = false,
        val reasons: List<MuteReason> = emptyList(),
        val id: String = "",
        val type: MuteObjectType = MuteObjectType.MUTE_OBJECT_TYPE_UNSPECIFIED,
        val onSubmit: (List<DislikeItem>, String) -> Unit = { _, _ -> },
        val onDismiss: () -> Unit = {},
    )

}
