/*
 * Builds a debug panel for choosing which backend environment the app talks to, and for saving
 * that choice. EnvSelectWidget keeps two values: the effective environment, read once from AppEnv,
 * and a pending selection. A three-tab pager picks an environment group, and an effect copies that
 * group's list from BaseUrl into a shared state list. ApiEnvWidget shows that list as a dropdown
 * and sends picks back through onEnvSelected, while ApiEnvDisplay shows the hosts of the pending
 * selection. The save button writes the selection into AppEnv and, when it differs from the
 * effective one, logs out and calls onLogout.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting.debug.env

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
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
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.platformLogout
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.BaseUrl
import com.garnolio.kimichat.common.network.EnvModel
import com.garnolio.kimichat.setting.debug.InputWidget
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PagerSwitchStyle
import com.garnolio.kimichat.ui.components.PagerSwitchTab

@Composable
fun EnvSelectWidget(
    modifier: Modifier = Modifier,
    onLogout: ()->Unit
) {
    // Read only once while the widget stays in composition, so the first header line and the
    // canSave comparison keep using this value even after saving writes a new one to AppEnv.
    val initial = remember {
        AppEnv.getAppEnvModel()
    }
    val tabs = remember {
        listOf(
            "正式环境",
            "测试环境",
            "公网测试环境"
        )
    }

    // Holds an EnvModel, not an index. It starts as the effective environment, but the effect
    // below runs on first composition with page 0 and replaces it with the first production entry.
    var currentSelectIndex by remember {
        mutableStateOf(initial)
    }

    // One shared snapshot list that every pager page reads. Changing its contents recomposes the
    // dropdown without handing it a new reference.
    var currentAppEnvList = remember {
        mutableStateListOf<EnvModel>()
    }
    val colum = modifier
        .clip(RoundedCornerShape(size = 12.dp))
        .border(
            width = 1.dp,
            color = KimiComposeTheme.colors.borderNormal,
            shape = RoundedCornerShape(size = 12.dp)
        )
        .padding(14.dp)
    Column(modifier = colum) {
        AppEnvText("已生效环境: ",initial)
        Spacer(Modifier.height(8.dp))
        AppEnvText("当前选中环境: ",currentSelectIndex)
        Spacer(Modifier.height(8.dp))
        // The page count comes from the three tab labels, so the pager pages, the tabs and the
        // when branches below stay in step.
        val pagerState = rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f,
            pageCount = {
                tabs.size
            },
        )
        // Switching tabs selects the first environment of that group and lists the group's options
        LaunchedEffect(pagerState.currentPage) {
            // Index 2 falls into else. Calling first() throws NoSuchElementException if the chosen
            // BaseUrl list is empty.
            when(pagerState.currentPage){
                0->{
                    currentSelectIndex = BaseUrl.prodEnvList.first()
                }
                1->{
                    currentSelectIndex = BaseUrl.testEnvList.first()
                }
                else->{
                    currentSelectIndex = BaseUrl.testPublicEnvList.first()
                }
            }
            // The list is cleared and refilled in place because ApiEnvWidget holds this same
            // instance. After this, the dropdown offers only the current group.
            currentAppEnvList.clear()
            currentAppEnvList.addAll(
                when(pagerState.currentPage){
                    0->{
                        BaseUrl.prodEnvList
                    }
                    1->{
                        BaseUrl.testEnvList
                    }
                    else->{
                        BaseUrl.testPublicEnvList
                    }
                }
            )
        }
        // A tab click scrolls the pager, which changes currentPage and so restarts the
        // LaunchedEffect above. Picking a tab therefore also resets the selection.
        PagerSwitchTab(
            modifier = Modifier,
            state = pagerState,
            onTabClick = { index, scrollToPage ->
                scrollToPage(index)
            },
            items = tabs,
            style = PagerSwitchStyle(
                containerStyle = PagerSwitchStyle.ContainerStyle(
                    cornerRadius = 8.dp,
                    containerColor = KimiComposeTheme.colors.fillsF2,
                    contentPadding = PaddingValues(6.dp)
                ),
                sliderStyle = PagerSwitchStyle.SliderStyle(
                    sliderColor = KimiComposeTheme.colors.bgQuaternary
                ),
                itemStyle = PagerSwitchStyle.ItemStyle(
                    textStyle = KdcTextStyles.uiT2,
                    selectedTextColor = KimiComposeTheme.colors.labelsTertiary,
                    unselectedTextColor = KimiComposeTheme.colors.labelsPrimary
                )
            )
        )
        // The page lambda ignores its page index. Whichever page is on screen shows the shared
        // list and selection that currentPage last loaded.
        HorizontalPager(state = pagerState) {
            Column (
                modifier = Modifier.padding(start = 4.dp, top = 12.dp, end = 4.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // A pick only changes the pending selection. Nothing reaches AppEnv until the save
                // button is pressed.
                ApiEnvWidget(options = currentAppEnvList, currentEnv = currentSelectIndex, onEnvSelected = { envModel->
                    currentSelectIndex = envModel
                })
                ApiEnvDisplay(currentSelectIndex)
            }
        }
        // Recomputed whenever currentSelectIndex changes. It depends on EnvModel equality, so it
        // is false when an equal model is picked again.
        val canSave by remember {
            derivedStateOf {
                initial != currentSelectIndex
            }
        }
        // AppEnv is written before any logout step, so the logout and the onLogout callback
        // already see the new environment. The logout steps run only when canSave is true.
        KimiButton(
            onClick = {
                Log.e("DebugScreen") {
                    "保存：${currentSelectIndex.envName} -api链接： ${currentSelectIndex.apiHost} -socket链接 ${currentSelectIndex.socketHost}"
                }

                AppEnv.appEnv = currentSelectIndex.env
                AppEnv.setAppEnvUrl(currentSelectIndex.env,currentSelectIndex.envName,currentSelectIndex.apiHost,currentSelectIndex.socketHost)
                if (canSave) {
                    // The account is logged out first, then the platform, and only then is the
                    // caller told through onLogout.
                    AccountManager.logout()
                    platformLogout()
                    onLogout()
                }
            },
            style = KimiButtonStyle(
                textContent = "保存并重新登录",
                enabled = canSave
            )
        )

    }

}
/**
 * Shows a one-line header: the given prefix in the tertiary label colour, followed by the model's
 * description in the primary colour at 18sp.
 */
