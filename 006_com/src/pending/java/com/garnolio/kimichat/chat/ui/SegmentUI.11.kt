/*
 * Draws one section of a chat message zone by branching on the section's view string. A "cmpl"
 * section becomes a selectable TextSection, whose text may be swapped for the first welcome
 * greeting. Every other view is drawn inside DisableSelection and routed to its own composable.
 * A/B config values pick the search layout and decide whether video cards show.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.ui.section.CalcSection
import com.garnolio.kimichat.chat.ui.section.ResearchReAnswerSection
import com.garnolio.kimichat.chat.ui.section.ResearchSection
import com.garnolio.kimichat.chat.ui.section.SearchSection
import com.garnolio.kimichat.chat.ui.section.SearchSectionV2
import com.garnolio.kimichat.chat.ui.section.SearchSectionV3
import com.garnolio.kimichat.chat.ui.section.TextSection
import com.garnolio.kimichat.chat.ui.section.VideoSection
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.markdown2.markdownTypography
import com.garnolio.kimichat.markdown2.state.MarkdownTypography
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Both the position sectionIndex and the section's own index are passed in. The streaming check
 * uses sectionIndex, while the TextSection id uses section.index.
 */
@Composable
fun DrawSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    messageItem: MessageItem = MessageItem(content = "Hello, Kimi!"),
    typography: MarkdownTypography? = markdownTypography(),
    itemIndex: Int,
    sectionIndex: Int,
    zone: Segment.Zone,
    section: Segment.Zone.Section,
    onEvent: (Event) -> Unit,
) {
    // Only this branch leaves text selectable, because the other views sit inside
    // DisableSelection.
    if (section.view == "cmpl") {
        Box(modifier) {
            // On the welcome message the first server greeting replaces the section text, if present
            val text = if (messageItem.isWelcomeMessage()
                && !model.isKimiPlusChat()
                && KimiABConfigs.homeCasesGroup.value == KimiABVariable.HomeCases.Group.V1.value
            ) {
                // The greeting is used only when the list is non-empty and its first entry has
                // text. An empty list or blank first greeting falls back to section.cmpl.
                val greetings = WelcomeServiceManager.greetings.value.greetings
                if (greetings.isNotEmpty() && greetings[0].text.isNotEmpty()) greetings[0].text else section.cmpl
            } else {
                section.cmpl
            }
            // The id joins the message id, zone index and section index, so message "m1", zone 0,
            // section 2 gives "m1_0_2". The settle animation runs only while this section is the
            // one streaming and the message is still streaming or canceling.
            TextSection(
                model,
                messageItem,
                typography,
                itemIndex,
                zone.index,
                sectionIndex,
                text,
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 16f,
                enableLongClick = zone.enableLongClick,
                shouldAnimateSettle = messageItem.contents.isSectionStreaming(zone, sectionIndex) && messageItem.isStreamingOrCancelingMessage(),
                id = "${messageItem.id}_${zone.index}_${section.index}",
                onEvent = onEvent
            )
        }
    } else {
        // A view string matching none of the cases below draws nothing.
        DisableSelection {
            when (section.view) {
                "research_reanswer" -> {
                    ResearchReAnswerSection(
                        model, messageItem, section.research_reanswer, onEvent
                    )
                }
                "search_plus" -> {
                    // When needSearch() is false nothing is drawn. A group value other than V0, V1
                    // or V2 also draws nothing, and only the V0 layout receives onEvent.
                    if (section.needSearch()) {
                        when(KimiABConfigs.getSearchBrowserGroup()) {
                            KimiABVariable.SearchBrowserGroup.Group.V0.value -> SearchSection(
                                modifier, model, messageItem, section, onEvent
                            )
                            KimiABVariable.SearchBrowserGroup.Group.V1.value -> SearchSectionV2(
                                modifier, model, messageItem, section
                            )
                            KimiABVariable.SearchBrowserGroup.Group.V2.value -> SearchSectionV3(
                                modifier, model, messageItem, section
                            )
                        }
                    }
                }
                "tool_calc" -> {
                    CalcSection(modifier, messageItem, zone, section)
                }
                "research" -> {
                    // With three sections in the zone, sectionIndex 2 is the last one.
                    val isLast = sectionIndex == zone.sections.size - 1
                    ResearchSection(
                        Modifier.padding(horizontal = 16.dp), model, messageItem, section.research, onEvent
                    )
                    // Finished research with no answer yet: show an empty streaming text section
                    if (isLast && messageItem.isStreamingOrCancelingMessage() && !messageItem.hasCMPLSection() && section.research.isDone()) {
                        Box(modifier) {
                            // The placeholder gets empty text and an empty id, and passes no
                            // color, font size or onEvent, unlike the cmpl branch.
                            TextSection(
                                model,
                                messageItem,
                                typography,
                                itemIndex,
                                zone.index,
                                sectionIndex,
                                "",
                                shouldAnimateSettle = true,
                                id = ""
                            )
                        }
                    }
                }
                "video_cards" -> {
                    // Video cards are hidden entirely unless showInsertVideo() returns true.
                    if (KimiABConfigs.showInsertVideo()) {
                        VideoSection(
                            model, messageItem, section, onEvent
                        )
                    }
                }
            }
        }
    }
}
