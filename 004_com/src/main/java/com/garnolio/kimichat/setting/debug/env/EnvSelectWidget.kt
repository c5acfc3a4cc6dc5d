/*
 * Builds a debug panel for choosing which backend environment the app talks to, then saving that
 * choice into AppEnv. The environment applied on entry is captured once, and a candidate selection
 * is kept in Compose state. The pager's current page picks one of three BaseUrl lists, and a
 * LaunchedEffect loads that list into the option state and resets the candidate. The option menu,
 * or the custom editor on page 1, updates the candidate. Saving writes the candidate into AppEnv,
 * logs out when the Env kind differs, then calls onBack.
 */
package com.garnolio.kimichat.setting.debug.env

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.platformLogout
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseUrl
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.network.EnvModel
import com.garnolio.kimichat.setting.debug.InputWidget
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab
import com.garnolio.kimichat.ui.components.PrimaryButton

@Composable
fun EnvSelectWidget(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    // Remembered once, so for this whole composition it stays the environment that was applied on
    // entry. It is not refreshed after saving, and hasChanged always compares against it.
    val appEnv = remember { AppEnv.appEnvModel }
    val tabs = remember { listOf("正式环境", "测试环境", "公网测试") }

    // Starts equal to appEnv. On first composition the effect below runs for page 0 and replaces
    // it with the first production entry.
    var currentAppEnv by remember { mutableStateOf<EnvModel>(appEnv) }

    // Snapshot list so ApiEnvWidget recomposes when the effect clears and refills it. All pages
    // read this one list.
    val currentAppEnvList = remember { mutableStateListOf<EnvModel>() }
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        AppEnvText(
            title = "已生效环境: ",
            model = appEnv
        )
        Spacer(modifier = Modifier.height(8.dp))
        AppEnvText(
            title = "当前选中环境: ",
            model = currentAppEnv
        )
        Spacer(modifier = Modifier.height(8.dp))
        val pagerState = rememberPagerState(
            pageCount = { tabs.size }
        )

        // Keyed on currentPage, so it reruns on every page change, not only once the swipe
        // settles. first() throws NoSuchElementException if the chosen BaseUrl list is empty.
        LaunchedEffect(pagerState.currentPage) {
            currentAppEnv = when (pagerState.currentPage) {
                0 -> BaseUrl.prodEnvList.first()

                // On the test tab an already-applied Test environment is kept, possibly a custom
                // host, instead of being reset to the list's first entry.
                1 -> if (appEnv.env == Env.Test) appEnv else BaseUrl.testEnvList.first()

                else -> BaseUrl.testPublicEnvList.first()
            }
            // Cleared before addAll so entries from the previously shown tab don't pile up.
            currentAppEnvList.clear()
            when (pagerState.currentPage) {
                0 -> currentAppEnvList.addAll(BaseUrl.prodEnvList)

                1 -> currentAppEnvList.addAll(BaseUrl.testEnvList)

                else -> currentAppEnvList.addAll(BaseUrl.testPublicEnvList)
            }
        }
        // The click lambda just hands the tapped index to the tab's own callback. Titles fall back
        // to an empty string for an index outside tabs.
        PagerSwitchTab(
            modifier = Modifier,
            pagerState = pagerState,
            title = { index ->
                tabs.getOrNull(index) ?: ""
            },
            onClick = { p, onClick ->
                onClick(p)
            },
            style = PagerSwitchStyle(
                containerStyle = PagerSwitchStyle.ContainerStyle(
                    cornerRadius = 8.dp,
                    color = KimiComposeTheme.colors.fillsF2,
                    padding = PaddingValues(6.dp),
                ),
                sliderStyle = PagerSwitchStyle.SliderStyle(
                    color = KimiComposeTheme.colors.bgQuaternary
                ),
                itemStyle = PagerSwitchStyle.ItemStyle(
                    textStyle = KimiComposeTheme.typography.uiT2,
                    textColor = KimiComposeTheme.colors.labelsTertiary,
                    selectedTextColor = KimiComposeTheme.colors.labelsPrimary
                )
            )
        )
        // Survives page changes, but it only has an effect while isSecondPage is true.
        var showCustomInput by remember { mutableStateOf(false) }
        // Uses settledPage, so it flips only after a swipe finishes. The custom-input button stays
        // disabled mid-scroll.
        val isSecondPage by remember { derivedStateOf { pagerState.settledPage == 1 } }
        // The page index is not used. Every page renders the same shared selection and option
        // list.
        HorizontalPager(
            state = pagerState,
        ) { page ->
            Column(
                Modifier
                    .padding(start = 4.dp, top = 12.dp, end = 4.dp)
            ) {
                // The custom editor replaces the option menu only on the settled test page with
                // custom input toggled on. Its edits go straight into currentAppEnv.
                if (showCustomInput && isSecondPage) {
                    // 自定义输入框
                    EditEnvWidget(Modifier, currentAppEnv) {
                        currentAppEnv = it
                    }
                } else {
                    ApiEnvWidget(
                        modifier = Modifier,
                        options = currentAppEnvList,
                        currentEnv = currentAppEnv,
                        selectedEnv = {
                            currentAppEnv = it
                        }
                    )
                    // Shows the hosts of the candidate, which may differ from the applied
                    // environment.
                    ApiEnvDisplay(currentAppEnv)
                }
            }
        }
        // Recomputed whenever currentAppEnv changes, because that state is read inside
        // derivedStateOf. appEnv is a plain remembered value and never triggers it.
        val hasChanged by remember { derivedStateOf { appEnv != currentAppEnv } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.Top,
        ) {

            // AppEnv is written before hasChanged is checked. Because the button is enabled only
            // when hasChanged is true, a normal click always reaches the branch below.
            PrimaryButton(
                onClick = {
                    Log.e("DebugScreen") { "保存：${currentAppEnv.envName} -api链接： ${currentAppEnv.apiHost} -socket链接 ${currentAppEnv.socketHost}" }
                    AppEnv.appEnv = currentAppEnv.env
                    AppEnv.setAppEnvUrl(
                        currentAppEnv.env,
                        currentAppEnv.envName,
                        currentAppEnv.apiHost,
                        currentAppEnv.socketHost
                    )

                    if (hasChanged) {
                        // A logout happens only when the Env kind differs, for example Test to
                        // Prod. Switching hosts within the same Env keeps the session.
                        if (appEnv.env != currentAppEnv.env) {
                            AccountManager.logout()
                            platformLogout {}
                        }
                        // Navigation and the toast happen only when the candidate differs from the
                        // entry value.
                        onBack()
                        showToast("已切换到 ${currentAppEnv.socketHost}")
                    }
                },
                modifier = Modifier.weight(1f),
                text = "保存并退出",
                enabled = hasChanged,
                style = ButtonSizeToken.BIG
            )
            // Toggles between the option menu and the custom editor. It is enabled only on the
            // settled test page.
            PrimaryButton(
                onClick = {
                    showCustomInput = !showCustomInput
                },
                modifier = Modifier.weight(1f),
                text = if (showCustomInput) "取消自定义" else "自定义输入",
                enabled = isSecondPage,
                style = ButtonSizeToken.BIG
            )
        }
    }
}

