/*
 * Builds a debug settings screen in Compose, where CommonFunctionPage reads the window width class
 * and hands off to a compact, medium or expanded layout. All three layouts place the same debug
 * controls: environment selector, cache clearing, config reset and refresh, log toggles, page
 * size, sample screen, AppLog tools, KV clearing and region switch. Most buttons flip a global
 * flag or write a KV value in their click handler and then show a toast. InputWidget and InfoText
 * are shared styled building blocks, and InputWidget takes its text style from the composable
 * debugTextStyle getter.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.adaptive.currentWindowAdaptiveInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.window.core.layout.WindowWidthSizeClass
import com.garnolio.kimichat.openTestPage
import com.garnolio.kimichat.setAppLogDevToolsEnable
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.stream.api.HistoryLoader
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiNet2
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.setting.debug.env.EnvSelectWidget
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PrimaryButton
import kotlinx.coroutines.launch

@Composable
fun CommonFunctionPage(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // Read again on each recomposition, so resizing the window or changing posture can swap the
    // whole layout.
    val windowSizeClass = currentWindowAdaptiveInfo().windowSizeClass
    // One scroll state wraps every layout, because each one stacks more controls than a short
    // screen can fit.
    Column(modifier = modifier.verticalScroll(rememberScrollState())) {
        // Only COMPACT and MEDIUM have their own branches, so EXPANDED and any other width class
        // render ExpandItem.
        when (windowSizeClass.windowWidthSizeClass) {
            WindowWidthSizeClass.COMPACT -> CompactItem(onBack = onBack)
            WindowWidthSizeClass.MEDIUM -> MediumItem(onBack = onBack)
            else -> ExpandItem(onBack = onBack)
        }
    }
}

@Composable
fun CompactItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    Column {
        EnvSelectWidget(onBack = onBack)
        Spacer(modifier = Modifier.height(16.dp))
        ClearCacheWidget()
        Spacer(modifier = Modifier.height(16.dp))
        ConfigWidget()
        Spacer(modifier = Modifier.height(16.dp))
        // No Spacer sits between these two because SetPageSize adds its own 16.dp top padding.
        enableLogOutput()
        SetPageSize()
        Spacer(modifier = Modifier.height(16.dp))
        enableNetLogRespBodyOutput()
        Spacer(modifier = Modifier.height(16.dp))
        CatalogPage(Modifier)
        Spacer(Modifier.height(16.dp))
        AppLogDev(Modifier)
        ClearKV()
        SwitchIP()
    }
}

@Composable
fun MediumItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    Column {
        EnvSelectWidget(onBack = onBack)
        Spacer(modifier = Modifier.height(16.dp))
        // Places six controls side by side in one row, so on medium widths they share the
        // horizontal space instead of stacking.
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ClearCacheWidget()
            // weight(1f) gives the config buttons whatever width is left after the other row
            // children take their natural size.
            ConfigWidget(Modifier.weight(1f))
            enableLogOutput()
            SetPageSize()
            Spacer(modifier = Modifier.height(16.dp))
            enableNetLogRespBodyOutput()
        }
        Spacer(modifier = Modifier.height(16.dp))
        CatalogPage(Modifier)
        Spacer(Modifier.height(16.dp))
        AppLogDev(Modifier)
        ClearKV()
        SwitchIP()
    }
}

@Composable
fun ExpandItem(modifier: Modifier = Modifier, onBack: () -> Unit) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Capping the selector at WidgetWidthSize.MIDDLE leaves room for the column of controls
        // beside it.
        EnvSelectWidget(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.MIDDLE),
            onBack = onBack
        )
        Spacer(modifier = Modifier.width(16.dp))
        // spacedBy inserts 16.dp between children, so the explicit Spacer and the PrimaryButton
        // top paddings add to that gap.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ClearCacheWidget()
            ConfigWidget()
            enableLogOutput()
            SetPageSize()
            Spacer(modifier = Modifier.height(16.dp))
            enableNetLogRespBodyOutput()
            CatalogPage(Modifier)
            AppLogDev(Modifier)
            ClearKV()
            SwitchIP()
        }
    }
}

@Composable
fun SetPageSize() {
    // The label shows HistoryLoader.PAGE_SIZE and whether the paging experiment is on, and the
    // click only writes the KV key, which the toast says takes effect after restart. For example,
    // a current size of 100 stores 20, and any other size, such as 20 or 50, stores 100.
    PrimaryButton(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        text = "分页大小（当前：${HistoryLoader.PAGE_SIZE}），实验（${if (KimiABConfigs.listMessagesPagingEnable()) "开启" else "关闭"}）",
        style = ButtonSizeToken.BIG,
        onClick = {
            // 在 100 和 20 之间切换
            val newPageSize = if (HistoryLoader.PAGE_SIZE == 100) 20 else 100
            KimiKV.default.putInt("key_page_size_messages", newPageSize)
            showToast("分页大小切换成 $newPageSize，重启生效")
        },
    )
}

@Composable
fun ClearKV() {
    // Removes a single key, the record of the last feature popup day, and leaves every other KV
    // entry in place.
    PrimaryButton(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        text = "清除 KV 存储",
        style = ButtonSizeToken.BIG,
        onClick = {
            KimiKV.default.remove("education_manager_last_feature_popup_day")
            showToast("清除完成")
        },
    )
}

@Composable
fun SwitchIP() {
    // Flips the in-memory region flag only, which is why the label says the switch is lost after a
    // restart.
    PrimaryButton(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        text = "国内外 IP 切换，重启失效",
        style = ButtonSizeToken.BIG,
        onClick = {
            KimiDataCenter.isUserRegionOversea = !KimiDataCenter.isUserRegionOversea
            showToast("切换完成")
        },
    )
}

@Composable
fun InfoText(modifier: Modifier = Modifier, title: String, info: String) {
    // Each pushStyle is paired with a pop, so the 12.sp info text does not inherit the 16.dp-sized
    // red title style. Title and info are appended with no separator between them.
    val annotatedString = buildAnnotatedString {
        pushStyle(
            SpanStyle(
                color = KimiComposeTheme.colors.error, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
        append(title)
        pop()
        pushStyle(
            SpanStyle(
                color = KimiComposeTheme.colors.textPrimary, fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        )
        append(info)
        pop()
    }
    KimiText(text = annotatedString, modifier = modifier)
}

@Composable
fun enableNetLogRespBodyOutput(modifier: Modifier = Modifier) {
    // The label names the action rather than the state: it reads 关闭 while respBody logging is on
    // and 打开 while it is off.
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "${if (KimiNet2.respBodyLoggable) "关闭" else "打开"} KimiNet RespBody 日志输出"),
        onClick = {
            KimiNet2.respBodyLoggable = !KimiNet2.respBodyLoggable
            showToast("KimiNet RespBody 日志输出 : ${KimiNet2.respBodyLoggable}")
        },
    )
}

@Composable
fun enableLogOutput(modifier: Modifier = Modifier) {
    // Unlike the respBody toggle, this label shows the current Log.isLoggable value instead of the
    // action a tap will take.
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "切换日志输出(当前：${Log.isLoggable})"),
        onClick = {
            Log.isLoggable = !Log.isLoggable
            showToast("切换日志输出 : ${Log.isLoggable}")
        },
    )
}

/**
 * 清除缓存按钮
 */
