/*
 * Builds a debug settings screen that picks one of three layouts from the window's width size
 * class. Each layout arranges the same controls: a cache-clear button, a log-output toggle, a
 * button that calls openTestPage, and EnvSelectWidget, which is the only control that receives
 * onBack. The buttons change shared process state (the Log.isLoggable flag) or start work on
 * mainScope rather than holding any state of their own. InfoText and InputWidget are standalone
 * styled building blocks that share the theme colors used by the rest of the screen.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.window.core.layout.WindowWidthSizeClass

import com.garnolio.kimichat.openTestPage
import com.garnolio.kimichat.com.moonshot.kimichat.setting.debug.env.EnvSelectWidget
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

import kotlinx.coroutines.launch

@Composable
fun CommonFunctionPage(modifier: Modifier = Modifier, onBack: () -> Unit) {
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    // All content sits in a single lazy item, so the list only provides scrolling. The layout
    // functions emit their children straight into the Column below, which stacks them vertically.
    LazyColumn(modifier = modifier) {
        item {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // COMPACT and MEDIUM get their own layouts. The else branch catches EXPANDED and
                // any other size class, so every width renders something.
                when (windowSizeClass.windowWidthSizeClass) {
                    WindowWidthSizeClass.COMPACT -> {
                        CompactItem(onBack = onBack)
                    }

                    WindowWidthSizeClass.MEDIUM -> {
                        MediumItem(onBack = onBack)
                    }

                    else -> ExpandItem(onBack = onBack)
                }
            }
        }
    }
}

@Composable
fun CompactItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    ClearCacheWidget()
    Spacer(Modifier.height(16.dp))
    enableLogOutput()
    Spacer(Modifier.height(16.dp))
    CatalogPage(Modifier)
    Spacer(Modifier.height(16.dp))
    EnvSelectWidget(onBack = onBack)
}

@Composable
fun MediumItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // Both buttons share one row at this width. ClearCacheWidget adds 16dp of top padding and the
    // row aligns to Top, so the log toggle sits 16dp higher than the cache button.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        ClearCacheWidget()
        enableLogOutput()
    }
    Spacer(Modifier.height(16.dp))
    CatalogPage(Modifier)
    Spacer(Modifier.height(16.dp))
    EnvSelectWidget(onBack = onBack)
}


@Composable
fun ExpandItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // At expanded width the test-page button joins the same row. Only the environment selector
    // stays on its own line below.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        ClearCacheWidget()
        enableLogOutput()
        CatalogPage(Modifier)
    }
    Spacer(Modifier.height(16.dp))
    EnvSelectWidget(onBack = onBack)
}

@Composable
fun InfoText(modifier: Modifier = Modifier, title: String, detail: String) {
    // The title is drawn at 16sp in the error color and the detail at 12sp in the primary text
    // color, both SemiBold. They are joined with no separator, so title "Env" with detail "prod"
    // renders as "Envprod".
    var annotatedString = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = KimiComposeTheme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        ) {
            append(title)
        }
        withStyle(
            style = SpanStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        ) {
            append(detail)
        }
    }

    KimiText(annotatedString, modifier = modifier)
}

@Composable
fun enableLogOutput(modifier: Modifier = Modifier) {
    // Flips the global Log.isLoggable flag. The toast reads the flag after the flip, so it shows
    // the new value: going from false to true displays ": true".
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "切换日志输出"),
        onClick = {
            Log.isLoggable = !Log.isLoggable
            showToast("切换日志输出 : ${Log.isLoggable}")
        }
    )
}

@Composable
fun ClearCacheWidget(modifier: Modifier = Modifier) {
    // onClick is not a suspend context, so the work is launched on mainScope and the click returns
    // at once. Each click starts a separate coroutine, so rapid taps can run clearCacheWidgetBlock
    // more than once at the same time.
    KimiButton(
        modifier = modifier.padding(top = 16.dp),
        style = KimiButtonStyle(text = "清除缓存"),
        onClick = {
            mainScope.launch { clearCacheWidgetBlock() }
        }
    )
}

/**
 * A themed OutlinedTextField for debug inputs. The caller owns the value and must feed
 * onValueChange results back into value, or typing has no visible effect.
 */
@Composable
fun InputWidget(
    modifier: Modifier,
    value: TextFieldValue,
    enabled: Boolean,
    readOnly: Boolean = false,
    isError: Boolean,
    errorText: String,
    prefixText: String,
    singleLine: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null
) {
    val style = debugTextStyle
    // prefixText goes into the label slot in the error color. errorText goes into the prefix slot,
    // so it is drawn inside the field ahead of the input text whether or not isError is set.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = style,
        label = { KimiText(text = prefixText, color = KimiComposeTheme.colors.error) },
        trailingIcon = trailingIcon,
        prefix = {
            KimiText(
                text = errorText,
                color = KimiComposeTheme.colors.error,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        },
        isError = isError,
        singleLine = singleLine,
        shape = RoundedCornerShape(12.dp),
        colors = ExposedDropdownMenuDefaults.textFieldColors(
            // 核心颜色配置
            focusedTextColor = KimiComposeTheme.colors.textPrimary,
            unfocusedTextColor = KimiComposeTheme.colors.textPrimary,
            disabledTextColor = KimiComposeTheme.colors.textDisable,
            errorTextColor = KimiComposeTheme.colors.error,

            // 容器背景色
            focusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            unfocusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            errorContainerColor = KimiComposeTheme.colors.errorContainer,
            disabledContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,

            focusedLabelColor = KimiComposeTheme.colors.textPrimary,
            disabledLabelColor = KimiComposeTheme.colors.textDisable,
            unfocusedLabelColor = KimiComposeTheme.colors.textDisable,

            // ---------------- 边框 (Indicator) ----------------
            focusedIndicatorColor = KimiComposeTheme.colors.colorsPositiveGreen,
            unfocusedIndicatorColor = KimiComposeTheme.colors.fillsF4,
            disabledIndicatorColor = KimiComposeTheme.colors.fillsF2,
        )
    )
}

/**
 * The getter is composable and builds a new TextStyle on every read, so it always follows the
 * current theme's secondary text color.
 */
private val debugTextStyle: TextStyle
    @Composable get() = TextStyle(
        color = KimiComposeTheme.colors.textSecondary
    )


@Composable
private fun CatalogPage(modifier: Modifier) {
    // Opens the test page through openTestPage on click; the button holds no state of its own.
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "SampleScreen"), onClick = { openTestPage() })
}
