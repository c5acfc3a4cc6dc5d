/*
 * Declares the community feature's events as subclasses of CommunityEvent, grouped inside one
 * holder object, and many events are grouped again by screen in nested objects. Each event
 * overrides name with a fixed string and passes a literal Boolean to the CommunityEvent
 * constructor. Events carry the data an action needs, such as a Feed, Comment or
 * ListCommentsResponse. Several also carry a callback, which defaults to a no-op that ignores its
 * arguments. The types hold no shared state, so they can be built in any order.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

/**
 * A stateless holder: it has no fields of its own, only nested event types and grouping objects.
 */
object CommunityEvents {
    /**
     * Because this is a data class, equals and hashCode include the after lambda, so two events
     * built with different lambda instances are unequal even with the same moment and question.
     */
    data class ActionAskKimiChat(
        val moment: Feed, val question: String = "", val after: (CommunityChat, Question: String) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "action_ask_kimi_chat"
    }

    class FollowEvent: CommunityEvent(true) {
        override val name: String
            get() = "followEvent"
    }

    /**
     * Only isShow is required; feedState and type default to null when the menu event carries no
     * extra context.
     */
    class MoreMenuEvent(val isShow: Boolean, val feedState: String? = null, val type: OtherProfileViewModel.MoreMenuType? = null): CommunityEvent(true) {
        override val name: String
            get() = "MoreMenuEvent"
    }

    class ComplaintEvent(val text: String,val feedState: String? = null): CommunityEvent(false) {
        override val name: String
            get() = "ComplaintEvent"
    }

    /**
     * The onSubmit callback takes the list of DislikeItem values and an advice string; if omitted,
     * submitting triggers nothing.
     */
    class DislikeReasonsEvent(val id: String, val advice: String, val list: List<DislikeItem>, val type: MuteObjectType, val onSubmit: (list: List<DislikeItem>, advice: String) -> Unit = { _, _ -> }): CommunityEvent(false) {
        override val name: String get() = "DislikeReasonsEvent"
    }

    class HideDislikeReasonsEvent: CommunityEvent(false) {
        override val name: String get() = "HideDislikeReasonsEvent"
    }

    class ShowHideComplaintEvent(val complaint: Complaint): CommunityEvent(false) {
        override val name: String
            get() = "ShowHideComplaintEvent"
    }

    class LoadMoreLikeEvent: CommunityEvent(false) {
        override val name: String
            get() = "LoadMoreLikeEvent"
    }

    class LoadMoreFavoriteEvent: CommunityEvent(false) {
        override val name: String
            get() = "LoadMoreFavoriteEvent"
    }

    class LoadMoreFeedEvent: CommunityEvent(false) {
        override val name: String
            get() = "LoadMoreFeedEvent"
    }

    class RefreshEvent: CommunityEvent(false) {
        override val name: String
            get() = "RefreshEvent"
    }


