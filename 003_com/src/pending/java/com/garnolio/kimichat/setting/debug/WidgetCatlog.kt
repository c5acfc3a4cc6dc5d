/*
 * Renders a debug catalog that previews text styles, selectable text, a tooltip, a shadowed box
 * and a popup in one scrolling list. Catalog first calls collectAndroidModel on the
 * DebugViewModel, then loads two string resources and feeds them to repeated Text items that
 * differ only in typography and color role. Each section starts with a header item that shares one
 * background and top-padding style. The tooltip, shadow and popup samples are separate composables
 * defined below, and they are used both inside the list and again after it. A regex match over a
 * fixed string is logged after each composition.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiTipsContent

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.example
import kimi.shared.generated.resources.example_text

import kotlinx.coroutines.launch

@Composable
fun Catalog(modifier: Modifier = Modifier, model: DebugViewModel) {
    // Runs on every composition of Catalog, ahead of the Column and its content.
    model.collectAndroidModel()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val string = "你好啊\n, @hello  \nIm\t fine 哈哈哈哈哈哈哈哈哈哈哈 哈哈哈哈哈哈哈"
        // The pattern needs a space on both sides, and only group 1 (the @ token) is kept. Traced
        // on the string above, ", @hello  " matches with the @ at index 6, so the list holds one
        // MatchGroup with value "@hello" and range 6..11. The lazy sequence is only evaluated by
        // toList, and it is rebuilt on each recomposition because it is not remembered.
        val list = Regex(" (@\\S+) ").findAll(string).map { it.groups[1] }.toList()

        // Both strings are read in every composition and shared by all text items below, so each
        // sample pair shows the same two texts in different styles.
        val example = getStringResource(Res.string.example)
        val exampleText = getStringResource(Res.string.example_text)
        // SideEffect runs after each successful composition, so the list is logged again on every
        // recomposition. Each element is a nullable MatchGroup, so the log shows its data-class
        // form (value and range) or null.
        SideEffect {
            list.forEach {
                Log.e("######") { "words =【$it】" }
            }
        }

        // The 10.dp padding sits around the whole list content, not between items.
        LazyColumn(
            contentPadding = PaddingValues(10.dp),
        ) {

            // Each section header uses this pattern. Background comes before padding in the chain,
            // so the background color also fills the 16.dp top gap.
            item {
                Text(
                    "普通物料",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            // The four items from here step through bodyLarge, bodyMedium, bodySmall and
            // labelLarge. They use the color roles onSurface, onSurface, secondary and primary, so
            // style and color can be compared side by side.
            item {
                Column {
                    Text(
                        example,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        exampleText,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            item {
                Column {
                    Text(
                        example,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        exampleText,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            item {
                Column {
                    Text(
                        example,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.secondary
                    )
                    Text(
                        exampleText,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }

            item {
                Column {
                    Text(
                        example,
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        exampleText,
                        style = MaterialTheme.typography.labelLarge,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            item {
                Text(
                    "可选中物料",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                // Wrapping the Column rather than each Text lets one selection span both texts.
                // All four selectable samples use the primary color and vary only the typography.
                SelectionContainer {
                    Column {
                        Text(
                            example,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            exampleText,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            item {
                SelectionContainer {
                    Column {
                        Text(
                            example,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            exampleText,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            item {
                SelectionContainer {
                    Column {
                        Text(
                            example,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            exampleText,
                            modifier = Modifier,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            item {
                SelectionContainer {
                    Column {
                        Text(
                            example,
                            modifier = Modifier,
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            exampleText,
                            modifier = Modifier,
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }

            // Shows the view model's toString output, which for a class without an override is its
            // class name and hash.
            item {
                Text(
                    model.toString(),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                // simpleName is null for anonymous or local classes, and orEmpty turns that into
                // an empty line instead of the text "null".
                Text(
                    model::class.simpleName.orEmpty(),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                Text(
                    "Tooltips",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                // Catalog's own modifier is passed on here, so whatever the caller set on the
                // catalog also applies to the tooltip wrapper.
                ToolTipsSample(modifier)
            }

            item {
                Text(
                    "LeadingTrailingView换行",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                Text(
                    "AutoWrapWidget",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                Text(
                    "Shadow",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                // First shadow item uses the default modifier; the next one adds 16.dp outer
                // padding before the shadow is applied, giving room around it.
                ShadowSample()
            }

            item {
                ShadowSample(modifier = Modifier.padding(16.dp))
            }

            item {
                Text(
                    "Popup",
                    modifier = Modifier.background(MaterialTheme.colorScheme.background)
                        .padding(top = 16.dp),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            item {
                // The Box only adds top spacing. PopupSample receives no modifier and keeps the
                // default caret position.
                Box(modifier = Modifier.padding(top = 16.dp)) {
                    PopupSample()
                }
            }

        }


        // These two samples sit in the outer Column after the list, not inside it. They repeat the
        // padded shadow and a popup.
        ShadowSample(modifier = Modifier.padding(16.dp))
        Box(
            modifier = Modifier.padding(top = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Only this call sets isCaretTop to true; the popup inside the list uses the default
            // false.
            PopupSample(modifier = Modifier, true)
        }

    }
}

// >> Tooltips toolTips test
@Composable
fun ToolTipsSample(modifier: Modifier = Modifier) {

    // A persistent tooltip state is used, so visibility is driven by the show and dismiss calls in
    // the click handler below.
    val tooltipState = rememberTooltipState(isPersistent = true)
    // show and dismiss are suspend functions, so they need a scope tied to this composition to
    // launch from the click callback.
    val coroutineScope = rememberCoroutineScope()


    KimiSimpleTooltip(
        modifier = modifier,
        tooltipState = tooltipState,
        containerColor = Color.Yellow,
        tooltips = {
            Text("长按可查看点这里")
        }
    ) {
        // The button is the tooltip's anchor content. Each click launches a new coroutine that
        // reads isVisible at that moment.
        Button(onClick = {
            coroutineScope.launch {
                // Toggle the tooltip on each click
                if (tooltipState.isVisible) {
                    tooltipState.dismiss()
                } else {
                    tooltipState.show()
                }
            }
        }) {
            Text("点这里显示")
        }
    }
}
// << Tooltips end

// >> shadow sample begin
@Composable
fun ShadowSample(modifier: Modifier = Modifier) {

    // The caller's modifier comes first, so outer padding surrounds the shadow. boxShadow precedes
    // clip, so the clip does not cut the shadow. Clip precedes background, so the green fill gets
    // the rounded 8.dp corners, and the final padding spaces the text inside the green area.
    Box(
        modifier = modifier.boxShadow(12.dp, Color.Magenta, shape = RoundedCornerShape(8.dp))
            .clip(shape = RoundedCornerShape(8.dp))
            .background(Color.Green)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The label is a fixed string drawn at the top-start of the padded box.
        Text("我是一个带阴影的Box", modifier = Modifier)
    }
}
// << shadow sample end

@Composable
fun PopupSample(modifier: Modifier = Modifier, isCaretTop: Boolean = false) {
    // The dismiss callback does nothing, so dismiss requests leave the popup shown.
    KimiPopup(
        alignment = Alignment.TopStart,
        onDismissRequest = { }
    ) {
        // The modifier and caret flag go to the tips content, not to KimiPopup. A caller's padding
        // therefore shapes the tip bubble itself.
        KimiTipsContent(
            modifier = modifier,
            cornerRadius = 12.dp,
            isCaretTop = isCaretTop,
            tipsContent = {
                Text("文案", style = TextStyle(color = Color(0xFF666875), fontSize = 12.sp))
            },
            containerColor = Color.White
        )
    }
}
