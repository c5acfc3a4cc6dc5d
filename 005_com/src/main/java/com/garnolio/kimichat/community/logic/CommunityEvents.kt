/*
 * Defines the events that community screens post. Each one is a CommunityEvent subclass carrying
 * its payload and a name string, and the events are grouped into nested objects per screen.
 * isNeedLogin lets a caller decide whether an event must wait for login. Several events carry an
 * after or onSubmit callback that defaults to a no-op, so posters can omit it while the receiving
 * code still has a way to report results back.
 */
package com.garnolio.kimichat.community.logic

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.data.Complaint
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.community.data.PublishRequest
import com.garnolio.kimichat.community.data.SelectInterest
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

/**
 * Returns false for any Event that is not a CommunityEvent. For a community event, both conditions
 * must hold: needLogin is true and nobody is logged in. For example, needLogin true with a
 * logged-in user gives false.
 */
fun Event.isNeedLogin(): Boolean {
    return when (this) {
        is CommunityEvent -> !AccountManager.isLogin() && this.needLogin
        else -> false
    }
}

/**
 * Events whose constructor calls CommunityEvent(true) are the comment, like, favorite, dislike,
 * follow, ask-Kimi, publish and mute actions; all the others call it with no argument.
 */
object CommunityEvents {
    /**
     * Carries the current ListCommentsResponse and Feed along with the text and the Comment. after
     * is typed to receive a nullable Comment, ListCommentsResponse, Feed and String.
     */
    data class CreateComment(
        val text: String,
        val comments: ListCommentsResponse,
        val comment: Comment,
        val moment: Feed,
        val mentionUsers: List<MentionedUser> = emptyList(),
        val after: (Comment?, ListCommentsResponse?, Feed?, String?) -> Unit = { _, _, _, _ -> },
    ) :
        CommunityEvent(true) {
        override val name: String = "create_comment"
    }

    /**
     * append defaults to false, so a plain LoadSubComments(comment) is the non-append form.
     */
    data class LoadSubComments(val comment: Comment, val append: Boolean = false) :
        CommunityEvent() {
        override val name: String = "LoadSubComments"
    }

    data class DeleteComment(
        val comments: ListCommentsResponse,
        val comment: Comment,
        val moment: Feed,
    ) : CommunityEvent() {
        override val name: String = "delete_comment"
    }

    /**
     * isDisliked is a var and, as a constructor property of a data class, takes part in equals and
     * hashCode, so changing it after the event is posted changes how the event compares. parent
     * defaults to null.
     */
    data class ActionDislikeComment(
        val moment: Feed,
        val comment: Comment,
        val parent: Comment? = null,
        var isDisliked: Boolean,
    ) :
        CommunityEvent(true) {
        override val name: String = "action_dislike_moment"
    }

    /**
     * With its defaults the event describes a like on the FEED_TAB type from the discovery page
     * with empty page arguments. Each event gets its own KimiJsonObject because Kotlin evaluates
     * default arguments on every construction.
     */
    data class ActionLikeMoment(
        val moment: Feed,
        val type: String = MyViewModel.FEED_TAB,
        val page: String = "discovery",
        val pageArgs: KimiJsonObject = KimiJsonObject(),
        val after: (Feed?, String?) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name: String = "action_like_moment"
    }

    /**
     * type has no default here, unlike mute in the API service. showFeedbackDialog defaults to
     * false, and after takes a non-null String followed by a nullable one.
     */
    data class ActionDislikeMoment(
        val moment: Feed,
        var isDisliked: Boolean,
        val type: MuteObjectType,
        val showFeedbackDialog: Boolean = false,
        val after: (String, String?) -> Unit = { _, _ -> },
    ) :
        CommunityEvent(true) {
        override val name: String = "action_dislike_moment"
    }

    data class ActionFavoriteMoment(
        val moment: Feed,
        val type: String = MyViewModel.FEED_TAB,
        val after: (Feed?, String?) -> Unit = { _, _ -> }
    ) : CommunityEvent(true) {
        override val name: String = "action_save_moment"
    }

    /**
     * parent defaults to null; after is typed to receive a nullable ListCommentsResponse and
     * String.
     */
    data class ActionLikeComment(
        val comment: Comment,
        val parent: Comment? = null,
        val after: (ListCommentsResponse?, String?) -> Unit = { _, _ -> },
    ) :
        CommunityEvent(true) {
        override val name: String = "action_like_comment"
    }

