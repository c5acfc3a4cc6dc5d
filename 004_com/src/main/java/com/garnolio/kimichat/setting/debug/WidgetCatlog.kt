/*
 * Builds a debug catalog screen that shows sample widgets in one scrolling list, with a shadow
 * sample and a popup sample below it. Catalog creates a LazyColumn and hands its LazyListScope to
 * catalogItems. catalogItems appends entries in a fixed order: section headers, primary and
 * secondary button rows, toast and dialog demos, tooltips, a self-extending list, and scaffold and
 * Material samples. Dialogs open through the view model's showDialog, and each is configured by a
 * function that fills in a KimiDialogOptions.Builder. Tooltip demos pair a remembered TooltipState
 * with a composition-bound coroutine scope, because showing and dismissing a tooltip are suspend
 * calls.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiPopup
import com.garnolio.kimichat.ui.blur.boxShadow
import com.garnolio.kimichat.ui.components.ActivityDialog
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconConfig
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.ImageDialog
import com.garnolio.kimichat.ui.components.ImageDialogState
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTipsContent
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.SecondaryButtonIcon
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.activity_img_demo
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_account_btn
import kimi.shared.generated.resources.delete_account_confirm_input
import kimi.shared.generated.resources.delete_account_warning
import kimi.shared.generated.resources.example
import kimi.shared.generated.resources.example_text
import kimi.shared.generated.resources.icon_router_top_filled
import kimi.shared.generated.resources.toast_custom
import kimi.shared.generated.resources.toast_custom_content
import kimi.shared.generated.resources.toast_long
import kimi.shared.generated.resources.toast_long_content
import kimi.shared.generated.resources.toast_short
import kimi.shared.generated.resources.toast_short_content
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Root of the catalog. The two strings read below become the title and subtitle that catalogItems
 * passes to most button rows as their labels, so changing those two resources relabels most sample
 * buttons at once.
 */
@Composable
fun Catalog(modifier: Modifier = Modifier, model: DebugViewModel) {
    // Called on every composition of Catalog, before any content is emitted; what it collects is
    // defined on DebugViewModel.
    model.collectAndroidModel()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Finds words that start with @ and have a single space on each side; group 1 drops those
        // spaces. In the sample text only ", @hello  " fits (a space, @hello, then a space), so
        // words is ["@hello"].
        val words = " (@\\S+) ".toRegex()
            .findAll("你好啊\n, @hello  \nIm\t fine 哈哈哈哈哈哈哈哈哈哈哈 哈哈哈哈哈哈哈")
            .map { it.groupValues[1] }
            .toList()

        // Read during composition; both values are passed into catalogItems as title and subtitle.
        val example = getStringResource(Res.string.example)
        val exampleText = getStringResource(Res.string.example_text)
        // SideEffect runs after every successful composition of this Column, so the same words are
        // logged again on each recomposition, not only once.
        SideEffect {
            words.forEach {
                Log.e("######") { "words =【$it】" }
            }
        }


        // The content padding adds 10 dp around the whole item list inside the scroll area, not
        // around each item. The modifier received by Catalog is also passed into catalogItems,
        // where it reaches the tooltip section.
        LazyColumn(contentPadding = PaddingValues(10.dp)) {
            // The catalog entries are added to this list's LazyListScope.
            catalogItems(
                title = example,
                subtitle = exampleText,
                modifier = modifier,
                model = model,
            )
        }

        // Drawn in the Column after the list, outside its scrolling area.
        ShadowSample(modifier = Modifier.padding(16.dp))

        // With isCaretTop = true, the popup sample draws its grey square above the label. The Box
        // only adds 16 dp of top padding around the call.
        Box(modifier = Modifier.padding(top = 16.dp), contentAlignment = Alignment.TopStart) {
            PopupSample(Modifier, true)
        }
    }
}

// The size tokens (padding / icon size / container size) in the icon-button layout form: the token's
// padding is the gap after the icon, and the icon slot is icon-sized.
internal fun IconTokenConfig.IconConfig.toButtonIconConfig(): IconConfig =
    IconConfig(iconPaddingEnd = padding, iconWidth = iconSize, iconHeight = iconSize)

// One catalog section: the content spans the row, with some space above and below.
@Composable
internal fun KimiRealSection(content: @Composable () -> Unit) {
    // fillMaxWidth comes before padding, so the section spans the full row width and the 8 dp of
    // vertical space sits inside that width.
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.TopStart) {
        content()
    }
}

// Section header: the title in a rounded box.
@Composable
internal fun ShapeBox(title: String, modifier: Modifier = Modifier) {
    // Modifier order matters: the first padding is outside the clip, so it acts as a 16 dp gap
    // above the rounded fill. The later padding is inside the background, so the title sits 12 dp
    // and 6 dp inside the colored box.
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(KimiComposeTheme.colors.fillsF1)
            .padding(horizontal = 12.dp, vertical = 6.dp)
    ) {
        Text(
            text = title,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            color = KimiComposeTheme.colors.labelsPrimary,
        )
    }
}

