/*
 * Holds the square's screen state in two properties, each delegated to a KimiMutableState that
 * KimiPlusSquareViewModel writes.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.common.state.KimiMutableState

class KimiPlusSquareModel : BaseModel() {
    /**
     * Starts empty, and fetchSquareData accepts cached data only while its items are empty.
     */
    private val squareListState = KimiMutableState(KimiPlusSelectionList())
    var squareList: KimiPlusSelectionList by squareListState

    /**
     * Stays Loading until a load result sets Data or Empty.
     */
    private val pageTypeState = KimiMutableState(SquarePageType.Loading)
    var pageType: SquarePageType by pageTypeState
}