    /**
     * Unlike ActionLikeComment, this carries a Feed and a CommentCard instead of Comment objects,
     * and it has no callback.
     */
    data class ActionFastLikeComment(
        val feed: Feed,
        val commentCard: CommentCard
    ) : CommunityEvent(true) {
        override val name: String = "ActionFastLikeComment"
    }

    /**
     * question defaults to empty; after is typed to receive a nullable CommunityChat and String.
     */
    data class ActionAskKimiChat(val moment: Feed, val question: String = "",
                            val after: (CommunityChat?, String?) -> Unit = {_, _->}) :
        CommunityEvent(true) {
        override val name: String = "action_ask_kimi_chat"
    }

    /**
     * A plain class with no fields, so equals falls back to identity and every instance is
     * distinct. CommunityDetailEvent.FollowEvent is a separate type with its own name.
     */
    class FollowEvent : CommunityEvent(true) {
        override val name: String
            get() = "followEvent"
    }

    /**
     * isShow is required; feedState and type default to null.
     */
    class MoreMenuEvent(
        val isShow: Boolean,
        val feedState: String? = null,
        val type: OtherProfileViewModel.MoreMenuType? = null
    ) : CommunityEvent(true) {
        override val name: String
            get() = "MoreMenuEvent"
    }

    /**
     * page defaults to empty, and pageArgs defaults to a fresh KimiJsonObject for each event.
     */
    class ComplaintEvent(val text: String, val feedState: String? = null,
                         val page: String = "",
                         val pageArgs: KimiJsonObject = KimiJsonObject()) :
        CommunityEvent() {
        override val name: String
            get() = "ComplaintEvent"
    }

    class BanEvent(val id: String) : CommunityEvent() {
        override val name: String
            get() = "BanEvent"
    }

    /**
     * onSubmit is typed to receive a DislikeItem list and an advice String; by default it does
     * nothing.
     */
    class DislikeReasonsEvent(
        val id: String,
        val advice: String,
        val list: List<DislikeItem>,
        val type: MuteObjectType,
        val onSubmit: (items: List<DislikeItem>, advice: String) -> Unit = { _, _ -> }
    ) :
        CommunityEvent() {
        override val name: String
            get() = "DislikeReasonsEvent"
    }

    class HideDislikeReasonsEvent : CommunityEvent() {
        override val name: String
            get() = "HideDislikeReasonsEvent"
    }

    class ShowHideComplaintEvent(
        val complaint: Complaint
    ) :
        CommunityEvent() {
        override val name: String
            get() = "ShowHideComplaintEvent"
    }

    class LoadMoreLikeEvent : CommunityEvent() {
        override val name: String
            get() = "LoadMoreLikeEvent"
    }

    class LoadMoreFavoriteEvent : CommunityEvent() {
        override val name: String
            get() = "LoadMoreFavoriteEvent"
    }

    class LoadMoreFeedEvent : CommunityEvent() {
        override val name: String
            get() = "LoadMoreFeedEvent"
    }

    /**
     * pinnedId defaults to empty. CommunityDetailEvent.RefreshEvent is a separate type with no
     * payload.
     */
    class RefreshEvent(val pinnedId: String = "") : CommunityEvent() {
        override val name: String
            get() = "RefreshEvent"
    }

    /**
     * Events of the publish screen. Every name starts with PublishPage-, and only Publish passes
     * true to CommunityEvent.
     */
    object PublishPage {
        class Publish(val publishRequest: PublishRequest) : CommunityEvent(true) {
            override val name: String
                get() = "PublishPage-Publish"
        }

        class TakePhoto : CommunityEvent() {
            override val name: String
                get() = "PublishPage-TakePhoto"
        }

        class SelectPhoto : CommunityEvent() {
            override val name: String
                get() = "PublishPage-SelectPhoto"
        }

        /**
         * from and to are Int values carried as-is; the event itself does not check them.
         */
        class ImageDrag(val from: Int, val to: Int) : CommunityEvent() {
            override val name: String
                get() = "PublishPage-ImageDrag"
        }

        class ImageRemove(val image: FileUploadInfo) : CommunityEvent() {
            override val name: String
                get() = "PublishPage-ImageRemove"
        }

        class SaveDraft : CommunityEvent() {
            override val name: String
                get() = "PublishPage-SaveDraft"
        }

