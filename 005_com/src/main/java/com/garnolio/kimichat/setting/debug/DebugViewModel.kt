/*
 * Gives the debug screen a single DebugModel through BaseViewModel.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.runtime.Immutable

import com.garnolio.kimichat.base.BaseViewModel

/**
 * 调试页面ViewModel
 */
@Immutable
class DebugViewModel : BaseViewModel<DebugModel>() {
    /**
     * Built once with the view model, so every provideModel call returns this same object.
     */
    val model = DebugModel()

    override fun provideModel(): DebugModel = model

}
