/*
 * Builds the translation details card, with an editable source-text panel in the upper half and
 * the target panel in the lower half. DetailsContent owns the source text and the card background
 * as remembered state and passes both down. SourcePanel changes the text only through a callback,
 * while TgtPanel reports background changes and triggers a re-edit. The re-edit writes the current
 * text into the task's translate state, flags it for continuation and re-editing, and then starts
 * translation and reloads tasks. SourcePanel also sends source-language changes as events and
 * handles clearing, the translate action and desktop new-line keys.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.task.MenuBox
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.TranslateTaskState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ic_launcher_translate
import kimi.composeapp.generated.resources.trash01
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource

/**
 * Needs a FlowRowScope receiver because the card takes weight(1f) of the row it is placed in.
 */
@Composable
fun FlowRowScope.DetailsContent(model: ChatModel, history: ChatTasks.Item?, coroutineScope: CoroutineScope, onEvent: (Event) -> Unit = {}) {
    // A null history returns before any state is remembered, so nothing is drawn.
    if (history == null) return
    var text by remember {
        mutableStateOf(TextFieldValue(""))
    }
    // Runs again each time the search query changes. A non-null query replaces the field text,
    // while a null query keeps what the user typed. Clearing the field does not touch the query,
    // so the same query is not reapplied until it changes.
    LaunchedEffect(history.searchQuery) {
        text = history.searchQuery?.let { TextFieldValue(it)}?:text
    }
    // White is the default look; any other colour, which only TgtPanel sets through its callback,
    // turns off source-language selection and makes the card border transparent.
    var background by remember {
        mutableStateOf(Color.White)
    }
    // The border shows only while the background is white. Border and fill use the same 8dp corner
    // so their outlines match.
    BoxWithConstraints(Modifier.weight(1f).border(1.dp, if(background == Color.White) KimiComposeTheme.colors.textDisableWhite else Color.Transparent, RoundedCornerShape(8.dp)).background(background, RoundedCornerShape(8.dp)).fillMaxHeight()) {
        Column(
            Modifier.fillMaxSize()
        ) {
            // Both panels take weight(1f) in the column, so each gets half of the card's height.
            // isInput is true whenever the target panel has set a non-white background.
            SourcePanel(
                modifier = Modifier.weight(1f),
                model,
                history,
                onEvent,
                text,
                background != Color.White,
                {
                    text = it
                }){

            }

            // TgtPanel receives the current text and background plus a setter for the background;
            // its trailing lambda runs the re-edit flow below.
            TgtPanel(Modifier.weight(1f), model, history, coroutineScope, text, background, {
                background = it
            }) {
                // Inside setTaskState for this task id, isContinue and isReEdit are written on the
                // current per-task state object before it is copied. The copy, carrying the
                // current field text, is then stored through setTranslateTaskState. Only after
                // that do updateTextChanged, translate, loadTasks and textChange run, in that
                // order.
                model.chatTasksState.setTaskState(history.id) {
                    setTranslateTaskState(
                        (model.chatTasksState.translateTaskStateByTaskId(history.id).value.apply {
                            this@apply.translateUIState.isContinue = true
                            this@apply.translateUIState.isReEdit = true
                        } as TranslateTaskState).copy(searchTextField = text))
                    updateTextChanged(false, "重新编辑")
                    translate(coroutineScope)
                    loadTasks(coroutineScope)
                    textChange()
                }
            }
        }

    }

}

/**
 * Shows the language selector and the clear and translate actions above a scrollable text field.
 * It keeps no text of its own: every edit, clear or inserted line break goes out through
 * textChanged and comes back as searchTextField, so the caller's state decides what is shown.
 */