// A list that appends another page of rows when it is scrolled near its end. It sits inside the
// catalog's list, so it gets a fixed height.
@Composable
internal fun LazyMoreListView(modifier: Modifier = Modifier, pageSize: Int = 20) {
    // Remembered so the rows survive recomposition. The list starts with pageSize rows numbered 0
    // to pageSize - 1, and later pages continue the numbering.
    val rows = remember { mutableStateListOf<Int>().apply { addAll((0 until pageSize).toList()) } }
    val listState = rememberLazyListState()
    // derivedStateOf re-reads the layout info and the row count whenever they change, but it
    // notifies readers only when the Boolean flips. With 20 rows the threshold is 20 - 3 = 17, so
    // nearEnd turns true once item 17 is visible. Before the first layout, no items are visible,
    // so last is 0; with pageSize 3 or less this is already true at start.
    val nearEnd by remember {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            last >= rows.size - 3
        }
    }
    // The effect restarts only when nearEnd changes value, and only the run with true appends.
    // Trace: at 20 rows the last visible index reaches 17, rows 20 to 39 are added, the threshold
    // moves to 37, nearEnd becomes false, and the next page waits for index 37.
    LaunchedEffect(nearEnd) {
        if (nearEnd) {
            val start = rows.size
            // New rows continue from the current size, so row values stay unique and in order: 0
            // to 19, then 20 to 39.
            rows.addAll((start until start + pageSize).toList())
        }
    }
    // The fixed 200 dp height is needed because this list is nested inside the catalog's vertical
    // LazyColumn; a vertical scroller measured with unbounded height in the same direction fails
    // in Compose.
    LazyColumn(modifier = modifier.fillMaxWidth().height(200.dp), state = listState) {
        // Items are keyed by position here, and each row shows its stored number.
        items(rows) { row ->
            Text(
                text = "Item $row",
                modifier = Modifier.padding(vertical = 6.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScaffoldContentSample() {
    // The 200 dp height bounds the Scaffold, which would otherwise try to fill the space its list
    // item gives it.
    Scaffold(
        modifier = Modifier.fillMaxWidth().height(200.dp),
        topBar = { TopAppBar(title = { Text("Scaffold") }) },
        bottomBar = { BottomAppBar { Text("BottomBar", modifier = Modifier.padding(horizontal = 16.dp)) } },
    ) { padding ->
        Text("Content", modifier = Modifier.padding(padding).padding(16.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopAppBarSample() {
    // Shown on its own, outside any Scaffold.
    TopAppBar(title = { Text("TopAppBar") })
}

@Composable
internal fun BottomAppBarSample() {
    // Shown on its own; the 16 dp horizontal padding keeps the label off the bar's edges.
    BottomAppBar {
        Text("BottomAppBar", modifier = Modifier.padding(horizontal = 16.dp))
    }
}

@Composable
internal fun SnackBarSample() {
    // Remembered so that pending snackbars survive recomposition of this sample.
    val hostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    Column {
        // showSnackbar suspends until its snackbar leaves the screen, so it runs in a launched
        // coroutine. Clicking again while one is showing starts another coroutine that waits its
        // turn.
        Button(onClick = { scope.launch { hostState.showSnackbar("Snackbar") } }) {
            Text("Snackbar")
        }
        // The host draws the current snackbar below the button inside this Column.
        SnackbarHost(hostState)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun BottomSheetsSample() {
    // The only state of this sample; the sheet exists only while it is true.
    var show by remember { mutableStateOf(false) }
    Button(onClick = { show = true }, modifier = Modifier.padding(vertical = 8.dp)) {
        Text("BottomSheet")
    }
    if (show) {
        // Created only while the sheet is shown, so each opening starts with a fresh sheet state.
        val sheetState = rememberModalBottomSheetState()
        // Dismissing sets show to false, which removes the sheet from composition; the button then
        // sets it true again for the next opening.
        ModalBottomSheet(onDismissRequest = { show = false }, sheetState = sheetState) {
            Text("BottomSheet", modifier = Modifier.padding(24.dp))
        }
    }
}

// Entries of the debug catalog list, grouped into sections.
internal fun LazyListScope.catalogItems(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    model: DebugViewModel,
) {
    // Each item call adds one list entry, and the order of the calls here is the order on screen.
    item {
        KimiRealSection({ ShapeBox(title = "Atoms") })
    }
    // this is the row's LazyItemScope, handed on to the catalog entry.
    // Primary buttons, from the biggest to the smallest size.
    item { catalogBigButtons(title, subtitle, this) }
    // Same layout as the big row, with the MEDIUM size token.
    item { catalogMediumButtons(title, subtitle, this) }
    // CatalogButtonRow1 is a LazyItemScope extension, so inside item it picks up the row scope as
    // its receiver. Title and subtitle become its text and icon-button labels.
    item { CatalogButtonRow1(title, subtitle) }
    // The SMALL counterpart of the previous row.
    item { CatalogButtonRow2(title, subtitle) }
    item {
        KimiRealSection({
            ShapeBox(
                title = "Molecules",
            )
        })
    }
    // Secondary buttons in the same four sizes. The big and medium rows add their own list item.
    catalogRowBig(title, subtitle)
    // Like catalogRowBig, this call appends its own list item, so it is not wrapped in item.
    catalogRowMedium(title, subtitle)
    // NORMAL-size secondary buttons, read from the item scope.
    item { primaryRowItem(title, subtitle) }
    // SMALL-size secondary buttons.
    item { smallRowItem(title, subtitle) }
    // These two entries take model instead of title and subtitle. The toast entry adds its own item.
    ToastCatalogItem(model)
    // Dialog demo section. It calls showDialog on the model, so it needs the model rather than the
    // two labels.
    item { WidgetCatlog(model) }
    item {
        KimiRealSection({
            ShapeBox(
                title = "Organisms",
            )
        })
    }

    // The modifier that Catalog received is passed down here and applied to both tooltips.
    item { catalogItemTen(modifier, this) }

    item {
        // Uses the default page size of 20.
        KimiRealSection({ LazyMoreListView() })
    }

    // scaffold
    item {
        KimiRealSection({
            ShapeBox(
                title = "Scaffolds",
            )
        })
    }
    // Each sample below gets its own section wrapper and list item.
    item {
        KimiRealSection({
            ScaffoldContentSample()
        })
    }
    item {
        KimiRealSection({
            TopAppBarSample()
        })
    }
    item {
        KimiRealSection({
            BottomAppBarSample()
        })
    }
    item {
        KimiRealSection({
            // The Snackbar button and its host stay together inside one item.
            SnackBarSample()
        })
    }

    // material
    item { BottomSheetsSample() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ToolTipsSampleContent(scope: CoroutineScope, tooltipState: TooltipState) {
    // Remembered per scope and state, so the Button receives the same lambda until either key
    // changes.
    val onClick = remember(scope, tooltipState) {
        {
            scope.launch { tooltipState.show() }
            // The trailing Unit makes the lambda return Unit instead of the Job from launch, so it
            // fits onClick's () -> Unit type.
            Unit
        }
    }
    Button(
        onClick = onClick,
    ) {
        Text(
            text = "ToolTips",
            style = textStyle(),
        )
    }
}

@Composable
private fun PopupSampleContent(
    modifier: Modifier,
    visible: Boolean,
) {
    // The modifier, a 12 dp value and visible are passed positionally, with a white container
    // color and the text as content.
    KimiTipsContent(
        modifier,
        12.dp,
        visible,
        containerColor = Color.White,
    ) {
        Text(
            text = "Popup",
            style = textStyle(),
        )
    }
}

// Text style of the sample buttons' labels.
@Composable
private fun textStyle(): TextStyle = KimiComposeTheme.typography.uiT2

// Catalog rows of sample primary buttons, each row holding text buttons
// and an icon button in the lazy list item scope.
@Composable
internal fun LazyItemScope.CatalogButtonRow1(
    normalSampleBtnText: String, normalSampleBtnIcon: String
) {
    // Row of NORMAL-size primary buttons: an enabled one that toasts, a disabled one, and an icon
    // button.
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = normalSampleBtnText,
            style = ButtonSizeToken.NORMAL,
            onClick = {
                showToast("click button")
            }
        )

        // No onClick is given, so its default applies.
        PrimaryButton(Modifier.padding(start = 20.dp, top = 20.dp), text = normalSampleBtnText, style = ButtonSizeToken.NORMAL, enabled = false)

        // The icon slot holds a Text, and the spacing and icon size come from ICON_MEDIUM through
        // toButtonIconConfig.
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = normalSampleBtnIcon,
            style = ButtonSizeToken.NORMAL,
            config = IconTokenConfig.ICON_MEDIUM.toButtonIconConfig(),
            enabled = true,
            icon = {
                Text(text = "PrimaryButtonIcon")
            },
            onClick = {
                showToast("click button")
            }
        )
    }
}

@Composable
internal fun LazyItemScope.CatalogButtonRow2(
    normalSampleBtnText: String, normalSampleBtnIcon: String
) {
    // SMALL-size primary buttons, paired with the ICON_SMALL config.
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        // No onClick is passed here, so PrimaryButton's default handler applies.
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = normalSampleBtnText,
            style = ButtonSizeToken.SMALL
        )

        // A click handler is set even though enabled is false.
        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = normalSampleBtnText,
            style = ButtonSizeToken.SMALL,
            enabled = false,
            onClick = {
                showToast("click button")
            }
        )

        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = normalSampleBtnIcon,
            style = ButtonSizeToken.SMALL,
            config = IconTokenConfig.ICON_SMALL.toButtonIconConfig(),
            enabled = true,
            onClick = {
                showToast("click button")
            },
            icon = { Text(text = "PrimaryButtonIcon") }
        )
    }
}

@Composable
fun ToolTipsSample(modifier: Modifier = Modifier) {
    // A persistent Material 3 tooltip does not hide on its own after a timeout; here it changes
    // only through show and dismiss.
    val tooltipState = rememberTooltipState(isPersistent = true)
    val coroutineScope = rememberCoroutineScope()

    // Tapping the "?" content toggles the tip, which is drawn with a yellow content color.
    KimiSimpleTooltip(
        modifier = modifier,
        state = tooltipState,
        contentColor = Color.Yellow,
        tipContent = {
            Text(text = "Hello,\n这是帮助提示")
        },
        content = {
            Text(
                text = "?",
                modifier = Modifier
                    .clickable(onClick = {
                        coroutineScope.launch {
                            // Choosing by isVisible makes each tap flip the tooltip between shown
                            // and hidden. Both calls suspend, so they run inside the launched
                            // coroutine.
                            if (tooltipState.isVisible) {
                                tooltipState.dismiss()
                            } else {
                                tooltipState.show()
                            }
                        }
                    })
            )
        }
    )
}

@Composable
fun ShadowSample(modifier: Modifier = Modifier) {
    // boxShadow comes before clip, and clip only affects the modifiers after it, so the magenta
    // shadow is drawn outside the rounded shape without being cut off. The padding comes last,
    // inside the green fill.
    Box(
        modifier = modifier
            .boxShadow(
                blurRadius = 12.dp,
                color = Color.Magenta,
                shape = RoundedCornerShape(8.dp)
            )
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Green)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text("我是一个带阴影的Box")
    }
}

@Composable
fun PopupSample(modifier: Modifier = Modifier, isCaretTop: Boolean = false) {
    // The empty onDismissRequest means dismiss requests change nothing, so the popup stays shown.
    KimiPopup(
        alignment = Alignment.TopStart,
        onDismissRequest = {},
    ) {
        // sizeIn sets at least 200 by 200 dp. The padding comes before background, so the green
        // rounded fill is inset 16 dp from that area.
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 200.dp, minHeight = 200.dp)
                .padding(16.dp)
                .background(Color.Green, RoundedCornerShape(16.dp))
        ) {
            // The grey square is 20 dp when isCaretTop is true and 26 dp otherwise; its color is
            // drawn with drawBehind.
            val movableContentOf = movableContentOf {
                Spacer(
                    modifier = Modifier
                        .size(if (isCaretTop) 20.dp else 26.dp)
                        .drawBehind {
                            drawRect(color = Color.LightGray)
                        }
                )
            }
            Column {
                // Exactly one of the two calls runs, so the square appears either above the label
                // or below it, never twice.
                if (isCaretTop) {
                    movableContentOf()
                }
                // The caller's modifier is applied to this Row, not to the popup. The width is
                // held between 100 and 200 dp and the height between 30 and 100 dp, and the 12 dp
                // padding comes before the grey background, so the fill is inset.
                Row(
                    modifier = modifier
                        .widthIn(min = 100.dp, max = 200.dp)
                        .heightIn(min = 30.dp, max = 100.dp)
                        .padding(12.dp)
                        .background(Color.LightGray, RoundedCornerShape(16.dp)),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(text = "分享给好友")
                }
                if (!isCaretTop) {
                    movableContentOf()
                }
            }
        }
    }
}

// First capture group of a match
private fun firstCapturedGroup(result: MatchResult): MatchGroup? = result.groups[1]

/**
 * Single-button dialog with a title and content. In single-button mode only the left-button
 * setters are given, with TextBrand color and a toast on click, and dismissOnClickOutside is set
 * to false.
 */
internal fun KimiDialogOptions.Builder.dialogFullOptions() {
    // 需要所有选项的话就用一个Builder直接全部
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = true)
    content(text = "描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
    leftButtonText(text = "主操作")
    onLeftButtonClick(onClick = { showToast("点击了主操作") })
    leftButtonColor(color = DialogColor.TextBrand)
    dismissOnClickOutside(dismissOnClickOutside = false)
}

/**
 * Same as dialogFullOptions but with no content text.
 */
internal fun KimiDialogOptions.Builder.dialogSingleOptions() {
    // 仅单按钮，没有其它的修改
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = true)
    leftButtonText(text = "主操作")
    onLeftButtonClick(onClick = { showToast("点击了主操作") })
    leftButtonColor(color = DialogColor.TextBrand)
    dismissOnClickOutside(dismissOnClickOutside = false)
}

/**
 * Two-button dialog: the left button uses TextPrimary and the right uses TextBrand, each with its
 * own toast. It has the same title and content as the single-button variants.
 */
internal fun KimiDialogOptions.Builder.dialogTwoButtonOptions() {
    // 两个按钮的版本的修改
    title(text = "这里是标题部分")
    singleButtonMode(isSingleButton = false)
    content(text = "描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
    leftButtonText(text = "辅助操作")
    leftButtonColor(color = DialogColor.TextPrimary)
    onLeftButtonClick(onClick = { showToast("辅助操作") })
    rightButtonText(text = "主操作")
    rightButtonColor(color = DialogColor.TextBrand)
    onRightButtonClick(onClick = { showToast("点击了主操作") })
    dismissOnClickOutside(dismissOnClickOutside = false)
}

/**
 * Two buttons with no content; the right button uses TextError. It takes the builder as a
 * parameter instead of being an extension, so callers pass this from inside showDialog.
 */
internal fun configureHeaderDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
        title("这里是标题部分")
        singleButtonMode(false)
        leftButtonText("辅助操作")
        leftButtonColor(DialogColor.TextPrimary)
        onLeftButtonClick {
            showToast("辅助操作")
        }
        rightButtonText("负向行为")
        rightButtonColor(DialogColor.TextError)
        onRightButtonClick {
            showToast("点击了负向行为")
        }
        dismissOnClickOutside(false)
    }
}

