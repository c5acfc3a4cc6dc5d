package com.garnolio.kimichat.route.model

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The pages of the app as type-safe navigation routes (navigation-compose `composable<Route>` /
 * `navigate(Route(...))`). Every route extends [BaseRoute], which carries the page that asked for
 * the navigation ([BaseRoute.from], for login tracking) and whether the target needs a signed-in
 * user ([BaseRoute.needLogin]; KimiRouter asks for login first when it is set).
 *
 * Only plain values (strings, numbers, booleans, string lists) travel in a route; bigger objects
 * go through a cache (CommunityDataCenter) and only the cache key is put into the route.
 */
object MainPages {

    /**
     * from and needLogin are body properties with initializers, not constructor parameters. They
     * are still serialized with every subclass, so a value set with apply before navigating
     * travels in the route.
     */
    @Serializable
    open class BaseRoute {
        /** The page the navigation starts from; passed on to the login page as its source. */
        var from: String = ""

        /** Navigating through KimiRouter requests a login first when this is set. */
        var needLogin: Boolean = true
    }

    // ------------------------------------------------------------------ main

    /**
     * The main chat page. [uri] is a deep link for the main page to handle once (see
     * consumeDeepLink, which keys the "consumed" flag on [id]); [initTabFlag] selects the tab the
     * main page opens with.
     */
    @Serializable
    data class MainRoute(
        val uri: String = "",
        val initTabFlag: String = "",
        val id: String = UUID.randomUUID().toString(),
    ) : BaseRoute()

    // ------------------------------------------------------------------ login

    @Serializable
    data object PageLogin : BaseRoute() {
        /**
         * Login pages must open without a login. Otherwise KimiRouter would ask for a login before
         * showing the login page itself.
         */
        init {
            needLogin = false
        }
    }

    /**
     * A data object is a single shared instance. This init runs once, and a from set on it stays
     * for later navigations until it is set again.
     */
    @Serializable
    data object QRCodePageLogin : BaseRoute() {
        init {
            needLogin = false
        }
    }

    /** Where the phone login page was opened from; [type] is the value carried in the route. */
    enum class PhoneLoginFrom(val type: String) {
        /**
         * type, not the enum name, is the string that PhoneLoginRoute.type carries. Compare routes
         * against these values.
         */
        Normal("normal"),
        OneClick("one_click"),
    }

    /**
     * needLogin is set to false in init because it is not a constructor parameter. A caller that
     * sets it back to true sends KimiRouter to login first.
     */
    @Serializable
    data class PhoneLoginRoute(val type: String = "") : BaseRoute() {
        init {
            needLogin = false
        }
    }

    /** Binding or re-binding the phone number; [type] names the step ("rebind_verify", "rebind_bindnew"). */
    @Serializable
    data class KimiBindRebind(val type: String = "") : BaseRoute()

    /**
     * needLogin keeps its default of true, so KimiRouter asks for a login before this page, unlike
     * SmsInputRoute.
     */
    @Serializable
    data class KimiBindRebindVerify(
        val method: String = "",
        val phone: String = "",
        val countryCode: String = "",
    ) : BaseRoute()

    /** The page that asks for the SMS code sent to [phone]. */
    @Serializable
    data class SmsInputRoute(
        val phone: String = "",
        val countryCode: String = "",
        val phoneType: String = "",
    ) : BaseRoute() {
        /**
         * The SMS page is reached during login, so it cannot require one.
         */
        init {
            needLogin = false
        }
    }

    /**
     * All three parameters are strings. Named arguments keep phone, countryCode and phoneType from
     * being swapped.
     */
    fun buildSmsInputRoute(phone: String, countryCode: String, phoneType: String): SmsInputRoute =
        SmsInputRoute(phone = phone, countryCode = countryCode, phoneType = phoneType)

    // ------------------------------------------------------------------ settings

    @Serializable
    data object PageSetting : BaseRoute()

    /**
     * These settings objects keep the default needLogin = true. Like every data object route, each
     * is one shared instance, so a from assigned to it persists.
     */
    @Serializable
    data object PageSettingProfile : BaseRoute()

    @Serializable
    data object PageAccountSafety : BaseRoute()

    @Serializable
    data object PageAccountProfile : BaseRoute()

    @Serializable
    data object PageAvatarCrop : BaseRoute()

    @Serializable
    data object PageDebug : BaseRoute()

    @Serializable
    data object PageABTest : BaseRoute()

    @Serializable
    data object PageSettingTheme : BaseRoute()

    @Serializable
    data object PageSettingFontScale : BaseRoute()

