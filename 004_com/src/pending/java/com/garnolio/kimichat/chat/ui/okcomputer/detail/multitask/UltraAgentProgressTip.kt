package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.okc_ultra_agent_progress

import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.stringResource

/**
 * Composable lambda body for the ultra agent progress label; the label stays composed when
 * unselected but is clipped to 1.dp wide and fully transparent.
 */
internal class UltraAgentProgressTip(
    private val selected: Boolean,
    private val tooltipState: TooltipState,
    private val scope: CoroutineScope
) : Function2<Composer, Int, kotlin.Unit> {
    @Composable
    override fun invoke(composer: Composer, i: Int) {
        sourceInformation(
            composer,
            "C430@18819L6,441@19508L51,443@19672L10,443@19718L6,426@18516L1259:OkcDetailToolMultiTaskContent.kt#p61jum"
        )
        // Skips the whole body when the change flags show no input changed.
        if (composer.shouldExecute((i and 3) != 2, i and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2063094846,
                    i,
                    -1,
                    "com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask.TaskList.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OkcDetailToolMultiTaskContent.kt:426)"
                )
            }
            // Width, alpha and clickability all follow selected; keeping the node in the tree
            // rather than removing it keeps layout stable when selection flips.
            val modifier = Modifier
                .widthIn(max = if (selected) Dp.Unspecified else 1.dp)
                .alpha(if (selected) 1.0f else 0.0f)
                .background(
                    color = KimiComposeTheme.colors.fillsF1,
                    shape = RoundedCornerShape(4.dp)
                )
                .then(
                    if (selected) {
                        // Each branch opens its own replace group with a distinct key so the
                        // composer can match slots when selected toggles.
                        composer.startReplaceGroup(677047304)
                        sourceInformation(
                            composer,
                            "433@19043L137,433@19033L147"
                        )
                        sourceInformationMarkerStart(
                            composer,
                            -1640725657,
                            "CC(remember):OkcDetailToolMultiTaskContent.kt#9igjgp"
                        )
                        // The tooltip click handler is recreated only when the tooltipState or
                        // scope instance changes, so clicks keep one stable handler across
                        // recompositions.
                        val remember = composer.cache(
                            composer.changedInstance(
                                tooltipState
                            ) or composer.changedInstance(scope)
                        ) {
                            OkcDetailToolMultiTaskContentKt1Tooltip(
                                tooltipState,
                                scope
                            )
                        }
                        sourceInformationMarkerEnd(composer)
                        // The trailing 6 and 7 are the composer's changed and default masks for
                        // kimiClick; they must match which of its arguments are passed explicitly.
                        Modifier.kimiClick(
                            false,
                            0.0f,
                            null,
                            remember,
                            composer,
                            6,
                            7
                        ).also {
                            // Closes the group before the modifier is used, keeping the selected
                            // branch balanced like the other one.
                            composer.endReplaceGroup()
                        }
                    } else {
                        // An empty group is still recorded so both branches occupy a group slot at
                        // the same position.
                        composer.startReplaceGroup(677298652)
                        composer.endReplaceGroup()
                        Modifier
                    }
                )
                .padding(horizontal = 4.dp, vertical = 1.dp)
            // maxLines is 1 so the label never wraps inside the narrow pill.
            KimiText(
                text = stringResource(
                    Res.string.okc_ultra_agent_progress,
                    composer,
                    0
                ),
                modifier = modifier,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiC1.copy(
                    color = KimiComposeTheme.colors.labelsTertiary
                ),
                composer = composer,
                changed = 0,
                changed1 = 24576,
                default = 114684
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