/**
 * Uses items in place of left and right buttons: three DialogItemConfig entries, each with a
 * label, a color (the first TextBrand, the others TextPrimary) and its own toast, listed in
 * display order.
 */
internal fun configureContentDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
        title("这里是标题部分")
        content("描述应是简短，完整的句子描述，描述应是简短，完整的句子描述，描述应是简短，完整的句子描述")
        items(
            listOf(
                DialogItemConfig(
                    "主操作",
                    DialogColor.TextBrand
                ) {
                    showToast("点击了主操作")
                },
                DialogItemConfig(
                    "辅助操作1",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作1")
                },
                DialogItemConfig(
                    "辅助操作2",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作2")
                }
            )
        )
        dismissOnClickOutside(false)
    }
}

/**
 * Same three entries as configureContentDialog, without content text.
 */
internal fun configureItemsDialog(builder: KimiDialogOptions.Builder) {
    builder.apply {
        title("这里是标题部分")
        items(
            listOf(
                DialogItemConfig(
                    "主操作",
                    DialogColor.TextBrand
                ) {
                    showToast("点击了主操作")
                },
                DialogItemConfig(
                    "辅助操作1",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作1")
                },
                DialogItemConfig(
                    "辅助操作2",
                    DialogColor.TextPrimary
                ) {
                    showToast("点击了辅助操作2")
                }
            )
        )
        dismissOnClickOutside(false)
    }
}

