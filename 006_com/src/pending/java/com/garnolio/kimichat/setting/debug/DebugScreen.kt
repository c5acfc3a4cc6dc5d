/*
 * Builds the debug settings page in Compose. DebugPage hosts DebugScreen inside the app's page
 * root, and standalone widgets show user and device ids, toggle markdown image inlining and log
 * output, open an alarm or test page, and edit network environments. EnvSelectWidget keeps the
 * chosen env and its API and socket URL fields in local state, ApiEnvWidget reports menu picks
 * back through a callback, and InputWidget draws each field. getEnvApiUrl and getEnvSocketUrl fill
 * those fields from AppEnv overrides or host tables, and saving writes the env and URLs to AppEnv
 * before logging the user out.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.openAlarm
import com.garnolio.kimichat.openTestPage
import com.garnolio.kimichat.platformLogout
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getJPushRegistrationID
import com.garnolio.kimichat.common.getVolcanoDeviceId
import com.garnolio.kimichat.common.getVolcanoSsid
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.Env
import com.garnolio.kimichat.common.network.Host
import com.garnolio.kimichat.common.network.getApiHost
import com.garnolio.kimichat.common.network.getSocketHost
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun DebugPage(navController: NavController) {
    // Root UI state is built from a new BaseModel. The title's back action and the system
    // BackHandler below both pop the navigation back stack, so either way of going back leaves the
    // page the same way.
    val rootState = rememberRootUiState(BaseModel())
    val title = rememberTitleUiState(
        title = "调试",
        onBack = { navController.popBackStack() },
    )
    KimiPageRoot(
        rootUiState = rootState,
        titleUiState = title,
        backgroundColor = KimiComposeTheme.colors.mainSurface,
        pageInfo = PageInfo(pageName = "Debug"),
    ) {
        BackHandler { navController.popBackStack() }
        // The screen is padded by 16dp and then by the system bar insets, inside the page root's
        // background.
        DebugScreen(
            modifier = Modifier
                .padding(16.dp)
                .systemBarsPadding(),
        )
    }
}

@Composable
fun DebugScreen(modifier: Modifier = Modifier) {
    // A lazy list holding one item; wrapping the text in SelectionContainer lets its contents be
    // selected and copied.
    LazyColumn(modifier) {
        item {
            SelectionContainer {
                Text(
                    text = ""
                )
            }
        }
    }
}

@Composable
fun IdsWidget(modifier: Modifier = Modifier) {
    // Clips and borders with the same 12dp rounded shape so the outline follows the clipped
    // corners, then pads 14dp inside.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        KimiText(
            text = buildAnnotatedString {
                // The heading's colour, size and weight come from the span style; fontSize 20.sp
                // is also passed to KimiText for the text as a whole.
                withStyle(
                    style = SpanStyle(
                        color = KimiComposeTheme.colors.textBrand,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                ) {
                    append("用户信息")
                }
            },
            fontSize = 20.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        SelectionContainer {
        }
    }
}

@Composable
fun InfoText(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
) {
    // Builds one annotated string from two spans with nothing inserted between them: the title in
    // the error colour at 16sp, then the value at 12sp. Any separator, such as a trailing ": ",
    // must be part of the title the caller passes.
    KimiText(modifier = modifier, text = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = KimiComposeTheme.colors.error,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        ) {
            append(title)
        }
        withStyle(
            style = SpanStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            ),
        ) {
            append(value)
        }
    })
}

@Composable
private fun DeviceInfoWidget(modifier: Modifier) {
    // The whole column sits in one SelectionContainer, so all four id lines can be selected
    // together and copied.
    SelectionContainer {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
                .padding(14.dp),
        ) {
            KimiText(text = "ssid: ${getVolcanoSsid()}", style = getDebugTextStyle())
            // The current user's id is read from AccountManager when this composes; every line
            // uses the shared debug text style.
            KimiText(text = "uuid: ${AccountManager.currentUser.value.id}", style =getDebugTextStyle() )
            KimiText(text = "did: ${getVolcanoDeviceId()}", style = getDebugTextStyle())
            KimiText(text = "jpush registration_id: ${getJPushRegistrationID()}", style = getDebugTextStyle())
        }
    }
}

@Composable
fun MarkdownImageInlineWidget(modifier: Modifier = Modifier) {
    // Collects KimiDataCenter.markdownImg as Compose state so the button recomposes when the flag
    // changes.
    val s by KimiDataCenter.markdownImg.collectAsState()

    // Keyed on s, so the label is rebuilt from the new flag value whenever the collected state
    // changes.
    var text by remember(s) {
        mutableStateOf(
            if (s) "已使用markdown图片内敛" else "未使用markdown图片内敛"
        )
    }

    KimiButton(
        modifier = modifier.padding(top = 16.dp),
        style = KimiButtonStyle(text = text),
    ) {
        // Only asks for the flipped value; the label changes once markdownImg emits the new state
        // and s is read again.
        KimiDataCenter.setMarkdownImgState(!s)

    }
}

/**
 * Button whose only action is calling openAlarm().
 */