@Composable
private fun AppEnvText(text: String, currentSelectIndex: EnvModel) {
    val color1 = KimiComposeTheme.colors.labelsPrimary
    val first = buildAnnotatedString {
        append(text)
        withStyle(
            style = SpanStyle(color = color1, fontSize = 18.sp)
        ) {
            // For example, an env named X with envName Y is shown as "X - Y" after the prefix.
            append(currentSelectIndex.env.name + " - "+ currentSelectIndex.envName)
        }
    }
    KimiText(
        text = first ,
        modifier = Modifier.fillMaxWidth(),
        color = KimiComposeTheme.colors.labelsTertiary,
        style = KdcTextStyles.uiB2,
        textAlign = TextAlign.Start,
        maxLines = 1
    )
}

/**
 * Shows the selected model's api and socket hosts. The field values are rebuilt from the model on
 * every recomposition, and onValueChange does nothing, so the text always follows the selection.
 */
@Composable
private fun ApiEnvDisplay(currentSelectIndex: EnvModel) {
    Spacer(Modifier.height(8.dp))
    InputWidget(
        Modifier.fillMaxWidth().background(KimiComposeTheme.colors.mainSurface),
        TextFieldValue(currentSelectIndex.apiHost),
        readOnly = false,
        multiLine = true,
        isPassword = false,
        hint = "",
        label = "api环境:" + currentSelectIndex.envName,
        onValueChange = {}
    )
    Spacer(Modifier.height(8.dp))
    InputWidget(
        Modifier.fillMaxWidth().background(KimiComposeTheme.colors.mainSurface),
        TextFieldValue(currentSelectIndex.socketHost),
        readOnly = false,
        isPassword = false,
        hint = "",
        label = "socket环境:" + currentSelectIndex.envName,
        onValueChange = {}
    )

    Spacer(Modifier.height(12.dp))
}

/**
 * A dropdown that lists the given options. It keeps only its open or closed state and reports the
 * chosen option through onEnvSelected.
 */
@Composable
fun ApiEnvWidget(
    modifier: Modifier = Modifier,
    options: List<EnvModel>,
    currentEnv: EnvModel,
    onEnvSelected: (EnvModel)->Unit
) {
    // Kept per call site, so every pager page has its own open or closed flag.
    var expanded by remember {
        mutableStateOf(false)
    }

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier.fillMaxWidth()
    ) {
        // Because the anchor is not editable, tapping the field toggles the menu through
        // onExpandedChange, and readOnly keeps the text fixed to currentEnv.envName.
        InputWidget(
            modifier = Modifier
                .menuAnchor(
                    type = ExposedDropdownMenuAnchorType.PrimaryNotEditable
                )
                .fillMaxWidth().background(KimiComposeTheme.colors.mainSurface),
            textFiled = TextFieldValue(currentEnv.envName),
            readOnly = true,
            multiLine = true,
            isPassword = false,
            hint = "",
            label = currentEnv.envName,
            onValueChange = {}
        ) {
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded, modifier = modifier)
        }
        Spacer(Modifier.height(8.dp))
        // Tapping outside the menu closes it without changing the selection.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, shape = RoundedCornerShape(12.dp), containerColor = KimiComposeTheme.colors.mainSurface) {
            // Each option becomes one item, and an empty list gives an empty menu. A click reports
            // the option first and then closes the menu.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.envName) },
                    onClick = {
                        onEnvSelected(option)
                        expanded = false
                    }
                )
            }

        }
    }
}