/**
 * Acts only when closeByClick is true, hiding the dialog and showing a toast. Any other close
 * leaves showDialog as it is.
 */
private fun onCloseDialog(imageDialogState: ImageDialogState, closeByClick: Boolean) {
    if (closeByClick) {
        imageDialogState.showDialog.value = false
        showToast("主动点击关闭")
    }
}

// The right button is enabled only when the trimmed input equals the hint, ignoring case.
private fun isInputMatching(hint: String, inputState: KimiMutableState<String>): Boolean {
    // The hint is compared as given and only the input is trimmed. For example, input "  ABC "
    // becomes "ABC", which equals the hint "abc" ignoring case, so this returns true; an empty
    // input against a non-empty hint returns false.
    return inputState.readState().trim().equals(hint, ignoreCase = true)
}

private fun onInputChanged(
    inputState: KimiMutableState<String>,
    textInput: String
) {
    // Every text change from the dialog replaces the whole stored value.
    inputState.writeState(textInput)
}

/**
 * Input-confirmation dialog. Each edit is written into inputState through inputTextChange, and
 * rightButtonEnable reads it back, so the right button follows what the user has typed. The caller
 * owns inputState, so its value outlives the dialog.
 */
internal fun configureInputDialog(
    title: String,
    content: String,
    leftButtonText: String,
    rightButtonText: String,
    hint: String,
    inputState: KimiMutableState<String>,
    builder: KimiDialogOptions.Builder
) {
    builder.apply {
        title(title)
        content(content)
        leftButtonText(leftButtonText)
        rightButtonText(rightButtonText)
        leftButtonColor(DialogColor.TextPrimary)
        rightButtonColor(DialogColor.TextError)
        // Turns on the input field; inputHint then sets the text the input must match.
        inputEnable(true)
        inputHint(hint)
        onRightButtonClick {
            // do nothing
        }
        // The lambda is stored and evaluated by the dialog, so it checks the current input each
        // time, not the value at build time.
        rightButtonEnable {
            isInputMatching(hint, inputState)
        }
        inputTextChange { text: String ->
            onInputChanged(inputState, text)
        }
        // Tapping outside does not close this dialog.
        dismissOnClickOutside(false)
        contentTextAlign(TextAlign.Start)
    }
}