    /**
     * A plain object used as a namespace: every event inside uses a name string that begins with
     * "PublishPage-".
     */
    object PublishPage {
        class Publish(val publishRequest: PublishRequest) : CommunityEvent(true) {
            override val name: String
                get() = "PublishPage-Publish"
        }
        class TakePhoto: CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-TakePhoto"
        }
        class SelectPhoto: CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-SelectPhoto"
        }
        /**
         * from and to are two Int positions, and no range check is done here.
         */
        class ImageDrag(val from: Int, val to: Int): CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-ImageDrag"
        }
        class ImageRemove(val image: FileUploadInfo): CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-ImageRemove"
        }
        class SaveDraft: CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-SaveDraft"
        }
        class ClearDraft: CommunityEvent(false) {
            override val name: String
                get() = "PublishPage-ClearDraft"
        }
    }



    object CommunityFeedTabEvent {
        class ClearSelectUIStateEvent: CommunityEvent(false) {
            override val name: String
                get() = "CommunityFeedTabEvent-ClearSelectUIStateEvent"
        }
    }



    /**
     * Events in this group use the prefix "CommunityDetail-" in their names, which is shorter than
     * the object's own name.
     */
    object CommunityDetailEvent {
        class InitRefreshEvent: CommunityEvent(false) {
            override val name: String
                get() = "CommunityDetail-InitRefreshEvent"
        }
        /**
         * This class shares its simple name with the top-level RefreshEvent, so code outside must
         * qualify it; the name strings differ ("CommunityDetail-RefreshEvent" versus
         * "RefreshEvent").
         */
        class RefreshEvent(val append: Boolean): CommunityEvent(false) {
            override val name: String
                get() = "CommunityDetail-RefreshEvent"
        }
        class ResetSelectCommentEvent: CommunityEvent(false) {
            override val name: String
                get() = "CommunityDetail-ResetSelectCommentEvent"
        }
        class FollowEvent: CommunityEvent(true) {
            override val name: String
                get() = "CommunityDetail-FollowEvent"
        }
        class ActionEvent(val action: String): CommunityEvent(false) {
            override val name: String
                get() = "CommunityDetail-ActionEvent"
        }
        class MuteMoment: CommunityEvent(true) {
            override val name: String
                get() = "CommunityDetail-MuteMoment"
        }

        /**
         * Declared as an object rather than a class, so one shared instance is used and it carries
         * no per-use data.
         */
        object FillInput: CommunityEvent(false) {
            override val name: String
                get() = "CommunityDetail-FillInput"
        }
    }

    class ReportInterestsEvent(val item: SelectInterest, val isSelect: Boolean): CommunityEvent(false) {
        override val name: String
            get() = "ReportInterestsEvent"

    }

    class CancelInterestsSelectEvent(val list: List<SelectInterest>): CommunityEvent(false) {
        override val name: String
            get() = "CancelInterestsSelectEvent"
    }

    class SubmitInterestsEvent(val list: List<SelectInterest>): CommunityEvent(false) {
        override val name: String
            get() = "SubmitInterestsEvent"
    }

    /**
     * The names in this group are prefixed with "SunRoofEvent-".
     */
    object SunRoofEvent {
        class MarkReadFollow(val uid: String): CommunityEvent(false) {
            override val name: String
                get() = "SunRoofEvent-MarkReadFollow"
        }
        class RetryFollowFeedsEvent: CommunityEvent(false) {
            override val name: String
                get() = "SunRoofEvent-RetryUnreadFollowFeedsEvent"
        }
    }

    /**
     * type defaults to "MY_FEED" when not given; the after callback receives a Feed and a tab
     * string.
     */
    data class ActionLikeMoment(
        val moment: Feed, val type: String = "MY_FEED", val after: (Feed, tab: String) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "action_like_moment"
    }

    /**
     * isDisliked is a var, so it can change after construction, and because it is a constructor
     * property it changes equals and hashCode too.
     */
    data class ActionDislikeMoment(
        val moment: Feed, var isDisliked: Boolean, val type: MuteObjectType, val showFeedbackDialog: Boolean = false, val after: (advice: String, feedState: String) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "action_dislike_moment"
    }

    data class ActionFavoriteMoment(
        val moment: Feed, val type: String = "MY_FEED", val after: (Feed, tab: String) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "action_save_moment"
    }

    data class LoadSubComments(
        val comment: Comment, val append: Boolean = false
    ) : CommunityEvent(false) {
        override val name = "LoadSubComments"
    }

    /**
     * parent defaults to null when the liked comment has no parent Comment passed in.
     */
    data class ActionLikeComment(
        val comment: Comment, val parent: Comment? = null, val after: (ListCommentsResponse, tab: String) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "action_like_comment"
    }

    data class ActionFastLikeComment(
        val feed: Feed, val commentCard: CommentCard
    ) : CommunityEvent(true) {
        override val name = "ActionFastLikeComment"
    }

    /**
     * isDisliked has no default and comes after parameters that do have defaults, so a caller that
     * omits parent must pass isDisliked by name.
     */
    data class ActionDislikeComment(
        val moment: Feed, val comment: Comment, val parent: Comment? = null, var isDisliked: Boolean
    ) : CommunityEvent(true) {
        override val name = "action_dislike_moment"
    }

    /**
     * Carries the ListCommentsResponse together with the comment to delete and its moment, and has
     * no callback.
     */
    data class DeleteComment(
        val comments: ListCommentsResponse, val comment: Comment, val moment: Feed,
    ) : CommunityEvent(false) {
        override val name = "delete_comment"
    }

    /**
     * mentionUsers defaults to an empty list; the after callback receives a Comment, a
     * ListCommentsResponse, a Feed and a tab string, and defaults to a no-op.
     */
    data class CreateComment(
        val text: String, val comments: ListCommentsResponse, val comment: Comment, val moment: Feed, val mentionUsers:List<MentionedUser> = emptyList(), val after: (Comment, ListCommentsResponse, Feed, tab: String) -> Unit = { _, _, _, _ -> }
    ) : CommunityEvent(true) {
        override val name = "create_comment"
    }
}
