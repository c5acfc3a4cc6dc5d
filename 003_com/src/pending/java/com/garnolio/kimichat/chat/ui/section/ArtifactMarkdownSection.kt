/*
 * Renders one artifact section of a chat message as a rounded card at half the window height. The
 * card holds a header, a markdown excerpt of the artifact, a fading bottom panel with a button,
 * and a loading animation while generation is unfinished. ArtifactMarkdownSection keeps the shown
 * text in remembered state and hands it to Content. Content standardizes that text, parses it into
 * an AST, wraps it in a component model and renders it through Markdown. The card, a transparent
 * overlay and the button all share one click handler that calls preview, which registers the
 * message and then navigates to the artifact preview route.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.composables.core.Icon
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.stream.ArtifactPreviewManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ui.common.widget.parser
import com.garnolio.kimichat.markdown.Markdown
import com.garnolio.kimichat.markdown.MarkdownProviderData
import com.garnolio.kimichat.markdown.markdownExtendedSpans
import com.garnolio.kimichat.markdown.compose.MarkdownComponentModel
import com.garnolio.kimichat.markdown.compose.LocalMarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.config.MarkdownUIConfig
import com.garnolio.kimichat.markdown.compose.elements.CodeLoadingAnimation
import com.garnolio.kimichat.markdown.compose.extendedspans.ExtendedSpans
import com.garnolio.kimichat.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.garnolio.kimichat.markdown.utils.standardizeMarkdown2
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.deep_research_view_full_report
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.in_generating
import kimi.shared.generated.resources.research_report
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.intellij.markdown.ast.ASTNode
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun ArtifactMarkdownSection(
    chatItem: MessageItem,
    section: Segment.Zone.Section,
    chatSessionId: String,
    isGenerateFinish : Boolean,
) {
    val navHostController = LocalNavHostController.current
    val scope = rememberCoroutineScope()
    val markdown = section.artifact.content
    // Remembered without a key, so it starts from the first content seen, and later content
    // reaches it only through the effect below.
    var markdownState by remember { KimiMutableState(markdown) }
    // Restarts on each new content string and reads the length of the currently shown text, not
    // the incoming one. For example, with 800 characters shown, an update to 1500 is taken. A
    // following update to 2000 is ignored because 1500 is not below 1000, so the card keeps a
    // fixed excerpt once it reaches that size.
    LaunchedEffect(markdown) {
        // Streamed content is only taken over while the shown text is still short
        if(markdownState.length < 1000) markdownState = markdown
    }

    // The card, the overlay box and the preview button all use this handler.
    val previewClick: () -> Unit = {
        preview(scope, chatItem, navHostController, section, chatSessionId)
    }


    // Remembered with no keys, so the section index and message captured on first composition stay
    // in use even if later calls pass different ones.
    val providerData = remember { MarkdownProviderData("", 0, section.index, chatItem, callerName = "ArtifactMarkdownSection")  }

    // Clipping comes before the background and border, so both follow the 20dp rounded shape. The
    // padding is applied after the border, so it insets the content rather than the frame.
    Box(
        modifier = Modifier.fillMaxWidth()
            .shadow( elevation = 20.dp, ambientColor = KimiComposeTheme.colors.shadow, spotColor = KimiComposeTheme.colors.shadow)
            .clip(RoundedCornerShape(20.dp))
            .height(getKimiWindowSize().heightDp * 0.5f)
            .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(20.dp))
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
            .kimiClick(onClick = previewClick)
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Header()
            Content(markdownState, providerData, isGenerateFinish)
        }
        // Drawn after the column, this empty full-size box lies over the rendered markdown and
        // sends taps on it to previewClick.
        Box(modifier = Modifier.fillMaxSize().kimiClick(onClick = previewClick))

        // Drawn after the overlay so the button stays on top. Its bottom alignment comes from the
        // modifier built inside this BoxScope.
        PreviewButton(this, Modifier.fillMaxWidth().align(Alignment.BottomCenter), isGenerateFinish, previewClick)
        // Drawn last, so while generation is running the animation sits above the card's other
        // children.
        if(!isGenerateFinish){
            CodeLoadingAnimation()
        }
    }
}


@Composable
private fun Header(){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(painterResource(Res.drawable.document), modifier = Modifier.size(20.dp), tint = KimiComposeTheme.colors.labelsSecondary, contentDescription = null)
        Spacer(modifier = Modifier.width(4.dp))
        KimiText(
            text = stringResource(Res.string.research_report),
            color = KimiComposeTheme.colors.labelsSecondary,
            style = KdcTextStyles.uiT2Emphasized,
        )
    }

}
@Composable
private fun Content(
    markdown: String,
    providerData: MarkdownProviderData,
    isGenerateFinish : Boolean,
){
    // Recomputed only when the text or the finish flag changes. The flag is inverted, so
    // standardization is told the content is still in progress until generation finishes.
    val standardizeMarkdown by remember(markdown, isGenerateFinish) { derivedStateOf {
        markdown.standardizeMarkdown2(!isGenerateFinish)
    } }
    // Keyed on the standardized text, so the tree is rebuilt only when that text actually changes.
    val node: ASTNode by remember(standardizeMarkdown) {
        derivedStateOf { parser.buildMarkdownTreeFromString(standardizeMarkdown) }
    }
    // A new model is created whenever the node changes. It pairs that node with the standardized
    // text from the same composition.
    val markdownComponentModel by remember(node) {
        KimiMutableState(
            MarkdownComponentModel(
                currentMarkdown = standardizeMarkdown,
                node = node,
            )
        )
    }

    // Only this subtree gets the config. It turns on lazy rendering for the main markdown and for
    // images, but not for tables.
    CompositionLocalProvider(
        LocalMarkdownUIConfig provides MarkdownUIConfig(
            lazyMarkdownRenderConfig = MarkdownUIConfig.LazyMarkdownRenderConfig(
                mainMarkdownEnable = true,
                enableLazyImages = true,
                enableLazyTables = false
            )
        )
    ){
        Markdown(
            model = markdownComponentModel,
            providerData = providerData,
            canReuse = true,
            extendedSpans = markdownExtendedSpans {
                // Remembered so the same painter instance is reused across recompositions.
                remember { ExtendedSpans(RoundedCornerSpanPainter()) }
            }
        )
    }
}
@Composable
private fun PreviewButton(
    scope: BoxScope ,
    modifier: Modifier,
    isGenerateFinish : Boolean,
    clickHandler: () -> Unit,
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
       // An 80dp gradient from transparent to the card background, fading out the content that
       // runs under the button.
       Box(modifier = Modifier.height(80.dp).fillMaxWidth().background(Brush.verticalGradient(listOf(Color.Transparent, KimiComposeTheme.colors.bgTertiary))))
       Box(modifier = Modifier.fillMaxWidth().background(KimiComposeTheme.colors.bgTertiary).padding(top = 16.dp)){
           // The click handler is attached in both states, so tapping still opens the preview
           // while the label reads as in progress.
           PrimaryButton(
               modifier = Modifier.fillMaxWidth().background(KimiComposeTheme.colors.bgTertiary),
               text = stringResource(if(isGenerateFinish) Res.string.deep_research_view_full_report
                                else Res.string.in_generating),
               sizeToken = ButtonSizeToken.MEDIUM,
               clickHandler = clickHandler,
               colors = ButtonDefaults.buttonColors(containerColor = KimiComposeTheme.colors.fillsF1, contentColor = KimiComposeTheme.colors.labelsPrimary)
           )
       }
    }
}

/**
 * Runs in the caller's composition scope, so the launched work is tied to that composable's
 * lifetime.
 */
private fun preview(scope: CoroutineScope, messageItem: MessageItem, navController: NavHostController, section: Segment.Zone.Section, chatSessionId: String) {
    scope.launch {
        // Registered under the message id before navigating, in the same coroutine. The same id is
        // also passed in the route.
        ArtifactPreviewManager.addPreviewState(key = messageItem.id, messageItem)
        // The route carries the artifact type, message id, session id and section index, which
        // together identify the section to preview.
        val route =
            MainPages.PreviewArtifactRoute(
                section.artifact.type,
                messageItem.id,
                chatSessionId,
                section.index
            )
        navController.safeNavigate(route)
    }
}