private fun KimiMutableState<String>.readState(): String {
    // Thin accessor, so the matching and change handlers read the state through one path.
    return this.value
}

private fun KimiMutableState<String>.writeState(
    value: String
) {
    // Thin writer, mirroring readState.
    this.value = value
}

@Composable
internal fun TopBubbleButton(scope: CoroutineScope, state: TooltipState) {
    // padding() with no arguments adds zero padding. show suspends, so it runs in the given scope,
    // which ties it to the caller's composition.
    PrimaryButton(
        modifier = Modifier.padding(),
        text = "上方弹气泡",
        style = ButtonSizeToken.SMALL
    ) {
        scope.launch {
            state.show()
        }
    }
}

@Composable
internal fun BottomBubbleButton(scope: CoroutineScope, state: TooltipState) {
    // Same as TopBubbleButton except for the 20 dp start padding, which separates it from the
    // first bubble button.
    PrimaryButton(
        modifier = Modifier.padding(start = 20.dp),
        text = "下方弹气泡",
        style = ButtonSizeToken.SMALL
    ) {
        scope.launch {
            state.show()
        }
    }
}

// Rows of primary buttons, one in the big size and one in the medium size,
// each with a plain and an icon button.

@Composable
internal fun catalogBigButtons(label: String, iconLabel: String, scope: LazyItemScope) {
    // The Row uses its default start arrangement and top alignment. The second button has no
    // handler, and the third is an icon button whose icon is a drawable resource.
    Row {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = label,
            style = ButtonSizeToken.BIG,
        ) {
            showToast("click button")
        }
        // This button passes no click handler, unlike its neighbours.
        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = label,
            style = ButtonSizeToken.BIG,
        )
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = iconLabel,
            style = ButtonSizeToken.BIG,
            config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
            icon = { Icon(painterResource(Res.drawable.icon_router_top_filled), contentDescription = null) },
        ) { showToast("click button") }
    }
}