@Composable
fun ClearCacheWidget(modifier: Modifier = Modifier) {
    KimiButton(
        modifier = modifier.padding(top = 16.dp),
        style = KimiButtonStyle(text = "清除缓存"),
        onClick = {
            mainScope.launch {
                clearCache()
            }
        },
    )
}


/**
 * 调试 Config 相关接口
 */
@Composable
fun ConfigWidget(modifier: Modifier = Modifier) {
    // Both buttons carry weight(1f), so they split the row width equally around the 16.dp gap.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // The reset runs synchronously in the click handler, and the toast appears once
        // resetDefaultConfig returns.
        KimiButton(
            modifier = Modifier.weight(1f),
            style = KimiButtonStyle(text = "重置默认 Config"),
            onClick = {
                ConfigManager.resetDefaultConfig()
                showToast("已重置默认 Config")
            },
        )
        // The refresh is launched in mainScope rather than run inline, so the click handler
        // returns right away.
        KimiButton(
            modifier = Modifier.weight(1f),
            style = KimiButtonStyle(text = "拉取最新 Config"),
            onClick = {
                mainScope.launch {
                    refreshConfig()
                }
            },
        )
    }
}

@Composable
fun InputWidget(
    modifier: Modifier,
    text: TextFieldValue,
    enabled: Boolean,
    readOnly: Boolean = false,
    isError: Boolean,
    errorText: String,
    prefixText: String,
    singleLine: Boolean = true,
    onValueChange: (TextFieldValue) -> Unit,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // debugTextStyle has a composable getter, so it is read here during composition, where the
    // theme colors are available.
    val textStyle = debugTextStyle

    // prefixText is drawn as the floating label in the error color, and errorText is drawn in the
    // prefix slot before the input. The color set assigns text, container, indicator and label
    // colors for the focused, unfocused, disabled and error states.
    OutlinedTextField(
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        value = text,
        label = { KimiText(text = prefixText, color = KimiComposeTheme.colors.error) },
        onValueChange = onValueChange,
        trailingIcon = trailingIcon,
        prefix = {
            KimiText(
                text = errorText,
                fontSize = 12.sp,
                color = KimiComposeTheme.colors.error,
                textAlign = TextAlign.Center
            )
        },
        isError = isError,
        singleLine = singleLine,
        shape = RoundedCornerShape(12.dp),
        colors = ExposedDropdownMenuDefaults.textFieldColors(
            focusedTextColor = KimiComposeTheme.colors.textPrimary,
            unfocusedTextColor = KimiComposeTheme.colors.textPrimary,
            disabledTextColor = KimiComposeTheme.colors.textDisable,
            errorTextColor = KimiComposeTheme.colors.error,
            focusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            unfocusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            disabledContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            errorContainerColor = KimiComposeTheme.colors.errorContainer,
            focusedIndicatorColor = KimiComposeTheme.colors.colorsPositiveGreen,
            unfocusedIndicatorColor = KimiComposeTheme.colors.fillsF4,
            disabledIndicatorColor = KimiComposeTheme.colors.fillsF2,
            focusedLabelColor = KimiComposeTheme.colors.textPrimary,
            unfocusedLabelColor = KimiComposeTheme.colors.textDisable,
            disabledLabelColor = KimiComposeTheme.colors.textDisable,
        )
    )
}

@Composable
private fun CatalogPage(modifier: Modifier) {
    // The trailing lambda is the click handler and opens the test page.
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "SampleScreen")
    ) {
        openTestPage()
    }
}

@Composable
private fun AppLogDev(modifier: Modifier) {
    val isOpen = KimiDataCenter.appLogDevToolsEnable;
    // Keyed on isOpen, so the label is rebuilt only when the flag value read on the line above
    // changes between compositions.
    val content = remember(isOpen) {
        (if (KimiDataCenter.appLogDevToolsEnable) "关闭" else "打开") + " AppLog开发工具"
    }
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = content)
    ) {
        //切换 AppLog 开关。
        KimiDataCenter.toggleAppLogDevToolsEnable()
        // Runs after the toggle, so it passes the new flag value and the toast below reports that
        // same new state.
        setAppLogDevToolsEnable(KimiDataCenter.appLogDevToolsEnable)
        showToast("AppLog开发工具已" + if (KimiDataCenter.appLogDevToolsEnable) "打开" else "关闭")
    }

}

/**
 * A new TextStyle is built on each read, using the theme's secondary text color.
 */
private val debugTextStyle: TextStyle
    @Composable
    get() = TextStyle(color = KimiComposeTheme.colors.textSecondary)
