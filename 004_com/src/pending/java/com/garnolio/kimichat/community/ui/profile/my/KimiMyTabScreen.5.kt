/*
 * Builds the My tab screen by turning its inputs into callbacks and handing them to the tab
 * content. Each lambda captures the navigation controller, view model, coroutine scope, event
 * function or state it needs and forwards its arguments to a matching handler. The card callbacks
 * are gathered by rememberCardContentState and the footer callbacks by
 * rememberProfileCardFooterState. Both results go to MyTabContent, along with the profile
 * handlers, the four paging and refresh dispatchers, the sheet-close action and the tab-change
 * handler.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.type.v1.CommentPreset
import com.garnolio.kimi.proto.moment.type.v1.Link
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.community.ui.common.widget.rememberCardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.route.safePopBackStack
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KFunction

/*
 * Wires the My tab's card, footer and profile callbacks and hands them to the tab content.
 */
@Composable
private fun KimiMyTabScreenContent(
    controller: NavHostController,
    model: MyViewModel,
    scope: CoroutineScope,
    function: KFunction<*>,
    modifier: Modifier,
    myModel: MyViewModel.MyModel,
    state: State<*>,
    mutableState: KimiMutableState<*>
) {
    val onFeedToggle = { feed: Feed, checked: Boolean ->
        handleFeedToggle(controller, state, feed, checked)
    }
    // Only the chat handler gets both the view model and the coroutine scope, so any chat click
    // work that must run asynchronously has to go through here.
    val chatActionHandler = { feed: Feed, index: Int, clickType: CommunityChat.ChatClickType ->
        handleChatClick(model, scope, controller, state, feed, index, clickType)
    }
    // The two text handlers take the same types in opposite orders, (text, feed) here and (feed,
    // text) below, so each lambda's parameter order must match the callback it is passed to.
    val textHandler = { text: String, feed: Feed ->
        handleFeedText(function, state, text, feed)
    }
    val feedTextHandler = { feed: Feed, text: String ->
        handleFeedString(controller, state, feed, text)
    }
    val idHandler = { id: Long ->
        handleIdClick(controller, id)
    }
    val indexedHandler = { feed: Feed, index: Int, text: String ->
        handleFeedIndexed(controller, state, feed, index, text)
    }
    val previewHandler = { feed: Feed, url: String, route: ImagePreviewRoute, index: Int ->
        openImagePreview(controller, feed, url, route, index)
    }
    val linkHandler = { link: Link ->
        openLink(controller, link)
    }
    val imagePreviewSharer = { feed: Feed, action: PreviewBottomAction, previewState: ImagePreviewState ->
        handlePreviewAction(controller, feed, action, previewState)
    }
    // The first parameter keeps its default value
    val cardState = rememberCardContentState(
        onFeedToggle = onFeedToggle,
        onChatClick = chatActionHandler,
        onText = textHandler,
        onFeedText = feedTextHandler,
        onIdClick = idHandler,
        onIndexedClick = indexedHandler,
        onImagePreview = previewHandler,
        onLinkClick = linkHandler,
        onPreviewAction = imagePreviewSharer
    )
    // Unlike the card text handler above, the footer text handlers get the event function but not
    // the screen state.
    val footerTextHandler = { text: String, feed: Feed ->
        handleFooterText(function, text, feed)
    }
    val footerSecondTextHandler = { text: String, feed: Feed ->
        handleFooterSecondText(function, text, feed)
    }
    val footerFeedHandler = { feed: Feed ->
        handleFooterFeed(controller, state, feed)
    }
    val commentHandler = { feed: Feed, comment: CommentCard ->
        openComment(controller, state, feed, comment)
    }
    val commentEventHandler = { feed: Feed, comment: CommentCard ->
        handleCommentEvent(function, feed, comment)
    }
    val presetHandler = { feed: Feed, preset: CommentPreset ->
        openCommentPreset(controller, feed, preset)
    }
    // The first parameter keeps its default value
    val footerState = rememberProfileCardFooterState(
        onText = footerTextHandler,
        onSecondText = footerSecondTextHandler,
        onFeedClick = footerFeedHandler,
        onCommentClick = commentHandler,
        onCommentEvent = commentEventHandler,
        onPresetClick = presetHandler
    )
    val profileTextHandler = { text: String ->
        handleProfileText(controller, state, text)
    }
    // The two profile actions differ only in that the second also gets the profile model.
    val profileAction = {
        handleProfileAction(controller, state)
    }
    val profileModelAction = {
        handleProfileModelAction(controller, myModel, state)
    }
    // Only this handler receives the mutable state, so updates to it from the profile go through
    // dispatchProfileUpdate.
    val actionEvent = {
        dispatchProfileUpdate(myModel, state, mutableState)
    }
    // The event function is cast to a one-argument function when the lambda runs, not when it is
    // built; a function of another arity fails with ClassCastException only on the first load-more
    // or refresh call.
    @Suppress("UNCHECKED_CAST")
    val feedHandler = {
        (function as (Any) -> Unit)(CommunityEvents.LoadMoreFeedEvent())
    }
    @Suppress("UNCHECKED_CAST")
    val likeHandler = {
        (function as (Any) -> Unit)(CommunityEvents.LoadMoreLikeEvent())
    }
    @Suppress("UNCHECKED_CAST")
    val favoriteHandler = {
        (function as (Any) -> Unit)(CommunityEvents.LoadMoreFavoriteEvent())
    }
    @Suppress("UNCHECKED_CAST")
    val refreshHandler = {
        (function as (Any) -> Unit)(CommunityEvents.RefreshEvent())
    }
    // StainWrapper.pop(true) is called before the back stack is popped, so it runs while this
    // screen is still the current destination.
    val sheetAction = {
        StainWrapper.pop(true)
        controller.safePopBackStack()
    }
    // Tab changes go only to the view model and do not touch the navigation controller.
    val onTabSelected = { tab: Int ->
        handleProfileTabChange(model, tab)
    }
    // Arguments are positional and the four paging and refresh lambdas share the type () -> Unit,
    // so swapping any two of them compiles without error but sends the wrong event.
    MyTabContent(
        modifier, controller, myModel, profileTextHandler, profileAction, profileModelAction, actionEvent,
        footerState, cardState, feedHandler, likeHandler, favoriteHandler, refreshHandler, sheetAction,
        onTabSelected
    )
}