    @Serializable
    data object PageSettingLanguage : BaseRoute()

    @Serializable
    data object PageSettingPush : BaseRoute()

    @Serializable
    data object PageSettingGeneral : BaseRoute()

    @Serializable
    data object PageSettingMemory : BaseRoute()

    @Serializable
    data object PageAbout : BaseRoute()

    @Serializable
    data object ThirdBizAuthManagement : BaseRoute()

    @Serializable
    data object SnippetSettingRoute : BaseRoute()

    /** The feedback page: where it was opened from, the feedback type and a preset tag. */
    @Serializable
    data class SettingFeedbackRoute(
        val enterFrom: String = "",
        val type: String = "",
        val tag: String = "",
    ) : BaseRoute()

    /** Voice selection; [shareToneId] is a voice shared with the user, the source page goes in [BaseRoute.from]. */
    @Serializable
    data class VoiceSelectRoute(val shareToneId: String = "") : BaseRoute()

    /**
     * from is not a constructor parameter, so it is set after construction. It defaults to
     * "setting_page" here rather than to the empty BaseRoute default.
     */
    fun buildVoiceSelectRoute(shareToneId: String = "", from: String = "setting_page"): VoiceSelectRoute =
        VoiceSelectRoute(shareToneId).apply { this.from = from }

    // ------------------------------------------------------------------ web pages

    /**
     * An in-app web page. [eventId] identifies the page in the KIMI_WEB_PAGE_LOADED event, so the
     * opener can tell when this very page has loaded.
     */
    @Serializable
    data class KimiCommonWebPageRoute(
        val url: String = "",
        val eventId: String = "",
        val showTitleBar: Boolean = true,
    ) : BaseRoute()

    /** A web page opened from a community moment; [title] also keys the page. */
    @Serializable
    data class CommunityWebRoute(
        val title: String = "",
        val url: String = "",
        val momentId: String = "",
    ) : BaseRoute()

    // ------------------------------------------------------------------ community

    /** The community home; [topMomentId] is pinned at the top of the feed. */
    @Serializable
    data class CommunityRoute(val topMomentId: String = "") : BaseRoute()

    /**
     * A moment's detail page. The moment itself is looked up in CommunityDataCenter by [cacheId]
     * (falling back to loading [originId]); [action] is the MomentUIState action to run on open
     * (go to comments, write a comment), [pinnedCommentId] the comment to show first,
     * [presetCommentId] a preset to put into the comment box, [backTab] the main-page tab to go
     * back to.
     */
    @Serializable
    data class CommunityMomentDetailRoute(
        val originId: String = "",
        val cacheId: Int = 0,
        val action: String = "",
        val pinnedCommentId: String = "",
        val presetCommentId: String = "",
        val backTab: String = "",
    ) : BaseRoute()

    /**
     * Parameter names differ from the route fields: state goes to action, openCommentId to
     * pinnedCommentId, and focusCommentId to presetCommentId. A null comment id becomes "", the
     * same as leaving it out. momentCacheKey 0 equals the route's own default.
     */
    fun buildCommunityMomentDetailPage(
        momentId: String,
        momentCacheKey: Int = 0,
        state: String = "",
        openCommentId: String? = null,
        focusCommentId: String? = null,
        backTab: String = "",
    ): CommunityMomentDetailRoute = CommunityMomentDetailRoute(
        originId = momentId,
        cacheId = momentCacheKey,
        action = state,
        pinnedCommentId = openCommentId.orEmpty(),
        presetCommentId = focusCommentId.orEmpty(),
        backTab = backTab,
    )

    /** A community chat; [navArgs] is the CommunityDataCenter navigation-cache key of the chat. */
    @Serializable
    data class CommunityChatRoute(
        val navArgs: String = "",
        val fromPage: String = "",
    ) : BaseRoute()

    /**
     * navArgs is only the cache key. The chat must already be in CommunityDataCenter under that
     * key when the route is opened.
     */
    fun buildCommunityChatPage(navArgs: String, fromPage: String = ""): CommunityChatRoute =
        CommunityChatRoute(navArgs = navArgs, fromPage = fromPage)

    /** Followings / followers of a user; [type] is FollowViewModel's list type. */
    @Serializable
    data class CommunityFollowRoute(
        val uid: String = "",
        val name: String = "",
        val type: String = "",
    ) : BaseRoute()

    fun buildCommunityFollowPage(uid: String, name: String, type: String): CommunityFollowRoute =
        CommunityFollowRoute(uid = uid, name = name, type = type)

