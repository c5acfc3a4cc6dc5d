package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.type.v1.MuteReason
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.community.data.DislikeItem
import com.garnolio.kimichat.markdown.markdownTypography as markdownTokenTypography
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.feedback
import kimi.shared.generated.resources.fill_comments_to_help_us
import kimi.shared.generated.resources.submit
import org.jetbrains.compose.resources.stringResource

@Composable
fun ReportScreen(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    reportTitle: String = stringResource(Res.string.feedback),
    reportInputHint: String = stringResource(Res.string.fill_comments_to_help_us),
    onClick: (String) -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Half the window height. An 800dp window gives 400dp, used both as the sheet's height and the
    // column's fixed height.
    val screenHeight = Dp((getKimiWindowSize().heightDp / 2).value)
    val insets = WindowInsets.navigationBars.getBottom(LocalDensity.current)

    // Keyed on onClose, so the dismiss lambda stays the same instance across recompositions until
    // a different onClose is passed in.
    val distance = remember(onClose) { { onClose.invoke() } }

    KimiModalBottomSheet(
        onDismissRequest = distance,
        initOpenBottomSheet = visible,
        maxHeight = screenHeight,
    ) {
        reportView(
            onDismiss = onClose,
            maxHeight = screenHeight,
            onSubmit = onClick,
            title = reportTitle,
            placeholder = reportInputHint,
        )
    }
}

@Composable
fun DislikeScreen(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    reasons: List<MuteReason>,
    enableInput: Boolean = true,
    reportTitle: String,
    reportHint: String,
    onClick: (List<DislikeItem>, String) -> Unit = { _, _ -> },
    onClose: () -> Unit = {}
) {
    KimiModalBottomSheet(
        modifier = Modifier.statusBarsPadding().fillMaxWidth().wrapContentHeight().imePadding(),
        onDismissRequest = remember(onClose) { { onClose.invoke() } },
        initOpenBottomSheet = visible,
        wrapHeight = true,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    ) {
        WrapContentBottomSheet(
            enableInput = enableInput,
            reasons = reasons,
            isVisible = visible,
            reportTitle = reportTitle,
            reportHint = reportHint,
            onClick = onClick,
            onClose = onClose,
        )
    }
}

/**
 * Must be called during composition because it reads KimiComposeTheme. h1 and h2 use the larger B1
 * emphasized style, h3 to h6 the B2 emphasized style, and quotes the smaller B3 style.
 */
@Composable
fun markdownTypography() = markdownTokenTypography(
    normal = KimiComposeTheme.typography.markdownB2Content,
    h1 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
    h2 = KimiComposeTheme.typography.markdownB1ContentEmphasized,
    h3 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h4 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h5 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    h6 = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    text = KimiComposeTheme.typography.markdownB2Content,
    code = KimiComposeTheme.typography.markdownCodeblocks,
    quote = KimiComposeTheme.typography.markdownB3Content,
    paragraph = KimiComposeTheme.typography.markdownB2Content,
    ordered = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    bullet = KimiComposeTheme.typography.markdownB2ContentEmphasized,
    list = KimiComposeTheme.typography.markdownB2ContentEmphasized,
)