@Composable
private fun SourcePanel(
    modifier: Modifier,
    model: ChatModel,
    item: ChatTasks.Item,
    onEvent: (Event)-> Unit,
    searchTextField: TextFieldValue,
    isInput : Boolean,
    textChanged:(TextFieldValue)-> Unit,
    sengMsg:()-> Unit,
) {
    // This is remembered, so the menu flag survives recomposition; it starts at false.
    var showMenu = remember { mutableStateOf(false) }
    Column(
        modifier = modifier.apply {  },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Reads the language from the shared translateTaskState value rather than the per-task
            // lookup used by the re-edit flow. The cast throws at runtime if that value holds
            // another state type.
            val sourceLanguage = (model.chatTasksState.translateTaskState.value as TranslateTaskState).sourceLanguage
            // Selection is disabled while isInput is true. A picked language is not applied here;
            // it is only sent as a SourceLanguageChanged event through onEvent. The list comes
            // from the item's preferences with a default entry, and the default label is shown for
            // it.
            MenuBox(
                elementId = "sourceLanguage",
                isChecked = true,
                isSelectEnable = !isInput,
                isShowMenuState = showMenu,
                selectValue = sourceLanguage,
                textColor = KimiComposeTheme.colors.labelsTertiary,
                borderColor = KimiComposeTheme.colors.labelsTertiary,
                defaultItem = "自动检测",
                hasDefaultItem = true,
                languageList = item.translatePreferences.sourceLanguageListWithDefault()) {

                onEvent(DetailsEvent.TranslateEvent.SourceLanguageChanged(it))
            }
            // Takes up all remaining width so the action buttons are pushed to the right edge.
            Spacer(Modifier.weight(1f))
            // Translate and clear appear only while there is text. Clearing empties the text,
            // which hides them again.
            AnimatedVisibility(searchTextField.text.isNotEmpty()) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Clicking the translate action calls sengMsg directly, with no check of its
                    // own.
                    Row(
                        modifier = Modifier
                            .roundRippleClickable(
                                cornerRadius = 4.dp,
                                hoverColor = KimiComposeTheme.colors.fillsF2,
                                rippleColor = KimiComposeTheme.colors.fillsF2,
                                onClick = sengMsg
                            )
                            .padding(2.dp),
                        verticalAlignment = Alignment.CenterVertically

                    ) {
                        Icon(
                            painter = painterResource(Res.drawable.ic_launcher_translate),
                            contentDescription = "close",
                            modifier = Modifier.size(16.dp).padding(1.dp),
                            tint = KimiComposeTheme.colors.labelsTertiary
                        )
                        Spacer(Modifier.size(3.dp))
                        KimiText(
                            "翻译",
                            modifier = Modifier.padding(end = 2.dp),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.labelsTertiary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500),
                                lineHeight = 18.sp
                            )
                        )
                    }
                    Spacer(Modifier.size(10.dp))
                    Row(
                        modifier = Modifier
                            .roundRippleClickable(
                                cornerRadius = 4.dp,
                                hoverColor = KimiComposeTheme.colors.fillsF2,
                                rippleColor = KimiComposeTheme.colors.fillsF2
                            ) {
                                // Sends a new empty value, so both the text and the selection are
                                // reset.
                                textChanged(TextFieldValue(""))
                            }
                            .padding(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Icon(
                            painter = painterResource(Res.drawable.trash01),
                            contentDescription = "close",
                            modifier = Modifier.size(16.dp).padding(1.dp),
                            tint = KimiComposeTheme.colors.labelsTertiary
                        )
                        Spacer(Modifier.size(2.dp))
                        KimiText(
                            "清除",
                            modifier = Modifier.padding(end = 2.dp),
                            style = TextStyle(
                                color = KimiComposeTheme.colors.labelsTertiary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500),
                                lineHeight = 18.sp
                            )
                        )
                    }
                }
            }
        }
        // Fills the space below the header so the field and the scrollbar share the same bounds.
        Box(

            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // This one scroll state drives both the field's verticalScroll and the scrollbar
            // adapter, so the scrollbar follows the field's content.
            val scrollState = rememberScrollState()

            // The field is controlled: each edit is only forwarded to textChanged, and the typed
            // text shows only once the caller stores it and passes it back as searchTextField.
            KimiTextField(
                value = searchTextField,
                onValueChange = {
                    textChanged(it)
                },
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 14.sp,

                    textAlign = TextAlign.Start,

                    lineHeight = 22.sp
                ),
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)
                    .onFocusChanged {
                        it
                    }
                    // The desktop new-line shortcut inserts a line break at the caret
                    .onPreviewKeyEvent { event ->
                      when{
                          isDesktopNewLine(event)->{
                              // The caret is replaced by one newline: text before selection.min,
                              // "\n", then text from selection.max, so a selected range is
                              // overwritten. With "abcd" and selection 1..3 the result is "a\nd"
                              // and the caret lands at 2, just after the break.
                              val newText = searchTextField.copy(
                              text = searchTextField.text.substring(0, searchTextField.selection.min) + "\n" + searchTextField.text.substring(searchTextField.selection.max),
                              selection = TextRange(searchTextField.selection.min + 1)
                              )
                              textChanged(newText)
                              // The preview handler sees the key before the field does; returning
                              // true consumes it, so the field does not insert its own character
                              // as well.
                              true
                          }
                          else->{
                              // Every other key passes through to the field's normal editing.
                              false
                          }
                      }
                    }
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                decorationBox = { innerTextField ->
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder sits in the same box as innerTextField and is drawn
                            // only while the text is empty, so it disappears with the first
                            // character.
                            if (searchTextField.text.isEmpty()) {
                                KimiText(
                                    "输入文本",
                                    style = TextStyle(
                                        color = KimiComposeTheme.colors.textDisable,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight(600),
                                        textAlign = TextAlign.Start,
                                        lineHeight = 22.sp
                                    )
                                )
                            }
                            innerTextField()
                        }
                    }
                }

            )
            // The 4dp-wide scrollbar is aligned to the top-right of the box and spans its full
            // height, 4dp in from the end edge.
            VerticalScrollbar(
                modifier = Modifier
                    .padding(end = 4.dp)
                    .width(4.dp)
                    .align(Alignment.TopEnd)
                    .fillMaxHeight(),
                adapter = rememberScrollbarAdapter(scrollState)
            )
        }
    }
}