    /**
     * topicId is a Long, so a topic id given as a string elsewhere must be converted before
     * building this route.
     */
    @Serializable
    data class CommunityTopicFeedListRoute(
        val topicId: Long = 0L,
        val backTab: String = "",
    ) : BaseRoute()

    /** Picking a topic for a new moment; [selectedTopicId] is the topic chosen so far. */
    @Serializable
    data class CommunityTopicListRoute(val selectedTopicId: Long = 0L) : BaseRoute()

    @Serializable
    data class KimiOtherProfileRoute(val userId: String = "") : BaseRoute()

    /** The user's own profile; [source] is the page that opened it. */
    @Serializable
    data class KimiMyRoute(val source: String = "") : BaseRoute()

    @Serializable
    data class KimiUserAvatarPreviewRoute(
        val userId: String = "",
        val avatar: String = "",
    ) : BaseRoute()

    @Serializable
    data class KimiEditUserProfileRoute(
        val userId: String = "",
        val bio: String = "",
        val avatar: String = "",
    ) : BaseRoute()

    /** The users who liked [momentId] (or the senders of a grouped notification, [userIds]). */
    @Serializable
    data class KimiLikeUsersRoute(
        val momentId: String = "",
        val userIds: List<String> = emptyList(),
    ) : BaseRoute()

    @Serializable
    data class KimiComplaintUserMomentRoute(val userId: String = "") : BaseRoute()

    /**
     * Publishing a moment. [topicId] preselects a topic; [fromPage], [chatId] and
     * [fromSegmentIds] say where the shared content comes from, [shareId] is the chat share to
     * publish; the two okc versions are those of an OK Computer deployment (published / to publish).
     */
    @Serializable
    data class KimiPublishRoute(
        val topicId: String = "",
        val fromPage: String = "",
        val chatId: String = "",
        val fromSegmentIds: String = "",
        val shareId: String = "",
        val okcPublishedVersion: String = "",
        val okcTargetPublishVersion: String = "",
    ) : BaseRoute()

    // ------------------------------------------------------------------ chat, previews

    /** Replays a showcase chat. */
    @Serializable
    data class KimiReplayChatRoute(
        val id: String = "",
        val title: String = "",
        val shareId: String = "",
        val remixPrompt: String = "",
        val scenario: Int = 0,
        val via: String = "",
        val trackVia: String = "",
        val url: String = "",
        val agentModeType: Int = 0,
        val kimiplusId: String = "",
    ) : BaseRoute()

    @Serializable
    data class SlidesRoute(
        val id: String = "",
        val url: String = "",
        val chatId: String = "",
        val segmentId: String = "",
    ) : BaseRoute()

    /** A PPT preview; [pptModel] is the JSON of the PPT model. */
    @Serializable
    data class PPTPreviewRoute(val pptModel: String = "") : BaseRoute()

    /** Preview of an artifact block ([artifactBlockId]) of a message; [url] is set for OK Computer previews. */
    @Serializable
    data class PreviewArtifactRoute(
        val artifactType: Int = 0,
        val messageId: String = "",
        val chatSessionId: String = "",
        val artifactBlockId: String = "",
        val shareId: String = "",
        val agentModeType: Int = 0,
        val scenario: String = "",
        val kimiPlusId: String = "",
        val url: String = "",
    ) : BaseRoute()

    /** Preview of an output file of an OK Computer task; [fileType] is a FileType ordinal. */
    @Serializable
    data class PreviewOutputRoute(
        val fileType: Int = 0,
        val chatSessionId: String = "",
        val okcOutputViewFileName: String = "",
        val okcOutputFileUri: String = "",
        val shareId: String = "",
        val agentModeType: Int = 0,
        val scenario: String = "",
        val kimiPlusId: String = "",
    ) : BaseRoute()

    /** Preview of an OK Computer deployment ([id] is the message it belongs to). */
    @Serializable
    data class PreviewDeploymentArtifact(
        val chatId: String = "",
        val shareId: String = "",
        val id: String = "",
        val deployVersion: String = "",
    ) : BaseRoute()

    /**
     * Full-screen preview of a code block (HTML, Mermaid, SVG, ...). [type] selects the renderer,
     * [rawWebKey] keys the web view of the rendered page, [preferredPageIndex] the pager page to
     * open (code or preview).
     */
    @Serializable
    data class CodePreviewData(
        val messageId: String = "",
        val code: String = "",
        val codeLanguage: String = "",
        val type: String = "",
        val title: String = "",
        val rawWebKey: String = "",
        val preferredPageIndex: Int = 0,
        val generateFinished: Boolean = true,
        val softWrap: Boolean = false,
    ) : BaseRoute()
}