@Composable
fun openAlarmTest(modifier: Modifier = Modifier) {
    KimiButton(
        modifier = modifier.padding(top = 16.dp),
        style = KimiButtonStyle(text = "打开闹钟测试"),
        onClick = {
            openAlarm()
        }
    )
}

@Composable
fun enableLogOutput(modifier: Modifier = Modifier) {

    // The label comes from the loggable state's current value: when logging is on it offers to
    // turn it off, otherwise to turn it on.
    val text = if (Log.loggableState().value) {
        "关闭日志输出"
    } else {
        "打开日志输出"
    }

    // The click flips logging using Log.isLoggable(), not the value read for the label.
    KimiButton(
        modifier = modifier.padding(top = 16.dp),
        style = KimiButtonStyle(text = text),
        onClick = {
            Log.setLoggable(!Log.isLoggable())
        }
    )
}

@Composable
fun EnvSelectWidget(modifier: Modifier = Modifier) {
    // Three fixed options built once for this composable; only the test environment has enableEdit
    // set.
    val envOptions = remember {
        listOf(
            EnvSelect("正式环境", Env.Prod, false),
            EnvSelect("测试环境", Env.Test, true),
            EnvSelect("公网测试环境", Env.TestPublic, false)
        )
    }
    // Starts from the stored AppEnv.env(). Its display name comes from the matching option,
    // falling back to the production label if none matches, and enableEdit is false here whatever
    // the option says.
    var lastEnv by remember {
        mutableStateOf(
            EnvSelect(
                envName = envOptions.find {
                    return@find it.env == AppEnv.env()
                }?.envName ?: "正式环境",
                env = AppEnv.env(),
                enableEdit = false
            )
        )
    }
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(12.dp))
            .padding(14.dp),
    ) {
        // Fields start enabled for any stored env other than Prod, so a stored TestPublic makes
        // them editable even though its option has enableEdit false. After a menu pick, needEdit
        // follows the chosen option's enableEdit.
        var needEdit by remember { mutableStateOf(AppEnv.env() != Env.Prod) }
        var error by remember { mutableStateOf(false) }
        var errorHint by remember { mutableStateOf("") }
        // The URL fields are filled once from the starting env and replaced only when the
        // selectedEnv callback runs, which drops edits made under the previous env.
        var apiValue by remember {
            mutableStateOf(TextFieldValue(getEnvApiUrl(lastEnv.env)))
        }
        var socketValue by remember {
            mutableStateOf(TextFieldValue(getEnvSocketUrl(lastEnv.env)))
        }
        KimiText(text = "网络环境设置", style = getDebugTextStyle())
        Spacer(modifier = Modifier.height(4.dp))
        // A selection updates the chosen env, editability and both URL fields together, so label,
        // enabled state and text stay in step.
        ApiEnvWidget(
            options = envOptions,
            currentEnv = lastEnv,
            selectedEnv = { select ->
                lastEnv = select
                needEdit = select.enableEdit
                apiValue = TextFieldValue(getEnvApiUrl(select.env))
                socketValue = TextFieldValue(getEnvSocketUrl(select.env))
            },
        )
        Spacer(modifier = Modifier.height(8.dp))
        InputWidget(
            value = apiValue,
            z = needEdit,
            error = error,
            errorHint = errorHint,
            select = lastEnv,
            name = "api",
            modifier = Modifier
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            onValueChanged = {
                if (it.text.startsWith("http")) {
                    error = false
                    errorHint = ""
                } else {
                    // The edit is still stored in apiValue below; the flag only drives the field's
                    // error colour and the prefix hint.
                    error = true
                    errorHint = "url不正确"
                }
                apiValue = it
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The socket field is never checked: error is fixed at false, the hint is empty, and every
        // edit is stored as typed.
        InputWidget(
            value = socketValue,
            z = needEdit,
            select = lastEnv,
            errorHint = "",
            error = false,
            name = "socket",
            modifier = Modifier
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            onValueChanged = {
                socketValue = it
            }
        )
        Spacer(modifier = Modifier.height(12.dp))
        // After logging the values being saved under TAG, writes the chosen env and then its API
        // and socket URLs into AppEnv, all before both logout calls.
        KimiButton(
            modifier = Modifier, style = KimiButtonStyle(text = "保存并重新登录", fillMaxWidth = true), onClick = {
                Log.e(
                    TAG,
                    "保存：${lastEnv.envName} -api链接： ${apiValue.text} -socket链接 ${socketValue.text}"
                )
                AppEnv.setAppEnv(lastEnv.env)
                AppEnv.setAppEnvUrl(lastEnv.env, apiValue.text, socketValue.text)
                AccountManager.logout()
                platformLogout()
            });
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApiEnvWidget(
    modifier: Modifier = Modifier,
    options: List<EnvSelect>,
    currentEnv: EnvSelect, selectedEnv: (EnvSelect) -> Unit,
) {
    // Remembered once from currentEnv.envName. After that, only a menu click rewrites it, so the
    // shown name follows the user's picks rather than later changes to currentEnv.
    var text by remember {
        mutableStateOf(
            TextFieldValue(currentEnv.envName)
        )
    }
    var expanded by remember { mutableStateOf(false) }
    // Tapping the anchored field toggles expanded through onExpandedChange; the field is read-only
    // and its change callback ignores input.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
        modifier = modifier.fillMaxWidth()
    ) {
        // Passing true as z keeps the selector enabled; with name empty, its label reads "当前环境:"
        // followed by the env name.
        InputWidget(
            value = text,
            z = true,
            select = currentEnv,
            errorHint = "",
            error = false,
            readOnly = true,
            name = "",
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                .fillMaxWidth()
                .background(KimiComposeTheme.colors.mainSurface),
            onValueChanged = {},
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expanded,
                )
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            shape = RoundedCornerShape(12.dp),
            containerColor = KimiComposeTheme.colors.mainSurface
        ) {
            // Each option sets the shown text, reports the choice to the caller and closes the
            // menu, in that order.
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.envName) },
                    onClick = {
                        text = TextFieldValue(option.envName)
                        selectedEnv.invoke(option)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Wraps OutlinedTextField. z goes to enabled, errorHint is drawn as an error-coloured prefix
 * inside the field, and the label joins name and select.envName: for example, name "api" with
 * envName "测试环境" gives "当前api环境:测试环境". Colours come from ExposedDropdownMenuDefaults, filled with
 * the app theme's palette.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun InputWidget(
    modifier: Modifier,
    value: TextFieldValue,
    z: Boolean,
    readOnly: Boolean = false,
    error: Boolean,
    errorHint: String,
    select: EnvSelect,
    name: String,
    onValueChanged: (TextFieldValue) -> Unit,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChanged,
        enabled = z,
        readOnly = readOnly,
        textStyle = getDebugTextStyle(),
        label = { KimiText(text = "当前${name}环境:${select.envName}", color = KimiComposeTheme.colors.error) },
        trailingIcon = trailingIcon,
        prefix = {
            KimiText(
                text = errorHint,
                color = KimiComposeTheme.colors.error,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        },
        isError = error,
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        modifier = modifier,
        colors = ExposedDropdownMenuDefaults.textFieldColors(
            focusedTextColor = KimiComposeTheme.colors.textPrimary,
            unfocusedTextColor = KimiComposeTheme.colors.textPrimary,
            disabledTextColor = KimiComposeTheme.colors.textDisable,
            errorTextColor = KimiComposeTheme.colors.error,
            focusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            unfocusedContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            errorContainerColor = KimiComposeTheme.colors.errorContainer,
            disabledContainerColor = KimiComposeTheme.colors.bubbleContainerSurface,
            focusedLabelColor = KimiComposeTheme.colors.textPrimary,
            disabledLabelColor = KimiComposeTheme.colors.textDisable,
            unfocusedLabelColor = KimiComposeTheme.colors.textDisable,
        ),
    )
}

/**
 * Button that calls openTestPage() when tapped.
 */
@Composable
private fun SampleScreen(modifier: Modifier) {
    KimiButton(
        modifier = modifier,
        style = KimiButtonStyle(text = "SampleScreen"),
        onClick = {
            openTestPage()
        }
    )
}

/**
 * Composable because it reads the theme colours; gives the secondary text colour used by the debug
 * labels and fields.
 */
@Composable
private fun getDebugTextStyle(): TextStyle {
    return TextStyle(
        color = KimiComposeTheme.colors.textSecondary,
    )
}

fun getEnvApiUrl(env: Env): String {
    return AppEnv.getAppApiEnvUrl(env).ifEmpty {
        getApiHost()[Host.Kimi]?.let { map ->
            map[env] ?: "https://chat.example"
        } ?: "https://chat.example"
    }
}

/**
 * Same order as getEnvApiUrl: the stored socket override first, then the socket host table keyed
 * directly by env, then a fallback with no scheme.
 */
fun getEnvSocketUrl(env: Env): String {
    return AppEnv.getAppSocketEnvUrl(env).ifEmpty {
        getSocketHost()[env] ?: "chat.example"
    }
}


/**
 * Tag for the log line written when environment settings are saved.
 */
private const val TAG = "DebugScreen"