@Composable
internal fun catalogMediumButtons(label: String, iconLabel: String, scope: LazyItemScope) {
    // Medium counterpart of catalogBigButtons. The icon button also uses ICON_LARGE, not a medium
    // token.
    Row {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = label,
            style = ButtonSizeToken.MEDIUM
        ) {
            showToast("click button")
        }
        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = label,
            style = ButtonSizeToken.MEDIUM,
        )
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = iconLabel,
            style = ButtonSizeToken.MEDIUM,
            config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
            icon = { Icon(painterResource(Res.drawable.icon_router_top_filled), contentDescription = null) },
        ) { showToast("click button") }
    }
}

// Catalog rows of secondary buttons, one in the big and one in the medium size,
// each laid out in a Row.
internal fun LazyListScope.catalogRowBig(it: String, icon: String) {
    // Appends its own item, so the caller calls it directly in LazyListScope instead of inside
    // item.
    item {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SecondaryButton(
                modifier = Modifier.padding(top = 20.dp),
                text = it,
                style = ButtonSizeToken.BIG,
                onClick = {
                    showToast("click button")
                }
            )
            // No onClick is passed, so SecondaryButton's default applies.
            SecondaryButton(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                text = it,
                style = ButtonSizeToken.BIG,
            )
            // The icon slot is empty; only ICON_LARGE's spacing and size shape the button.
            SecondaryButtonIcon(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                text = icon,
                style = ButtonSizeToken.BIG,
                config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
                icon = {},
                onClick = {
                    showToast("click button")
                },
            )
        }
    }
}

internal fun LazyListScope.catalogRowMedium(it: String, icon: String) {
    // Same layout as catalogRowBig with the MEDIUM style, still using ICON_LARGE.
    item {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SecondaryButton(
                modifier = Modifier.padding(top = 20.dp),
                text = it,
                style = ButtonSizeToken.MEDIUM,
                onClick = {
                    showToast("click button")
                }
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                text = it,
                style = ButtonSizeToken.MEDIUM,
            )
            SecondaryButtonIcon(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                text = icon,
                style = ButtonSizeToken.MEDIUM,
                config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
                icon = {},
                onClick = {
                    showToast("click button")
                },
            )
        }
    }
}

// This part of the file holds two lazy list row items. Each row lays out
// secondary buttons of one size: an enabled one, a disabled one and one with an icon.

@Composable
internal fun LazyItemScope.primaryRowItem(button: String, icon: String) {
    // NORMAL size paired with ICON_MEDIUM. The middle button is disabled and has no handler, and
    // the icon is the Material Add icon.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SecondaryButton(text = button, style = ButtonSizeToken.NORMAL, onClick = { showToast("click button") }, modifier = Modifier.padding(top = 20.dp))
        SecondaryButton(text = button, style = ButtonSizeToken.NORMAL, enabled = false, modifier = Modifier.padding(start = 20.dp, top = 20.dp))
        SecondaryButtonIcon(
                text = icon, modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                style = ButtonSizeToken.NORMAL,
                config = IconTokenConfig.ICON_MEDIUM.toButtonIconConfig(),
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                onClick = { showToast("click button") },

                )
    }
}

@Composable
internal fun LazyItemScope.smallRowItem(button: String, icon: String) {
    // SMALL size paired with ICON_SMALL; otherwise the same as primaryRowItem.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SecondaryButton(text = button, style = ButtonSizeToken.SMALL, onClick = { showToast("click button") }, modifier = Modifier.padding(top = 20.dp))
        SecondaryButton(text = button, style = ButtonSizeToken.SMALL, enabled = false, modifier = Modifier.padding(start = 20.dp, top = 20.dp))
        SecondaryButtonIcon(text = icon, style = ButtonSizeToken.SMALL, config = IconTokenConfig.ICON_SMALL.toButtonIconConfig(), icon = { Icon(Icons.Default.Add, contentDescription = null) }, modifier = Modifier.padding(start = 20.dp, top = 20.dp), onClick = { showToast("click button") })
    }
}

