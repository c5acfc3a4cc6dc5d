/*
 * Defines the markdown element renderers as top-level composable lambda values. Each lambda takes
 * a MarkdownComponentModel and passes its content string and node on to one element composable.
 * Because they are top-level vals, each lambda is created once and the same instance is reused on
 * every call. The header lambdas differ only in which LocalMarkdownTypography level they read and
 * in what they pass as the extra paragraph baseline. Three lambdas do more than pass the model
 * along: the plain-text one slices the node's text itself, the inserted-image one picks a width
 * from the window size, and the divider ignores the model.
 */
package com.garnolio.kimichat.markdown.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.markdown.compose.elements.MarkdownDivider
import com.garnolio.kimichat.markdown.compose.elements.MarkdownHeader
import com.garnolio.kimichat.markdown.compose.elements.MarkdownInsertImageV2
import com.garnolio.kimichat.ui.components.WindowSizeContainer

/**
 * Level-4 header with a null extra baseline. The typography comes from LocalMarkdownTypography
 * where this lambda is composed, so the enclosing provider decides the actual style.
 */
internal val lambda_111616113: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h4,
        paragraphAdditionalBaseline = null
    )
}

/**
 * Footnote definitions receive the whole model rather than separate content and node arguments.
 */
internal val lambda_992157726: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel -> FootnoteReferenceDefinitionView(model) }

/**
 * Coil-backed image that fills the available width, with 12dp of padding above and below.
 */
internal val lambda1925678944: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownImageByCoil(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        content = it.content,
        node = it.node
    )
}

/**
 * Content and node are passed by position, so their order must match MarkdownRootComponent's
 * parameter list.
 */
internal val lambda1910900612: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownRootComponent(
        model.content, model.node
    )
}

/**
 * This level-1 header leaves paragraphAdditionalBaseline at MarkdownHeader's default, whereas
 * lambda_307356341 passes null for the same level.
 */
internal val lambda658111501: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h1
    )
}

internal val lambda129745900: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownImages(
        Modifier,
        content = it.content,
        node = it.node
    )
}

internal val lambda_398619701: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownImageHydration(
        Modifier,
        content = it.content,
        node = it.node
    )
}

/**
 * Header levels 2, 3, 5 and 6 pass AdditionLineHeight as the extra baseline; levels 1 and 4 pass
 * null or rely on the default.
 */
internal val lambda_926985302: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h5,
        paragraphAdditionalBaseline = AdditionLineHeight
    )
}

/**
 * Same setup as lambda_111616113: level-4 typography with a null extra baseline.
 */
internal val lambda_1455350903: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h4,
        paragraphAdditionalBaseline = null
    )
}

internal val lambda_1983716504: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownBlockQuote(
        content = model.content, node = model.node
    )
}

internal val lambda_503541978: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownParagraph(
        modifier = Modifier,
        content = it.content,
        node = it.node
    )
}

internal val lambda_1031907579: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownListItemNumber(
        Modifier,
        content = it.content,
        node = it.node
    )
}

internal val lambda_518247027: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h6,
        paragraphAdditionalBaseline = AdditionLineHeight
    )
}

internal val lambda_1200806154: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h2,
        paragraphAdditionalBaseline = AdditionLineHeight
    )
}

/**
 * Matches lambda_731358570 exactly: level-3 typography with AdditionLineHeight.
 */
internal val lambda_1911703271: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h3,
        paragraphAdditionalBaseline = AdditionLineHeight
    )
}

internal val lambda1001281394: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownCodeFence(
        modifier = Modifier,
        content = it.content,
        node = it.node
    )
}

/**
 * Renders the node's raw source text as plain text instead of handing the model to an element
 * composable.
 */
internal val lambda_1588370583: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    val text = remember(model) {
        // Cuts the node's span out of the full text, with the end excluded. For content "# Hi"
        // with offsets 2 to 4, this yields "Hi". Offsets outside the string, or a start past the
        // end, make substring throw.
        model.content.substring(
            model.node.startOffset, model.node.endOffset
        )
    }
    TextContent(
        content = text
    )
}

/**
 * Inserted images fill the width on small and medium windows; the trailing block sets a capped
 * width for other sizes.
 */
internal val lambda1973001922: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    WindowSizeContainer(
        small = {
            MarkdownInsertImageV2(
                modifier = Modifier.fillMaxWidth(),
                content = it.content,
                node = it.node
            )
        },
        medium = {
            MarkdownInsertImageV2(
                modifier = Modifier.fillMaxWidth(),
                content = it.content,
                node = it.node
            )
        }) {
        // For example, a window 1000dp wide caps the image at 400dp, while an image narrower than
        // the cap keeps its own width.
        val windowSize = getKimiWindowSize()
        // On wide windows the image takes at most 40% of the window width
        MarkdownInsertImageV2(
            modifier = Modifier.widthIn(max = windowSize.widthDp * 0.4f),
            content = it.content,
            node = it.node
        )
    }
}

internal val lambda_307356341: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h1,
        paragraphAdditionalBaseline = null
    )
}

/**
 * The code span gets its own vertical scroll, and rememberScrollState keeps the scroll position
 * across recompositions at this call site.
 */
internal val lambda185619432: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownCodeSpan(
        Modifier.verticalScroll(rememberScrollState()),
        content = it.content,
        node = it.node
    )
}

internal val lambda1546008783: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownEmphasis(
        Modifier,
        content = it.content,
        node = it.node
    )
}

/**
 * The divider uses nothing from the model and always fills the available width.
 */
internal val lambda582169116: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownDivider(
        modifier = Modifier.fillMaxWidth()
    )
}

internal val lambda_731358570: @Composable (MarkdownComponentModel) -> Unit = { model: MarkdownComponentModel ->
    MarkdownHeader(
        content = model.content,
        node = model.node,
        typography = LocalMarkdownTypography.current.h3,
        paragraphAdditionalBaseline = AdditionLineHeight
    )
}

/**
 * Like numbered items, bullet items get an empty Modifier, so their layout is left entirely to
 * MarkdownListItemBullet.
 */
internal val lambda_1064175020: @Composable (MarkdownComponentModel) -> Unit = { it: MarkdownComponentModel ->
    MarkdownListItemBullet(
        Modifier,
        content = it.content,
        node = it.node
    )
}
