/*
 * Holds the screen state for one moment's detail page and builds the confirmation dialog for
 * deleting a comment. The nested model keeps the feed item, its comments, similar-moment cards,
 * more-menu items and the paging and refresh flags in Compose-observable state, so views reading
 * those properties recompose when they are reassigned or the lists change. The dialog step only
 * configures a builder, and the deletion is handed to the view model passed in once the right
 * button is tapped.
 */
package com.garnolio.kimichat.community.detail

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.route.model.MainPages
import java.util.HashMap

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_comment

@Immutable
class CommunityMomentDetailViewModel() : BaseViewModel<CommunityMomentDetailViewModel.CommunityMomentDetailModel>() {

    /**
     * Fills the given builder instead of returning options: cancel sits on the left in inverted
     * text color, and delete sits on the right in error color.
     */
    private fun deleteCommentDialogOptions(model: CommunityMomentDetailViewModel, comment: CommunityEvents.DeleteComment, builder: KimiDialogOptions.Builder) {
        builder.title(getStringResource(Res.string.delete_comment))
        builder.leftButtonText(getStringResource(Res.string.cancel))
        builder.leftButtonColor(DialogColor.TextInvert)
        builder.rightButtonText(getStringResource(Res.string.delete))
        builder.rightButtonColor(DialogColor.TextError)
        // The lambda captures model and comment, so the deletion runs later against the view model
        // passed in here rather than being bound to this instance.
        builder.onRightButtonClick {
            model.deleteCommentInternal(comment)
        }
    }

    /**
     * Because this is a data class, two values with the same preset but different times compare
     * unequal, so repeating a preset with a new time gives a distinct value.
     */
    @Stable
    data class CommentPresetUIState(
        val time: Long,
        val commentPreset: CommentPreset
    )


    @Immutable
    class CommunityMomentDetailModel(
        val detailRoute: MainPages.CommunityMomentDetailRoute,
        feed: Feed,
        val defaultComments: Comment = Comment(moment_id = feed.moment.id)
    ) : BaseModel() {

        var momentState: Feed by KimiMutableState(feed)

        val similarMomentsState: MutableList<MomentCard> = kimiMutableStateListOf()
        var similarMomentsTokens: String by KimiMutableState("")

        val moreMenuDateList: MutableList<OtherProfileViewModel.MoreMenuItem> = kimiMutableStateListOf()

        var commentsState: ListCommentsResponse by KimiMutableState(ListCommentsResponse())

        var bottomBarIndex: Int by KimiMutableIntState(DEFAULT_BOTTOM_BAR_INDEX_VALUE)

        var showHighlight: Boolean by KimiMutableState(false)

        /**
         * Starts as defaultComments, which, unless it is supplied, is a Comment carrying only the
         * initial feed's moment id, so "nothing selected" is this placeholder rather than null.
         */
        var selectedCommentState: Comment by KimiMutableState(defaultComments)

        var actionState: String by KimiMutableState("")

        var presetCommentIdState: String by KimiMutableState("")

        var editingTypeState: String by KimiMutableState("")

        var complaintTypeState: Complaint by KimiMutableState(Complaint())

        var dislike: DisLikeReasonState by KimiMutableState(DisLikeReasonState())

        /**
         * A plain HashMap, so adding or removing entries is not observed; only changes inside each
         * stored int state are.
         */
        val commentMoreMap: HashMap<String, MutableIntState> = hashMapOf()

        var commentAppendText: CommentPresetUIState? by KimiMutableState<CommentPresetUIState?>(null)

        var bottomListHeight: Int by KimiMutableState(0)

        // 评论列表使用的刷新标志位
        var noMoreComment: Boolean by KimiMutableState(true)

        /**
         * Starts true like noMoreComment, so both lists count as exhausted until something sets
         * them false.
         */
        var noMoreSimilarMoments: Boolean by KimiMutableState(true)

        var isInitRefresh: Boolean by KimiMutableState(false)

        var isRefreshing: Boolean by KimiMutableState(false)

        var isLoadingMoreComment: Boolean by KimiMutableState(false)
        var isLoadingMoreSimilarMoments: Boolean by KimiMutableState(false)
        var error: String by KimiMutableState("")

    }
}
