/*
 * Renders a chat block that holds a presentation outline as a bordered card no taller than 410dp.
 * The block's artifact JSON is parsed once into a PPTModel, and that one snapshot feeds both a
 * header row and a scrolling list of the title and chapters. The header can open a preview route,
 * passing the model re-encoded as JSON, or copy the model to the clipboard. Its icons are drawn
 * transparent while the message streams. The list is built in reverse so the newest chapter sits
 * at index 0, and only that item, or the title before any chapter exists, gets the fading text
 * effect during streaming.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.Chapter
import com.garnolio.kimichat.chat.model.PPTModel
import com.garnolio.kimichat.chat.model.copyToClipboard
import com.garnolio.kimichat.chat.model.jsonToPPTModel
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.markdown.compose.utils.TextAlphaRender
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.expand
import kimi.shared.generated.resources.copy
import kimi.shared.generated.resources.ppt_outline
import kimi.shared.generated.resources.ppt_slide_brief
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ArtifactPPTBlock(block: Block) {
    val localMessageUIData = LocalMessageUIData.current
    // Keyed on the raw artifact content, so the JSON is parsed again only when the streamed text
    // changes, not on every recomposition.
    val pptModelProvider = remember(block.artifact.content) {
        derivedStateOf { jsonToPPTModel(block.artifact.content) }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 410.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)),
    ) {
        // Header and content get the same parsed value, so the preview and copy actions always act
        // on the outline the list is showing.
        PPTHeader(localMessageUIData, pptModelProvider.value)
        PPTContent(localMessageUIData, pptModelProvider.value)
    }
}

@Composable
private fun PPTHeader(messageUIData: MessageUIData, pptModel: PPTModel) {
    val navController = LocalNavHostController.current
    Row(
        modifier = Modifier
            .height(42.dp)
            .background(KimiComposeTheme.colors.bgSecondary)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text = stringResource(Res.string.ppt_outline),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.markdownB3ContentEmphasized
        )
        Spacer(modifier = Modifier.weight(1f))
        val iconSize = 20.dp
        val iconTint = KimiComposeTheme.colors.labelsSecondary
        // Alpha only changes visibility, not size, so the header row keeps the same layout when
        // streaming ends and the icons appear.
        val iconAlpha = if (messageUIData.isStreaming) 0f else 1f
        Icon(
            painter = painterResource(Res.drawable.expand),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .alpha(iconAlpha)
                .kimiClick {
                    // The whole outline is serialized into the route argument, so the preview
                    // screen gets a copy of this snapshot rather than following later streamed
                    // updates.
                    navController.safeNavigate(
                        MainPages.PPTPreviewRoute(pptModel = KimiJson.encode(pptModel))
                    )
                },
            tint = iconTint
        )

        Icon(
            painter = painterResource(Res.drawable.copy),
            contentDescription = null,
            modifier = Modifier
                .size(iconSize)
                .alpha(iconAlpha)
                .kimiClick {
                    // Copies whatever model this composition received, so during streaming it
                    // copies the partial outline parsed so far.
                    pptModel.copyToClipboard()
                },
            tint = iconTint
        )
    }
}

@Composable
private fun PPTContent(messageUIData: MessageUIData, pptModel: PPTModel) {
    // The initial index is the chapter count, which is the index of the title item that follows
    // the reversed chapters. With 3 chapters, indices 0–2 are chapters and 3 is the title, so the
    // list starts at the title. rememberSaveable applies this only once and restores the scroll
    // position after recreation, so later chapter counts do not move it.
    val lazyListState = rememberSaveable(saver = LazyListState.Saver) {
        LazyListState(pptModel.chapters.size)
    }
    // reverseLayout draws index 0 at the bottom. The newest chapter therefore lands at the bottom
    // and the title, declared last, at the top, which restores top-to-bottom reading order.
    LazyColumn(
        state = lazyListState,
        reverseLayout = true,
    ) {
        // item的index reverse一下, 最近写入的在index 0, 可以方便alpha渐变动画
        itemsIndexed(
            items = pptModel.chapters.reversed(),
            contentType = { index, _ -> index }
        ) { index, chapter ->
            PPTChapterItem(chapter, messageUIData.isStreaming && index == 0)
        }
        item {
            // The title fades only while streaming and before the first chapter arrives; after
            // that, the fade moves to the chapter at index 0.
            PPTTitle(pptModel.outline.pptTitle, messageUIData.isStreaming && pptModel.chapters.isEmpty())
        }
    }
}

/**
 * enableAlpha goes straight to TextAlphaRender.buildWithAlpha as its enable flag; the default of
 * false renders the title without the effect.
 */
@Composable
fun PPTTitle(title: String, enableAlpha: Boolean = false) {
    KimiText(
        text = TextAlphaRender.buildWithAlpha(
            defaultTextColor = KimiComposeTheme.colors.labelsPrimary,
            enable = enableAlpha,
            content = AnnotatedString(title),
        ),
        modifier = Modifier.padding(16.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT1
    )
}

/**
 * Draws one chapter as a divider followed by its title and, for each slide, the slide title, a
 * fixed brief label and the slide content. Every text in the chapter uses the same enableAlpha
 * flag, so the whole chapter fades together.
 */
@Composable
fun PPTChapterItem(chapter: Chapter, enableAlpha: Boolean = false) {
    Column(
        modifier = Modifier,
    ) {
        // The divider is drawn above each chapter, so in the reversed list it also separates the
        // topmost chapter from the title.
        HorizontalDivider(
            thickness = 0.5.dp, color = KimiComposeTheme.colors.separatorsS1,
        )
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            KimiText(
                text = TextAlphaRender.buildWithAlpha(
                    defaultTextColor = KimiComposeTheme.colors.labelsPrimary,
                    enable = enableAlpha,
                    content = AnnotatedString(chapter.chapterTitle),
                ),
                modifier = Modifier.padding(bottom = 12.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT1
            )
            // Slides are composed eagerly in model order inside the lazy item; a chapter with no
            // slides shows only its title.
            chapter.slides.forEach { slide ->
                KimiText(
                    text = TextAlphaRender.buildWithAlpha(
                        defaultTextColor = KimiComposeTheme.colors.labelsPrimary,
                        enable = enableAlpha,
                        content = AnnotatedString(slide.slideTitle),
                    ),
                    modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiT2Emphasized
                )
                // The label text comes from resources and is identical for every slide; it is
                // wrapped in the same alpha render so it fades along with the slide's own text.
                KimiText(
                    text = TextAlphaRender.buildWithAlpha(
                        defaultTextColor = KimiComposeTheme.colors.labelsPrimary,
                        enable = enableAlpha,
                        content = AnnotatedString(stringResource(Res.string.ppt_slide_brief)),
                    ),
                    modifier = Modifier.padding(start = 16.dp, bottom = 4.dp),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KimiComposeTheme.typography.uiB1
                )
                // The tertiary colour is given both as the render's default colour and as the text
                // colour, so slide content keeps the same colour whether or not the fade is
                // enabled.
                KimiText(
                    text = TextAlphaRender.buildWithAlpha(
                        defaultTextColor = KimiComposeTheme.colors.labelsTertiary,
                        enable = enableAlpha,
                        content = AnnotatedString(slide.slideContent),
                    ),
                    modifier = Modifier.padding(start = 16.dp, bottom = 12.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiB1
                )
            }
        }
    }
}
