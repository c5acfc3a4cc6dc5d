/*
 * Builds a debug overlay for the call screen that lists message strings from
 * ChatCallContext.debugItems2, filtered by category and optionally reversed. Each filter is a
 * remembered KimiMutableState boolean with a matching toggle lambda, and a red text button in a
 * right-aligned column calls that lambda. A derivedStateOf block reads all of these flags and
 * produces the list of messages that the LazyColumn draws through debugItemsContent. The panel and
 * the per-filter buttons appear only while the master debug flag is on; the master button is
 * always drawn.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
private fun DebugWindow() {
    // Master switch: it gates both the LazyColumn panel and every button below the master button,
    // and starts off.
    val showDebug = remember {
        KimiMutableState(false)
    }
    // Flips the master flag; the master button is its only caller.
    val showCallState = {
        showDebug.value = !showDebug.value
    }

    val showAIStatus = remember {
        KimiMutableState(false)
    }

    val showAIStatusChanged = {
        showAIStatus.value = !showAIStatus.value
    }

    val showCallStatus = remember {
        KimiMutableState(false)
    }

    val showCallStatusChanged = {
        showCallStatus.value = !showCallStatus.value
    }
    val showCallStatusInput = remember {
        KimiMutableState(false)
    }

    val showCallStatusInputChanged = {
        showCallStatusInput.value = !showCallStatusInput.value
    }

    // The SDK and metric filters start on, while the AI, call status, call status input and
    // network filters start off, so only SDK and metric items are listed by default.
    val showSdkStatus = remember {
        KimiMutableState(true)
    }
    val showSdkStatusChanged = {
        showSdkStatus.value = !showSdkStatus.value
    }

    val showNetworkQuality = remember {
        KimiMutableState(false)
    }

    val showNetworkQualityChanged = {
        showNetworkQuality.value = !showNetworkQuality.value
    }

    val showMetric = remember {
        KimiMutableState(true)
    }

    val showMetricChanged = {
        showMetric.value = !showMetric.value
    }


    // Empties the shared item store in ChatCallContext; the derived list does not clear itself.
    val clearAll = {
        ChatCallContext.clearDebugItems()
    }

    // Starts on. It drives both the order of the derived list and the LazyColumn's reverseLayout.
    val needReverse = remember {
        KimiMutableState(true)
    }
    val reverseChanged = {
        needReverse.value = !needReverse.value
    }

    // Messages of the debug items left after the enabled filters
    val debugItems = remember {
        // derivedStateOf caches the list and rebuilds it only when state it reads changes, so
        // unrelated recompositions do not refilter the items.
        derivedStateOf {
            // Copies the shared items into a mutable list so that reversing and removeAll never
            // modify ChatCallContext's own collection.
            var array = ChatCallContext.debugItems2.toMutableList()

            // Reversal runs before filtering, but each removeAll tests items one at a time, so the
            // order of these steps does not change which items survive.
            if (needReverse.value) {
                array = array.reversed().toMutableList()
            }

            // Each disabled category removes every item its predicate matches. An item matching
            // two categories is dropped if either one is off. Example with the defaults: [A (sdk),
            // B (AI), C (metric)] reverses to [C, B, A], loses B, and yields the messages of C and
            // A.
            if (!showAIStatus.value) {
                array.removeAll {
                    isAiStatusItem(it)
                }
            }

            if (!showCallStatus.value) {
                array.removeAll {
                    isCallStatusItem(it)
                }
            }

            if (!showCallStatusInput.value) {
                array.removeAll {
                    isCallStatusInputItem(it)
                }
            }

            if (!showSdkStatus.value) {
                array.removeAll {
                    isSdkStatusItem(it)
                }
            }

            if (!showNetworkQuality.value) {
                array.removeAll {
                    isNetworkQualityItem(it)
                }
            }

            if (!showMetric.value) {
                array.removeAll {
                    isMetricItem(it)
                }
            }

            // Only the message text is passed on; the rest of each item is discarded here.
            array.map {
                it.message
            }
        }
    }

    // The insets keep the overlay clear of a 64dp start strip, the top 120dp and the bottom 150dp.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 64.dp, top = 120.dp, bottom = 150.dp)
    ) {
        // The panel is left out of composition entirely when debug is off, not just hidden.
        if (showDebug.value) {
            // reverseLayout places index 0 at the bottom. With the list also reversed, the
            // on-screen top-to-bottom order stays the same as the source order, and the view is
            // anchored at the bottom instead of the top. In the example, A is drawn above C in
            // both modes.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x60000000))
                    .padding(10.dp), content = {
                    debugItemsContent(debugItems, this)
                }, reverseLayout = needReverse.value
            )
        }

        // The button column is pinned to the vertical centre of the end edge and drawn over the
        // panel, because it comes after the panel inside the Box.
        Column(modifier = Modifier.align(Alignment.CenterEnd), horizontalAlignment = Alignment.End) {
            // Master button: a larger, bold label that shows the current ON/OFF state and flips it
            // on tap.
            KimiText(
                text = "调试: ${if (showDebug.value) "ON" else "OFF"}",
                modifier = Modifier
                    .background(Color.Red)
                    .padding(10.dp)
                    .noRippleClickable {
                        showCallState()
                    },
                style = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W600, textAlign = TextAlign.Center)
            )
            // The filter, scroll and clear buttons exist only while debug is on, so turning debug
            // off hides them but keeps their flag values.
            if (showDebug.value){
                Spacer(modifier = Modifier.height(30.dp))
                // Each filter button shows its own flag as ON/OFF and flips only that flag. This
                // triggers a rebuild of the derived list without touching ChatCallContext.
                KimiText(
                    text = "延迟:${if (showMetric.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showMetricChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

                Spacer(modifier = Modifier.height(30.dp))
                KimiText(
                    text = "网络:${if (showNetworkQuality.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showNetworkQualityChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "sdk:${if (showSdkStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showSdkStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                KimiText(
                    text = "通话状态:${if (showCallStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showCallStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))

                KimiText(
                    text = "通话状态输入:${if (showCallStatusInput.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showCallStatusInputChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

                Spacer(modifier = Modifier.height(10.dp))

                KimiText(
                    text = "AI状态:${if (showAIStatus.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            showAIStatusChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The scroll button flips needReverse, which changes the list order and the layout
                // direction together.
                KimiText(
                    text = "滚动:${if (needReverse.value) "ON" else "OFF"}",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            reverseChanged()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The clear button has no state label; it only calls clearAll.
                KimiText(
                    text = "清除",
                    modifier = Modifier
                        .background(Color.Red)
                        .padding(5.dp)
                        .noRippleClickable {
                            clearAll()
                        },
                    style = TextStyle(color = Color.White, fontSize = 12.sp, textAlign = TextAlign.Center)
                )

            }
        }
    }
}
