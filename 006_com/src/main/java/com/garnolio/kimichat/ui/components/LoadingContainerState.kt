/*
 * Groups a loading indicator's status, size and color into one mutable holder.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class LoadingContainerState(
    status: LoadingStatus,
    var loadingSize: Dp,
    var loadingColor: Color
) {
    /**
     * Only status is observable state; reassigning size or color alone triggers no recomposition.
     */
    val loadingStatusState: MutableState<LoadingStatus> = mutableStateOf(status)
}
