/*
 * Shows a draggable debug bubble over the app and a dialog for trying routing schemas by hand.
 * Visibility is held in top-level Compose state, seeded from the "debug_enable" key in KimiKV, so
 * any composable reading it recomposes when it changes. Tapping the bubble toggles a tooltip menu
 * whose items navigate, hide the bubble or open the schema dialog. The dialog is shown or closed
 * through the shared testSchema flag, which the bubble sets and TestSchema clears.
 * openDebugFloatButton brings the bubble back and writes the flag to storage.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.common.copyToClipboard
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.setting.debug.drag.draggableBubble
import com.garnolio.kimichat.setting.debug.drag.rememberFloatingBubbleState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiSchemaRouter
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.kimiLongClick
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.ToolTipContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.baseline_bug_report_24
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.description_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Read once when the file's top-level state is first used. It defaults to true, so the bubble
 * shows unless "debug_enable" was stored as false. Writing this state alone lasts only for the
 * process; the stored key decides the value on the next launch.
 */
var showDebug by mutableStateOf(KimiKV.default.getBoolean("debug_enable", true))
/**
 * Shared between DebugFloatButton, which sets it and composes the dialog while it is true, and
 * TestSchema, whose dismiss clears it.
 */
private var testSchema by mutableStateOf(false)

/**
 * Sets both the live state and the stored key. This undoes the menu item that turns debugging off
 * for good, since that item also writes false to storage.
 */
fun openDebugFloatButton() {
    showDebug = true
    KimiKV.default.putBoolean("debug_enable", true)
}

@Composable
fun DebugFloatButton(
    controller: NavController
) {
    // Returning here skips all the composables and remembered state below. While hidden, neither
    // the bubble nor the schema dialog is composed, even if testSchema is still true.
    if (!showDebug) return

    val floatingState = rememberFloatingBubbleState(sticky = true)
    val density = LocalDensity.current
    // The padding comes before draggableBubble in the chain, so it wraps the dragged content as a
    // fixed margin.
    Box(
        modifier = Modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
                top = 80.dp,
                bottom = 120.dp
            )
            .draggableBubble(floatingState, density),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // In Material 3 the arguments are initial visibility and persistence. The menu starts
            // hidden and stays open until it is toggled or hidden in code, with no timeout.
            val tooltipState = rememberTooltipState(false, true)
            val colors = KimiComposeTheme.colors
            val scope = rememberCoroutineScope()
            // remember has no keys here, so every item keeps the tooltipState, scope, controller
            // and colors from the first composition for as long as the bubble stays composed.
            val list = remember {
                mutableListOf(
                    KimiMenuItem(
                        null,
                        name = "测试 Schema",
                        backgroundColor = colors.labelsPrimary,
                        contentColor = colors.labelsPrimary
                    ) {
                        // Each action hides the menu first, using the composition's coroutine
                        // scope, so the tooltip does not stay open over the page or dialog that
                        // follows.
                        tooltipState.setVisible(scope, false)
                        testSchema = true
                    },

                    KimiMenuItem(
                        null,
                        name = "Debug 页面",
                        backgroundColor = colors.labelsPrimary,
                        contentColor = colors.labelsPrimary
                    ) {
                        tooltipState.setVisible(scope, false)
                        controller.safeNavigate(MainPages.PageDebug)
                    },

                    KimiMenuItem(
                        null,
                        name = "AB 配置页面",
                        backgroundColor = colors.labelsPrimary,
                        contentColor = colors.labelsPrimary
                    ) {
                        tooltipState.setVisible(scope, false)
                        controller.safeNavigate(MainPages.PageABTest)
                    },

                    KimiMenuItem(
                        null,
                        name = "退出",
                        backgroundColor = colors.labelsPrimary,
                        contentColor = colors.labelsPrimary
                    ) {
                        // Hides the bubble only in memory. The stored key is left as it is, so the
                        // bubble returns on the next launch if that key is still true.
                        tooltipState.setVisible(scope, false)
                        showDebug = false
                    },

                    KimiMenuItem(
                        null,
                        name = "永久退出",
                        backgroundColor = colors.labelsPrimary,
                        contentColor = colors.labelsPrimary
                    ) {
                        // Also stores false, so later launches start hidden until
                        // openDebugFloatButton is called.
                        tooltipState.setVisible(scope, false)
                        showDebug = false
                        KimiKV.default.putBoolean("debug_enable", false)
                    },

                )
            }
            KimiSimpleTooltip(
                state = tooltipState,
                tooltip = {
                    ToolTipContent(list)
                }
            ) {
                val suggestion = painterResource(Res.drawable.baseline_bug_report_24)
                Icon(
                    suggestion,
                    contentDescription = "debug",
                    modifier = Modifier
                        .shadow(
                            12.dp,
                            CircleShape
                        )
                        .background(KimiComposeTheme.colors.bgPrimary)
                        .kimiClick {
                            // Tapping the bubble first clears testSchema, closing any open schema
                            // dialog, and then opens or closes the menu.
                            testSchema = false
                            tooltipState.toggleVisible(scope)
                        }
                        .border(1.dp, KimiComposeTheme.colors.fillsF3, CircleShape)
                        .size(56.dp)
                        .padding(8.dp),
                    tint = KimiComposeTheme.colors.error
                )
            }
        }
    }

    // Composed as a sibling of the draggable Box, not inside it. The dialog's placement therefore
    // does not follow the bubble's drag offset.
    if (testSchema) {
        TestSchema()
    }
}

