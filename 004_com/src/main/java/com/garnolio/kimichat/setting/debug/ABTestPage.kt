/*
 * A debug screen that lists every A/B test variable and lets a tester override its value locally.
 * ABTestPage sets up the page shell and title bar, and ABTestListScreen draws the list inside it.
 * The list's search box narrows KimiABVariables.entries by key or description. Each row keeps its
 * own editable text and a changed flag. Saving a row sends the text to KimiABLocalTest.saveValue,
 * and the title's Reset action calls resetConfig. Both then leave through navigationToMain, while
 * back presses only pop the stack.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.abconfig.KimiABLocalTest
import com.garnolio.kimichat.abconfig.KimiABVariables
import com.garnolio.kimichat.abconfig.Source
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun ABTestPage(controller: NavHostController) {
    val state = rememberRootUiState(BaseModel())
    // The builder lambda is remembered with controller as its key, so it is rebuilt only when a
    // different NavHostController arrives. Its back and Reset handlers capture that controller.
    val titleBuilder = remember(controller) {
        { builder: KimiTitleOption.Builder ->
            builder.onBackClick = {
                controller.safePopBackStack()
            }
            builder.fontUseDp = true
            // Reset clears the local overrides first and then navigates to main. This mirrors the
            // per-row Save path rather than the plain back path.
            builder.rightStyle = KimiTitleOption.RightStyle.Text("Reset") {
                KimiABLocalTest.resetConfig()
                controller.navigationToMain()
            }

        }
    }
    // The keys array is empty, so no extra values are passed to key the title state. The title
    // text and builder are the only inputs.
    val titleOption = rememberTitleUiState(keys = arrayOf(), 
        title = "ABTest",
        block = titleBuilder
    )
    KimiPageRoot(
        info = PageInfo(pageName = "ABTestPage"),
        state = state,
        option = titleOption,
        titleBarColor = KimiComposeTheme.colors.bgPrimary
    ) {
        // 拦截返回键
        BackHandler {
            // The system back gesture does the same as the title bar's back arrow, a safe pop with
            // no reset or save.
            controller.safePopBackStack()
        }
        ABTestListScreen(controller)
    }
}

@Composable
fun ABTestListScreen(controller: NavHostController) {
    // The search text starts empty, which shows the whole list. KimiMutableState is read and
    // written through the by delegate.
    var filter by remember {
        KimiMutableState("")
    }
    // entries gives every declared variable in declaration order. It is read again on each
    // recomposition.
    val all = KimiABVariables.entries
    // The filtered list is recomputed only when the query or the entries list changes. A blank or
    // whitespace-only query returns all entries. Otherwise a case-insensitive substring match on
    // key or description is used, so "chat" matches a description containing "Chat".
    val filtered = remember(filter, all) {
        if (filter.isBlank()) all else all.filter {
            it.key.contains(filter, ignoreCase = true) || it.description.contains(
                filter,
                ignoreCase = true
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The inner column is capped at WidgetWidthSize.BIG and centred by the outer column. Wide
        // screens therefore get a centred strip, while narrow ones fill the width.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxSize()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            OutlinedTextField(
                value = filter,
                onValueChange = { filter = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                label = { KimiText(text = "Search") },
                leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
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
            // weight(1f) gives the list all height left below the search field. The IME padding
            // keeps the lower rows above the on-screen keyboard.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(WindowInsets.ime.asPaddingValues()),
            ) {
                // items is given no key, so rows are matched by position. The per-row state below
                // is keyed on item.key to compensate.
                items(filtered) { item ->
                    var valueText by remember(item.key) {
                        KimiMutableState(item.asState().value.toString())
                    }
                    // The flag starts false for each variable. It is recomputed on every edit.
                    var valueChanged by remember(item.key) { KimiMutableState(false) }

                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        shape = RoundedCornerShape(12.dp),
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Column {
                                    KimiText(
                                        text = item.description,
                                        style = KimiComposeTheme.typography.uiT2Emphasized
                                    )
                                    Spacer(modifier = Modifier.height(2.dp))
                                    KimiText(
                                        text = "Key: ${item.key}",
                                        style = KimiComposeTheme.typography.uiT2Emphasized
                                    )
                                }
                                Spacer(modifier = Modifier.weight(1f))
                                KimiButton(
                                    modifier = Modifier
                                        .width(55.dp)
                                        .height(25.dp)
                                        .alpha(
                                            if (valueChanged) {
                                                1f
                                            } else {
                                                0f
                                            }
                                        ),
                                    style = KimiButtonStyle(text = "Save"),
                                    onClick = { // Save new value
                                        KimiABLocalTest.saveValue(item, valueText)
                                        controller.navigationToMain()
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            // Editable value box
                            OutlinedTextField(
                                value = valueText,
                                onValueChange = {
                                    valueText = it
                                    valueChanged = it != item.asState().value.toString()
                                },
                                modifier = Modifier.fillMaxWidth(),
                                label = { KimiText(text = "Value") },
                                singleLine = true
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // The when is used as a value with no else branch, so it must cover
                            // every Source case. Adding a case stops compilation until it gets a
                            // colour here.
                            val badgeColor = when (item.source) {
                                Source.DEFAULT -> Color.Gray
                                Source.LOCAL -> Color.Red
                                Source.CACHE -> Color.Blue
                                Source.REMOTE -> Color.Black
                            }
                            // The label shows the source's value text in the colour chosen above.
                            // The tester can then tell a local override (red) from a default,
                            // cached or remote value.
                            KimiText(
                                text = "Source: ${item.source.value}",
                                color = badgeColor,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }
                    }
                }
            }
        }
    }

}
