/*
 * States for loading KIMI+ selections: nothing requested, loading, a loaded KimiPlusList, or an
 * error message.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusList

/**
 * For getting KIMI+ selections
 */
open class KimiPlusAtSelectionState {
    data object None : KimiPlusAtSelectionState()
    data object Loading : KimiPlusAtSelectionState()
    class Success(val data: KimiPlusList) : KimiPlusAtSelectionState()
    class Error(val message: String) : KimiPlusAtSelectionState()
}
