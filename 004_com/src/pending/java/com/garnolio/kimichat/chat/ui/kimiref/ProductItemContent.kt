package com.garnolio.kimichat.chat.ui.kimiref

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ProductRef
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText_Nvy7gAk
import com.garnolio.kimichat.ui.toPx_8Feqmps
import kotlin.Unit
import kotlin.jvm.functions.Function4

/**
 * Item content for a lazy staggered grid: renders items[index] as a clickable card holding a
 * column of cover image, title and summary.
 */
class ProductItemContent(
    private val items: List<ProductRef.Product>,
) : Function4<LazyStaggeredGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(index)436@20481L32:LazyStaggeredGridDsl.kt#fzvcnm")
        var invChanged = changed
        // Bits 0-2 describe scope; when the caller gave no stability info, ask the composer,
        // setting 4 (changed) or 2 (same).
        if ((changed and 6) == 0) {
            invChanged = invChanged or (if (composer.changed(scope)) 4 else 2)
        }
        // Bits 4-6 describe index the same way: 32 when it changed, 16 when it did not.
        if ((changed and 0x30) == 0) {
            invChanged = invChanged or (if (composer.changed(index)) 32 else 16)
        }
        // Skips the whole body when neither scope nor index changed: (invChanged and 0x93) == 146
        // means both slots report "unchanged" and bit 0 is clear.
        if (composer.shouldExecute((invChanged and 0x93) != 146, invChanged and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-1466459515, invChanged, -1, "androidx.compose.foundation.lazy.staggeredgrid.itemsIndexed.<anonymous> (LazyStaggeredGridDsl.kt:436)")
            }
            // Throws IndexOutOfBoundsException if index is outside items; the grid is expected to
            // request only indices below items.size.
            val item = items[index]
            // Keeps only the scope and index bits so they can be shifted into the parameter slots
            // of the child calls below.
            val itemChanged = (0xe and invChanged) or (0x70 and invChanged)
            composer.startReplaceGroup(-1943067941)
            sourceInformation(composer, "CN(i,item)*356@14207L415,354@14126L1938:ProductWidget.kt#txeov5")

            // Rounded ripple-clickable card: 14dp corners, pressed/normal fill colours, hand cursor on hover
            val cornerRadius = 14.dp
            val rippleChanged = 390
            sourceInformationMarkerStart(
                composer, 749727890,
                "CC(roundRippleClickable)N(isCircle,cornerRadius:c#ui.unit.Dp,offsetX:c#ui.unit.Dp,offsetY:c#ui.unit.Dp,enabled,onClickLabel,role:c#ui.semantics.Role,interactionSource,pressColor:c#ui.graphics.Color,normalColor:c#ui.graphics.Color,onClick)383@15180L39,384@15262L6,385@15320L6,389@15478L6,389@15499L6,390@15536L6,390@15552L6,387@15386L375:UIExtensions.kt#ty664q",
            )
            val isCircle = false
            val offsetX = 0.dp
            val offsetY = 0.dp
            val enabled = true
            val onClickLabel: String? = null
            val role: Role? = null
            sourceInformationMarkerStart(composer, -1065994439, "CC(remember):UIExtensions.kt#9igjgp")
            val remembered = composer.rememberedValue()
            val interactionSource: MutableInteractionSource
            // The interaction source is created once on first composition and reused after that,
            // so press state survives recomposition of this item.
            if (remembered == Composer.Empty) {
                val source = MutableInteractionSource()
                composer.updateRememberedValue(source)
                interactionSource = source
            } else {
                interactionSource = remembered as MutableInteractionSource
            }
            sourceInformationMarkerEnd(composer)
            val pressColor = KimiComposeTheme.getColors(composer, 6).getFillsF2_0d7_KjU()
            val normalColor = KimiComposeTheme.getColors(composer, 6).getFillsF1_0d7_KjU()
            // Both axes use the same 14dp radius, giving a uniform corner; the dp-to-px conversion
            // depends on the current density.
            val cornerRadiusPx = CornerRadius(
                toPx_8Feqmps(cornerRadius, composer, 0xe and (rippleChanged shr 6)),
                toPx_8Feqmps(cornerRadius, composer, 0xe and (rippleChanged shr 6)),
            )
            // Offsets are zero here, so the ripple shape is not shifted.
            val offset = Offset(
                toPx_8Feqmps(offsetX, composer, 0xe and (rippleChanged shr 9)),
                toPx_8Feqmps(offsetY, composer, 0xe and (rippleChanged shr 12)),
            )
            sourceInformationMarkerStart(
                composer, 906123936,
                "CC(roundRippleClickable)N(isCircle,cornerRadius:c#ui.geometry.CornerRadius,offset:c#ui.geometry.Offset,enabled,onClickLabel,role:c#ui.semantics.Role,interactionSource,pressColor:c#ui.graphics.Color,normalColor:c#ui.graphics.Color,onClick)617@22622L6,617@22635L6,622@22818L39,623@22900L6,624@22958L6:UIExtensions.kt#ty664q",
            )
            // The click handler is built from item, so the card reacts to the product at this
            // index; the hand cursor applies only where a pointer hovers.
            val rippleModifier = Modifier
                .composed(
                    factory = `ProductWidgetKt$1`(
                        pressColor, normalColor, cornerRadiusPx, offset, interactionSource,
                        enabled, onClickLabel, role, isCircle, item,
                    ),
                )
                .pointerHoverIcon(PointerIcon.Hand)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)

            // Padding comes after the clickable modifier, so the 4dp inset still belongs to the
            // tappable card area.
            val columnModifier = rippleModifier
                .padding(4.dp)
                .fillMaxWidth()
            val columnChanged = 0
            sourceInformationMarkerStart(
                composer, 1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo",
            )
            val stackMeasurePolicy = columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                composer,
                (0xe and (columnChanged shr 3)) or (0x70 and (columnChanged shr 3)),
            )
            sourceInformationMarkerStart(
                composer, -1159599143,
                "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L416:Layout.kt#80mrfh",
            )
            val current = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val compositionLocalMap = composer.currentCompositionLocalMap
            val resolvedModifier = materializeModifier(composer, columnModifier)
            val constructor = ComposeUiNode.Companion.getConstructor()
            sourceInformationMarkerStart(
                composer, -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)410@16187L9:Composables.kt#9igjgp",
            )
            // Only a composer with a real applier can create UI nodes; otherwise composition fails
            // here rather than later.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new layout node is created on first insertion; later passes reuse the existing
            // node and only update its properties.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val t = Updater.constructor_impl(composer)
            // The measure policy, locals, key hash and modifier must be set on the node before its
            // children are composed.
            Updater.set_impl(t, stackMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
            Updater.set_impl(t, compositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals())
            // init sets the key hash only when the node is new; it is not overwritten on reuse.
            Updater.init_impl(t, current, ComposeUiNode.Companion.getSetCompositeKeyHash())
            Updater.reconcile_impl(t, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion())
            Updater.set_impl(t, resolvedModifier, ComposeUiNode.Companion.getSetModifier())
            sourceInformationMarkerStart(
                composer, 2093002350,
                "C89@4557L9:Column.kt#2w3rfo",
            )
            sourceInformationMarkerStart(
                composer, 174285183,
                "C367@14758L316,374@15099L29,383@15566L6,384@15641L10,375@15153L530,386@15708L29,387@15762L280:ProductWidget.kt#txeov5",
            )

            // Column content: cover image, title and summary
            ProductWidgetKt.ImageBlock(
                Modifier.fillMaxWidth(),
                item.imageUrls.firstOrNull() ?: "",
                item.imageUrls,
                item,
                false,
                null,
                composer,
                0x6006 or (0x1c00 and (itemChanged shl 3)),
                32,
            )
            Spacer(Modifier.height(8.dp), composer, 6)
            // The title is capped at two lines and ends with an ellipsis when longer.
            KimiText_Nvy7gAk(
                item.title,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                KimiComposeTheme.getColors(composer, 6).getLabelsPrimary_0d7_KjU(),
                null, 0L, null, null, null, 0L, null, null, 0L,
                TextOverflow.Ellipsis,
                false,
                2,
                2,
                null,
                KimiComposeTheme.getTypography(composer, 6).getUiB2(),
                composer,
                48,
                221568,
                77816,
            )
            Spacer(Modifier.height(4.dp), composer, 6)
            // The index is passed on, so the summary can vary with the item's position.
            ProductWidgetKt.ProductSummary_6PoWaU8(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                index,
                item,
                0.0f,
                0.0f,
                composer,
                6 or (0x70 and itemChanged) or (0x380 and itemChanged),
                24,
            )
            // Markers and groups close in the reverse order they were opened; unbalanced ends
            // would corrupt the slot table.
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endNode()
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerEnd(composer)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When inputs are unchanged the stored output is kept as it is, and nothing below is
            // re-run.
            composer.skipToGroupEnd()
        }
    }
}