// Catalog item for toasts. It lays out a text label and two rows of buttons:
// the first row shows plain toasts, the second row shows page toasts with an
// icon, driven by the view model.
internal fun LazyListScope.ToastCatalogItem(model: DebugViewModel) {
    // Everything below is added as a single list item.
    item {
        Column {
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = "Toast组件",
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
        }
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // remember with no key creates the lambda once. The toast text is looked up with
            // getStringResource when the button is clicked, not during composition.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                style = ButtonSizeToken.NORMAL,
                onClick = remember { { showToast(getStringResource(Res.string.toast_long_content), false, ToastDuration.Long)  } },
                enabled = true
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                style = ButtonSizeToken.NORMAL,
                onClick = remember { { showToast(getStringResource(Res.string.toast_short_content), false, ToastDuration.Short)  } },
                enabled = true
            )
            // Custom takes the value 800 as its duration, which differs from the Long and Short
            // presets.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                style = ButtonSizeToken.NORMAL,
                onClick = remember{ { showToast(getStringResource(Res.string.toast_custom_content), false, ToastDuration.Custom(800)) }},
                enabled = true
            )
        }
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = "带Image Toast",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keyed on model, so a new view model gets a new lambda. The long and short buttons
            // pass their button labels as the toast text, with the check drawable as the image.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                style = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_long), Res.drawable.check, duration = ToastDuration.Long)  } },
                enabled = true
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                style = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_short), Res.drawable.check, duration = ToastDuration.Short)  } },
                enabled = true
            )
            // Unlike the two buttons before it, this one passes the custom content string as the
            // toast text.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                style = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_custom_content), Res.drawable.check, duration = ToastDuration.Custom(800)) } },
                enabled = true
            )
        }
    }
}

