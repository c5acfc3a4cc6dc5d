/*
 * Builds the debug widget catalog as a lazy list, adding items in a fixed order with header boxes
 * labelled Atoms, Molecules, Organisms and Scaffolds before each group of samples. Two private
 * composables render a tooltip trigger button and a popup sample. The caller supplies the
 * coroutine scope and tooltip state for the button.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.KimiTipsContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Entries of the debug catalog list, grouped into sections.
private fun LazyListScope.catalogItems(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    model: DebugViewModel,
) {
    item {
        KimiRealSection({ ShapeBox(title = "Atoms") })
    }
    // Each numbered entry gets its own item's LazyItemScope as the last argument; these first four
    // also share the list's title and subtitle.
    item { catalogItem0(title, subtitle, this) }
    item { catalogItem1(title, subtitle, this) }
    item { catalogItem2(title, subtitle, this) }
    item { catalogItem3(title, subtitle, this) }
    item {
        KimiRealSection({
            ShapeBox(
                title = "Molecules",
            )
        })
    }
    item { catalogItem4(title, subtitle, this) }
    item { catalogItem5(title, subtitle, this) }
    item { catalogItem6(title, subtitle, this) }
    item { catalogItem7(title, subtitle, this) }
    // These two entries take the view model instead of title and subtitle.
    item { catalogItem8(model, this) }
    item { catalogItem9(model, this) }
    item {
        KimiRealSection({
            ShapeBox(
                title = "Organisms",
            )
        })
    }

    // The caller's modifier reaches only this entry in the list.
    item { catalogItem10(modifier, this) }

    item {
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
            SnackBarSample()
        })
    }

    // material
    item { BottomSheetsSample() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ToolTipsSampleContent(scope: CoroutineScope, tooltipState: TooltipState) {
    // Keying remember on scope and tooltipState keeps the same lambda across recompositions until
    // either changes, so Button gets a stable onClick.
    val onClick = remember(scope, tooltipState) {
        {
            // show() suspends, so it runs in a coroutine launched on the passed scope; the
            // trailing Unit makes the lambda return Unit instead of the Job from launch.
            scope.launch { tooltipState.show() }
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
    // modifier, 12.dp and visible are passed by position, so their order must match
    // KimiTipsContent's parameters.
    KimiTipsContent(
        modifier,
        12.dp,
        visible,
        iconTint = Color.White,
    ) {
        Text(
            text = "Popup",
            style = textStyle(),
        )
    }
}