/**
 * Draws a single-line label: the title in tertiary colour, then "Env.name - envName" in primary
 * colour at 18sp.
 */
@Composable
private fun AppEnvText(
    title: String,
    model: EnvModel
) {
    KimiText(
        text = buildAnnotatedString {
            append(title)
            withStyle(
                style = SpanStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 18.sp
                )
            ) {
                // env.name is the enum constant's name, so for Env.Test it renders "Test - "
                // followed by envName.
                append(model.env.name + " - ")
                append(model.envName)
            }
        },
        textAlign = TextAlign.Start,
        color = KimiComposeTheme.colors.labelsTertiary,
        style = KimiComposeTheme.typography.uiB2,
        maxLines = 1,
        modifier = Modifier.fillMaxWidth()
    )
}

/**
 * Shows the socket and API hosts of a model in two disabled InputWidgets, each prefixed with its
 * envName. The no-op onValueChange never receives edits.
 */
@Composable
private fun ApiEnvDisplay(model: EnvModel) {
    Spacer(modifier = Modifier.height(8.dp))
    InputWidget(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.mainSurface),
        text = TextFieldValue(model.socketHost),
        enabled = false,
        readOnly = false,
        isError = false,
        errorText = "",
        onValueChange = {}, prefixText = "socket环境:" + model.envName,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Only this field sets singleLine, so a long API host stays on one line while the socket field
    // may wrap.
    InputWidget(
        modifier = Modifier
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.mainSurface),
        text = TextFieldValue(model.apiHost),
        enabled = false,
        singleLine = true,
        readOnly = false,
        isError = false,
        errorText = "",
        onValueChange = {}, prefixText = "api环境:" + model.envName,
    )
    Spacer(modifier = Modifier.height(12.dp))
}

/**
 * Keeps the menu's expanded flag locally and forwards the picked model to selectedEnv.
 * DisplayEnvSelectionMenu itself decides when to open or close through onExpandedChange.
 */
@Composable
fun ApiEnvWidget(
    modifier: Modifier = Modifier,
    options: List<EnvModel>,
    currentEnv: EnvModel,
    selectedEnv: (env: EnvModel) -> Unit
) {
    // Remembered per ApiEnvWidget instance, so the menu collapses whenever the custom editor
    // replaces this widget and it leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        DisplayEnvSelectionMenu(
            expanded = expanded,
            currentEnv = currentEnv,
            options = options,
            onExpandedChange = { expanded = it },
            selectedEnv = { selectedEnv(it) }
        )
    }
}
