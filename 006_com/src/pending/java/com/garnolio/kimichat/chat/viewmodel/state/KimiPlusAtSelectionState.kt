/*
 * Models the Kimi+ picker dialog: nothing shown, loading, the loaded KimiPlusList, or an error
 * message.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList

/**
 * Kimi+列表选择弹窗的状态
 */
sealed interface KimiPlusAtSelectionState {
    data object None : KimiPlusAtSelectionState
    data object Loading : KimiPlusAtSelectionState
    class Success(val data: KimiPlusList) : KimiPlusAtSelectionState
    class Error(val message: String) : KimiPlusAtSelectionState
}
