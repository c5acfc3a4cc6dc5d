/*
 * Holds the square page's observable state: the loaded selection list, the current page type and
 * whether the long-Kimi dialog is shown.
 */
package com.garnolio.kimichat.chat.kimiplus.square

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList
import com.garnolio.kimichat.common.state.KimiMutableState

class KimiPlusSquareModel : BaseModel() {

    private val _squareList = KimiMutableState(KimiPlusSelectionList())
    var squareList by _squareList

    /**
     * Stays Loading until a fetch sets it to Data or Empty.
     */
    private val _pageType = KimiMutableState(SquarePageType.Loading)
    var pageType by _pageType

    private val _longKimiDialogShow = KimiMutableState(false)
    var longKimiDialogShow by _longKimiDialogShow

}
