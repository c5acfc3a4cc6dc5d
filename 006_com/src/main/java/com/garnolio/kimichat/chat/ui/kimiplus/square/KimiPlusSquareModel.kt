/*
 * Holds the square screen's state in Compose MutableState fields, so composables that read them
 * recompose when they change.
 */
package com.garnolio.kimichat.chat.ui.kimiplus.square

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusSelectionList

/**
 * Defaults: pageType starts at Loading, squareList at a default KimiPlusSelectionList,
 * longKimiDialogShow at false.
 */
data class KimiPlusSquareModel constructor(
    val squareList: MutableState<KimiPlusSelectionList> = mutableStateOf(KimiPlusSelectionList()),
    val pageType: MutableState<SquarePageType> = mutableStateOf(SquarePageType.Loading),
    val longKimiDialogShow: MutableState<Boolean> = mutableStateOf(false),
) : BaseModel()