@Composable
fun TestSchema() {
    // A fixed set of sample schemas. Each entry is shown as a row that routes on tap and copies on
    // long press. Nothing in this file adds to or removes from the list.
    val schemaList = remember {
        mutableStateListOf<String>(
            "kimi://page/community/moment/1939489305032843264?backtab=discovery",
            "kimi://page/community/moment/1939489305032843264",
            "kimi://page?name=chat&create_new=true",
            "kimi://page?name=chat&prompt=test",
            "kimi://page?name=chat&create_new=true&kimiplus_id=conpg18t7lagbbsfqksg&prompt=test",
            "kimi://page?name=chat&share_id=cujl1nctr22ri0vt5ps0",
            "kimi://page?name=chat&mode=call&topic=cnkldg0t7lav7vnc8004",
            "kimi://page?name=chat&task_action=%7B%22type%22%3A%20%22image_gen%22%7D&prompt=nihao",
        )
    }

    // Closing only clears the shared flag. DebugFloatButton then stops composing TestSchema, and
    // all state remembered inside it, including the typed text, is dropped.
    fun dismiss() {
        testSchema = false
    }

    // Both a dismiss request from the dialog and the close icon go through dismiss(), so every way
    // of closing resets testSchema.
    KimiBasicDialog(
        onDismissRequest = { dismiss() },
        immersive = true,
        dialogContent = {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End,
                modifier = Modifier
                    .shadow(12.dp, RoundedCornerShape(12.dp))
                    .background(
                        KimiComposeTheme.colors.bgSecondary,
                        RoundedCornerShape(12.dp)
                    )
                    .systemBarsPadding()
                    .padding(
                        start = 32.dp,
                        top = 32.dp,
                        end = 32.dp
                    ),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painterResource(Res.drawable.close),
                        contentDescription = stringResource(Res.string.description_close),
                        modifier = Modifier
                            .size(28.dp)
                            .kimiClick {
                                dismiss()
                            },
                        tint = KimiComposeTheme.colors.labelsPrimary
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))

                // Remembered inside the dialog content, so the field starts empty each time the
                // dialog opens.
                val inputText = remember { mutableStateOf(TextFieldValue("")) }

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The width is capped at 260dp so the weighted Spacer and the jump button
                    // still fit in the row.
                    InputWidget(
                        modifier = Modifier.widthIn(max = 260.dp),
                        textFieldValue = inputText.value,
                        newMessage = true,
                        writingContent = false,
                        showKeyboard = false,
                        placeholderText = "输入测试 Schema",
                        onValChange = {
                            inputText.value = it
                        }
                    )
                    Spacer(Modifier.weight(1f))
                    // Sends the raw typed text to appService.routeInImpl and closes the dialog. An
                    // empty field is passed through as it is.
                    SimpleKimiButtonV2(
                        text = "跳转",
                        onClick = {
                            appService.routeInImpl(inputText.value.text)
                            dismiss()
                        },
                        shape = RoundedCornerShape(8.dp)
                    )
                }

                // Read here, in composable scope, because the click lambdas below run outside
                // composition, where CompositionLocal values cannot be read.
                val router = LocalKimiSchemaRouter.current

                // Has a fixed 450dp height with one item that holds every sample row in a single
                // Column. The whole list is composed at once and scrolls as one block.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().height(450.dp),
                    contentPadding = PaddingValues(vertical = 16.dp, horizontal = 0.dp)
                ) {
                    item {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.End
                        ) {
                            // Each row captures its own string as it. A tap passes it to
                            // appService.routeInImpl, then to the router's handleDeepLinkOrSchema,
                            // then closes the dialog. A long press copies it to the clipboard and
                            // shows a toast, leaving the dialog open.
                            schemaList.forEach {
                                Text(
                                    text = it,
                                    modifier = Modifier
                                        .background(
                                            KimiComposeTheme.colors.colorsKMBlue,
                                            RoundedCornerShape(12.dp)
                                        )
                                        .padding(
                                            horizontal = 12.dp,
                                            vertical = 8.dp
                                        )
                                        .kimiLongClick(
                                            onClick = {
                                                appService.routeInImpl(it)
                                                router.handleDeepLinkOrSchema(it)
                                                dismiss()
                                            },
                                            onLongClick = {
                                                copyToClipboard(it)
                                                showToast("已复制")
                                            }
                                        ),
                                    color = Color.White
                                )
                            }
                        }
                        // Adds space below the last row, on top of the list's own vertical content
                        // padding.
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    )
}
