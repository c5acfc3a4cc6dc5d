/*
 * A debug screen that lists AB test variables, lets a tester filter them by text, and lets them
 * write a local override for any one value. ABTestPage builds the page frame and a title bar whose
 * Reset action clears local overrides. ABTestListScreen holds the search text and draws one card
 * per matching variable. Each card keeps its own edit buffer and changed flag, both tied to the
 * variable key. Reset and Save both go through KimiABLocalTest and then navigate to the main
 * route, so every change also leaves this screen.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun ABTestPage(navController: NavHostController) {
    // Root UI state is built from a fresh BaseModel and remembered across recompositions.
    val uiState = rememberRootUiState(BaseModel())
    // The title's back button pops the stack. Reset clears the local AB config and then navigates
    // to main instead of popping back.
    val titleUiState = rememberTitleUiState(title = "ABTest") {
        onBackClick = { navController.safePopBackStack() }
        fontUseDp = true
        rightStyle =
            KimiTitleOption.RightStyle.Text(info = "Reset") {
                KimiABLocalTest.resetConfig()
                navController.navigationToMain()
            }
    }
    KimiPageRoot(
        uiState = uiState,
        pageInfo = PageInfo(name = "ABTestPage"),
        backgroundColor = KimiComposeTheme.colors.bgPrimary,
        titleUiState = titleUiState,
        content = {
            BackHandler { navController.safePopBackStack() }
            ABTestListScreen(navController)
        }
    )
}

@Composable
fun ABTestListScreen(controller: NavHostController) {
    // The search text is kept only with remember, so it survives recomposition but not recreation
    // of the composition.
    val searchText = remember { KimiMutableState("") }
    // Every variable in KimiABVariables.entries is the unfiltered source for the list.
    val list: List<KimiABVariables<out Any>> = KimiABVariables.entries
    val search = searchText.value
    // Matches the search text against key or description, ignoring case
    val filteredList = remember(search, list) {
        // Search text that is empty or only whitespace shows the full list. For example, "dark"
        // matches a key such as "DarkMode" because the match ignores case.
        if (search.isBlank()) list else list.filter {
            it.key.contains(search, true) || it.description.contains(search, true)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // These are the default outlined-field colors with only the focused text color changed to
        // the theme's primary label color.
        val textFieldColors = OutlinedTextFieldDefaults.colors()
            .copy(focusedTextColor = KimiComposeTheme.colors.labelsPrimary)
        OutlinedTextField(
            value = searchText.value,
            onValueChange = { searchText.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .background(KimiComposeTheme.colors.bgPrimary),
            label = { KimiText(info = "Search") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = textFieldColors
        )
        // Keyboard insets become padding, so the last rows stay above the soft keyboard while it
        // is open; the padding is zero when the keyboard is hidden.
        val insets = WindowInsets.ime.asPaddingValues()
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(insets)
        ) {
            // Items have no explicit key, so a slot can hold a different variable after the filter
            // changes. The remember blocks below are keyed on the variable key so that a slot's
            // state resets when its variable changes.
            items(filteredList) { item: KimiABVariables<out Any> ->
                val key = item.key
                // The edit buffer starts from the variable's current value as a string, taken from
                // asState.
                val editText =
                    remember(key) { KimiMutableState(item.asState().value.toString()) }
                // The flag starts false, so a card's Save is hidden until its value is edited.
                val hasChanged =
                    remember(key) { KimiMutableState(false) }
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    shape = RoundedCornerShape(12.dp),
                    elevation = CardDefaults.cardElevation(4.dp)
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        // The header row holds the description, the key and the Save action. Save
                        // writes the raw edit string for this key through updateConfig and then
                        // navigates to main.
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column {
                                KimiText(
                                    info = item.description,
                                    style = KdcTextStyles.uiT2Emphasized
                                )
                                Spacer(modifier = Modifier.height(2.dp))
                                KimiText(
                                    info = "Key: ${item.key}",
                                    style = KdcTextStyles.uiT2Emphasized
                                )
                            }
                            // The weighted spacer pushes the Save button to the right edge.
                            // Because the button is hidden by alpha and keeps its fixed 55dp
                            // width, the row does not shift when it appears.
                            Spacer(modifier = Modifier.weight(1f))
                            // Save button is hidden until the edited value differs from the current one
                            KimiButton(
                                modifier = Modifier
                                    .width(55.dp)
                                    .height(25.dp)
                                    .alpha(if (hasChanged.value) 1f else 0f),
                                style = KimiButtonStyle(
                                    info = "Save"
                                ),
                                onClick = {
                                    KimiABLocalTest.updateConfig(
                                        key = item.key,
                                        value = editText.value
                                    )
                                    controller.navigationToMain()
                                }
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        // Each edit updates the buffer and recompares it with the current value's
                        // string form. For example, if the current value is true, typing "false"
                        // shows Save and typing "true" again hides it.
                        OutlinedTextField(
                            value = editText.value,
                            onValueChange = {
                                editText.value = it
                                hasChanged.value = it != item.asState().value.toString()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            label = { KimiText(info = "Value") },
                            singleLine = true
                        )
                        Spacer(modifier = Modifier.height(2.dp))

                        // The source line is colored by where the value came from: gray for
                        // default, red for local, blue for cache and black for remote. Since the
                        // when is used as an expression, a new Source value would need its own
                        // branch here.
                        KimiText(
                            info = "Source: ${item.source.value}",
                            color = when (item.source) {
                                Source.DEFAULT -> Color.Gray
                                Source.LOCAL -> Color.Red
                                Source.CACHE -> Color.Blue
                                Source.REMOTE -> Color.Black
                            },
                            style = KdcTextStyles.uiB2
                        )
                    }
                }
            }
        }
    }
}