        class ClearDraft : CommunityEvent() {
            override val name: String
                get() = "PublishPage-ClearDraft"
        }


        /**
         * SelectTopic and FetchRecommentTopic are data classes, so instances with equal payloads
         * compare equal, unlike the plain classes around them.
         */
        data class SelectTopic(val topic: HashtagItem) : CommunityEvent() {
            override val name: String
                get() = "PublishPage-SelectTopic"
        }

        data class FetchRecommentTopic(val title: String, val text: String) : CommunityEvent() {
            override val name: String
                get() = "PublishPage-FetchRecommentTopic"
        }

        /**
         * An object, so every post of this event is the same single instance with no payload.
         */
        object FetchRawShareChat : CommunityEvent() {
            override val name: String
                get() = "PublishPage-FetchRawShareChat"
        }

    }

    object CommunityFeedTabEvent {
        class ClearSelectUIStateEvent() : CommunityEvent() {
            override val name: String
                get() = "CommunityFeedTabEvent-ClearSelectUIStateEvent"
        }
    }

    /**
     * Events of the detail screen. Every name starts with CommunityDetail-, and only FollowEvent
     * and MuteMoment pass true to CommunityEvent.
     */
    object CommunityDetailEvent {
        class InitRefreshEvent() : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-InitRefreshEvent"
        }

        class RefreshEvent() : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-RefreshEvent"
        }

        /**
         * append is required here, while LoadSubComments defaults its append to false.
         */
        class RefreshCommentEvent(
            val append: Boolean
        ) : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-RefreshCommentEvent"
        }

        /**
         * Carries the page's moment id together with the append flag.
         */
        class RefreshSimilarMomentEvent(
            val pageMomentId: String,
            val append: Boolean,
        ) : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-RefreshCommentEvent"
        }

        class ResetSelectCommentEvent() : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-ResetSelectCommentEvent"
        }

        class FollowEvent : CommunityEvent(true) {
            override val name: String
                get() = "CommunityDetail-FollowEvent"
        }

        /**
         * action is a free-form String; the event places no limit on its values.
         */
        class ActionEvent(val action: String) :
            CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-ActionEvent"
        }

        class MuteMoment : CommunityEvent(true) {
            override val name: String
                get() = "CommunityDetail-MuteMoment"
        }

        /**
         * An object with no payload, so one shared instance is posted each time.
         */
        object FillInput : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-FillInput"
        }

        data class SimilarMomentLikeEvent(
            val momentCard: MomentCard,
        ) : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-SimilarMomentLikeEvent"
        }

        data class SimilarMomentMenuRefresh(
            val pageMomentId: String,
        ) : CommunityEvent() {
            override val name: String
                get() = "CommunityDetail-SimilarMomentMenuRefresh"
        }
    }

    /**
     * Pairs one SelectInterest with a Boolean saying whether it is selected.
     */
    class ReportInterestsEvent(
        val item: SelectInterest,
        val isSelect: Boolean,
    ) : CommunityEvent() {
        override val name: String
            get() = "ReportInterestsEvent"
    }

    /**
     * Carries the same List<SelectInterest> payload as SubmitInterestsEvent; the two differ only
     * by type and name.
     */
    class CancelInterestsSelectEvent(
        val list: List<SelectInterest>,
    ) : CommunityEvent() {
        override val name: String
            get() = "CancelInterestsSelectEvent"
    }

    class SubmitInterestsEvent(
        val list: List<SelectInterest>,
    ) : CommunityEvent() {
        override val name: String
            get() = "SubmitInterestsEvent"
    }

    object SunRoofEvent {

        /**
         * Carries only a uid String; its name uses the SunRoofEvent- prefix.
         */
        class MarkReadFollow(
            val uid: String
        ): CommunityEvent() {
            override val name: String
                get() = "SunRoofEvent-MarkReadFollow"
        }

        class RetryFollowFeedsEvent() : CommunityEvent() {
            override val name: String
                get() = "SunRoofEvent-RetryUnreadFollowFeedsEvent"
        }
    }

    /**
     * Holds a single event with no payload; its name uses the TopicEvent- prefix.
     */
    object TopicEvent {
        class ResetSelectedTopic : CommunityEvent() {
            override val name: String
                get() = "TopicEvent-ResetSelectedTopic"
        }
    }

}
