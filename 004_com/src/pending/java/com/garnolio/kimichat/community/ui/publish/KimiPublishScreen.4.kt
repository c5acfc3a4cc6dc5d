/*
 * Builds the pieces of the publish screen as lazy-list entries. Each LazyListScope extension adds
 * one item and hands its arguments, plus the item's scope, to a matching content function.
 * AtBotItem draws one tappable row with a round avatar and a name. KimiPublishScreenViewModel
 * supplies the PublishViewModel, backed by a DraftManager for the given draft key. The four Int
 * helpers return either the receiver or its negation.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.MentionedUser
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.community.publish.PublishViewModel
import com.garnolio.kimichat.community.ui.common.widget.clipInnerBorder
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.clickMask
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Renders one selectable bot entry: a 28 dp avatar followed by the bot's name, on the primary
 * background, with the whole row reporting taps through atBotItemClick.
 */
@Composable
private fun AtBotItem(
    icon: String,
    name: String,
    onClick: () -> Unit,
) {
    // Keyed on Unit, so the effect starts once when the row enters composition and is not
    // restarted if name later changes; atBotItemEffect must return the DisposableEffectResult the
    // block requires.
    DisposableEffect(Unit) {
        atBotItemEffect(name, this)
    }
    // Click handling sits before padding in the modifier chain, so the padded area is tappable
    // too; heightIn keeps the row at least 44 dp tall even with short content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(KimiComposeTheme.colors.bgPrimary)
            .clickMask { atBotItemClick(onClick, name) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The light grey background is painted behind the avatar and shows while the image loads;
        // Crop fills the square without stretching the picture.
        AsyncImage(
            model = icon,
            contentDescription = "kimi bot头像",
            modifier = Modifier.clipInnerBorder(CircleShape, color = Color.Unspecified)
                .background(Color(0xFFF5F5F5))
                .size(28.dp),
            contentScale = ContentScale.Crop
        )
        KimiText(
            text = name,
            modifier = Modifier.padding(start = 8.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.uiB2
        )
    }
}

private fun LazyListScope.topicItem(
    model: PublishViewModel.PublishModel,
    addTopic: () -> Unit,
    selectedTopicClick: () -> Unit,
    recommentTopicClick: (HashtagItem) -> Unit
) {
    // The fixed key "topicItem" lets the lazy list keep this item's state when entries before it
    // appear or disappear, unlike the unkeyed items below.
    item(key = "topicItem") {
        topicItemContent(
            model,
            addTopic,
            recommentTopicClick,
            selectedTopicClick,
            this
        )
    }
}

private fun LazyListScope.imageItem(
    modifier: Modifier = Modifier,
    imageList: List<FileUploadInfo>,
    listChanged: (fromIndex: Int, toIndex: Int) -> Unit = { fromIndex: Int, toIndex: Int ->
    },
    addImage: () -> Unit,
    onDragStart: () -> Unit,
    onDragEnd: () -> Unit,
    onRemove: (FileUploadInfo) -> Unit,
    previewImage: (ImagePreviewRoute) -> Unit = {
    }
) {
    // Added without a key, so the list identifies this item by its position.
    item {
        imageItemContent(
            modifier,
            imageList,
            onDragStart,
            onDragEnd,
            listChanged,
            onRemove,
            addImage,
            this
        )
    }
}

private fun LazyListScope.shareChatItem(
    modifier: Modifier,
    model: PublishViewModel.PublishModel,
    previewShatCard: (shatId: String) -> Unit,
    previewRawShat:() -> Unit,
    okcPublishedVersion:String="",
    okcTargetPublishVersion:String="",
    showSheetChanged: (show: Boolean) -> Unit,
    previewImage: (ImagePreviewRoute) -> Unit = {

    }
) {
    item {
        shareChatItemContent(
            modifier,
            model,
            previewShatCard,
            previewImage,
            previewRawShat,
            okcTargetPublishVersion,
            okcPublishedVersion,
            this
        )
    }
}

/**
 * When the caller omits currentMentionedUsers, each call creates a new empty mutable list;
 * onFocusChange falls back to contentItemFocus.
 */
private fun LazyListScope.contentItem(
    modifier: Modifier,
    focusRequester: FocusRequester,
    showAtBotList: Boolean,
    fromShareChat: Boolean = false,
    contentTextFieldState:TextFieldState,
    currentMentionedUsers: MutableList<MentionedUser> = mutableListOf<MentionedUser>(),
    atList: List<MentionedUser> = emptyList<MentionedUser>(),
    onFocusChange: (Boolean) -> Unit = ::contentItemFocus
) {
    item {
        // Arguments are passed by name, so their order here does not have to match the parameter
        // order of contentItemContent.
        contentItemContent(
            requester = focusRequester,
            state = contentTextFieldState,
            showAtBotList = showAtBotList,
            modifier = modifier,
            onFocusChange = onFocusChange,
            fromShareChat = fromShareChat,
            atList = atList,
            currentMentionedUsers = currentMentionedUsers,
            this
        )
    }
}

private fun LazyListScope.titleItem(
    modifier: Modifier,
    titleTextFieldState:TextFieldState
) {
    item {
        titleItemContent(
            modifier,
            titleTextFieldState,
            this
        )
    }
}

@Composable
private fun KimiPublishScreenViewModel(
    route: MainPages.KimiPublishRoute,
    draftKey: String,
): PublishViewModel {
    // The factory lambda runs only when the current ViewModelStoreOwner has no PublishViewModel
    // yet, so later recompositions with a different route or draftKey reuse the existing instance.
    return viewModel {
        PublishViewModel(route, DraftManager(draftKey, KimiDatabase.instance()))
    }
}

/**
 * Returns the receiver unchanged, so 7 stays 7.
 */
private fun Int.kimiPublishScreenIdentity(): Int = this

/**
 * Returns the negated receiver, so 7 becomes -7; kimiPublishScreenNegateSecond computes the same
 * result.
 */
private fun Int.kimiPublishScreenNegateFirst(): Int = -this

private fun Int.kimiPublishScreenNegateSecond(): Int = -this

private fun Int.kimiPublishScreenIdentityLast(): Int = this