// Dialog demo section of the widget catalog: a title, then rows of buttons that open
// single, double, vertical, image, activity and input dialogs.
@Composable
internal fun LazyItemScope.WidgetCatlog(model: DebugViewModel) = with(model) {
    // with(model) makes showDialog resolve on the view model inside this body.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text("Dialog", modifier = Modifier.padding(top = 16.dp), style = KimiComposeTheme.typography.uiT2Emphasized, color = KimiComposeTheme.colors.labelsPrimary)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // showDialog's lambda has the dialog builder as its receiver, so the builder
            // extensions can be called bare and the configure functions receive it as this.
            SecondaryButton(
                onClick = remember(model) { { showDialog { dialogFullOptions() } } },
                text = "单按钮 + 标题 + 内容",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            SecondaryButton(
                onClick = remember(model) { { showDialog { dialogSingleOptions() } } },
                text = "单按钮 + 标题",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            SecondaryButton(
                onClick = remember(model) { { showDialog { dialogTwoButtonOptions() } } },
                text = "双按钮 + 标题 + 内容",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // Here this is the builder given to showDialog's lambda, not the item scope.
            SecondaryButton(
                onClick = remember(model) { { showDialog { configureHeaderDialog(this) } } },
                text = "双按钮(负向) + 标题",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            SecondaryButton(
                onClick = remember(model) { { showDialog { configureContentDialog(this) } } },
                text = "竖排 + 标题 + 内容",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // Shares its label with the previous button but opens the items dialog, which has no
            // content text.
            SecondaryButton(
                onClick = remember(model) { { showDialog { configureItemsDialog(this) } } },
                text = "竖排 + 标题 + 内容",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // Each dialog row remembers its own state, so the image and activity dialogs open
            // independently.
            val imageDialogState = remember { ImageDialogState(KimiMutableState(false)) }
            // Remembered so the button keeps the same click lambda across recompositions.
            val showImageDialog = remember { { imageDialogState.showDialog.value = true } }
            SecondaryButton(
                onClick = showImageDialog,
                text = "图片dialog",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            // The dialog is composed only while the flag is true; onClose sets it false, which
            // removes the dialog.
            if (imageDialogState.showDialog.value) {
                // A theme icon serves as the dialog's header image.
                val upgradeDialogHeader = KimiComposeTheme.icons.upgradeDialogHeader
                val onClick = remember {
                    {
                        showToast("点击行为")
                    }
                }
                val onCancel = remember {
                    {
                        showToast("点击取消")
                    }
                }
                val onClose = remember {
                    {
                        imageDialogState.showDialog.value = false
                    }
                }
                ImageDialog(
                    showDialog = imageDialogState.showDialog,
                    onClick = onClick,
                    onCancelClick = onCancel,
                    onDismiss = onClose,
                    allowDismiss = true,
                    imgHolder = upgradeDialogHeader,
                    buttonText = "行为",
                    buttonCancelText = "取消",
                ) {
                    // The trailing content lambda adds a small caption to the dialog.
                    KimiText("测试icon", color = KimiComposeTheme.colors.labelsTertiary, style = KimiComposeTheme.typography.uiC1)
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // Separate from the image dialog's state in the row above.
            val imageDialogState = remember { ImageDialogState(KimiMutableState(false)) }
            val showImageDialog = remember { { imageDialogState.showDialog.value = true } }
            SecondaryButton(
                onClick = showImageDialog,
                text = "活动dialog",
                style = ButtonSizeToken.NORMAL,
                enabled = true,
                modifier = Modifier.padding(start = 10.dp),
            )
            if (imageDialogState.showDialog.value) {
                val imgUrl = Res.drawable.activity_img_demo
                val onClick =
                    remember {
                        {
                        }
                    }
                // Clicking the image shows a toast and closes the dialog in one step.
                val onActivityImgClick =
                    remember {
                        {
                            showToast("点击行为")
                            imageDialogState.showDialog.value = false
                        }
                    }
                // The Boolean argument is ignored; any cancel closes the dialog.
                val onCancel = remember {
                    { _: Boolean ->
                        imageDialogState.showDialog.value = false
                    }
                }
                // The arguments are positional in ActivityDialog's parameter order: the shared
                // flag, an empty string, the demo drawable, the three handlers and three false
                // flags.
                ActivityDialog(
                    imageDialogState.showDialog,
                    "",
                    imgUrl,
                    onClick,
                    onActivityImgClick,
                    onCancel,
                    false,
                    false,
                    false,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // run only scopes the local values to this button.
            run {
                // stringResource is composable, so the texts are read here during composition and
                // captured by the click lambda. They are also remember keys, so changed texts
                // rebuild the lambda.
                val deleteAccountBtn = stringResource(Res.string.delete_account_btn)
                val deleteAccountWarning = stringResource(Res.string.delete_account_warning)
                val deleteText = stringResource(Res.string.delete)
                val cancelText = stringResource(Res.string.cancel)
                val deleteAccountConfirmInput = stringResource(Res.string.delete_account_confirm_input)
                // Starts empty, so the right button stays disabled until the input matches the
                // hint.
                val inputState = remember { KimiMutableState("") }
                SecondaryButton(
                    onClick = remember(model, deleteAccountBtn, deleteAccountWarning, cancelText, deleteText, deleteAccountConfirmInput) {
                        {
                            // The dialog's input shares inputState with the enclosing row, so
                            // every opening of the dialog edits the same value.
                            showDialog {
                                configureInputDialog(
                                    title = deleteAccountBtn,
                                    content = deleteAccountWarning,
                                    leftButtonText = cancelText,
                                    rightButtonText = deleteText,
                                    hint = deleteAccountConfirmInput,
                                    inputState = inputState,
                                    builder = this,
                                )
                            }
                        }
                    },
                    text = "输入框dialog",
                    style = ButtonSizeToken.NORMAL,
                    enabled = true,
                    modifier = Modifier.padding(start = 10.dp),
                )
            }
        }
    }
}

// Lays out one lazy item of the catalog: a tooltip demo section with two bubble tooltips.
@Composable
internal fun catalogItemTen(modifier: Modifier, itemScope: LazyItemScope) {
    // The tooltip section: a heading, then two bubble tooltips side by side, each in its own Box
    // with its own state.
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            "气泡ToolTips",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
            modifier = Modifier.padding(top = 20.dp)
        )
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // Persistent, so the bubble stays open until dismissed instead of timing out.
                val tooltipState = rememberTooltipState(isPersistent = true)
                // This scope is cancelled when the Box leaves composition. The buttons get it
                // along with the state because showing or dismissing a tooltip is a suspend call.
                val coroutineScope = rememberCoroutineScope()
                // The tip sets LocalContentColor, but the Text's own color argument takes
                // precedence over that local value.
                KimiSimpleTooltip(
                    modifier = modifier,
                    state = tooltipState,
                    contentColor = Color.White,
                    tipContent = {
                        androidx.compose.runtime.CompositionLocalProvider(
                            LocalContentColor provides Color(0XFF1D1D20)
                        ) {
                            // The explicit color wins over the LocalContentColor provided just
                            // above.
                            Text(
                                color = KimiComposeTheme.colors.labelsPrimary,
                                text = "这里是​​ToolTip​文案",
                                style = KimiComposeTheme.typography.uiT2Emphasized,
                            )
                        }
                    },
                    content = { TopBubbleButton(coroutineScope, tooltipState) }
                )
            }
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.padding(horizontal = 0.dp)
            ) {
                // Independent of the first bubble's state and scope, so the two tooltips open
                // separately.
                val tooltipState = rememberTooltipState(isPersistent = true)
                val coroutineScope = rememberCoroutineScope()
                // forceBottom = true is the only setting that differs from the first tooltip.
                KimiSimpleTooltip(
                    modifier = modifier,
                    state = tooltipState,
                    forceBottom = true,
                    contentColor = Color.White,
                    tipContent = {
                        androidx.compose.runtime.CompositionLocalProvider(
                            LocalContentColor provides Color(0XFF1D1D20)
                        ) {
                            // The span style's red color applies to the whole string and overrides
                            // the Text's black color argument.
                            Text(
                                text = AnnotatedString("弹窗文案，最多两行", SpanStyle(color = Color.Red)),
                                style = KimiComposeTheme.typography.uiT2Emphasized,
                                color = Color.Black
                            )
                        }
                    },
                ) {
                    // The trailing lambda fills the content slot, like content = in the first
                    // tooltip.
                    BottomBubbleButton(coroutineScope, tooltipState)
                }
            }
        }
    }
}
