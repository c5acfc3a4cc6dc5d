package com.garnolio.kimichat.base

import androidx.compose.runtime.Composable
import kotlinx.coroutines.flow.Flow

class EmptyViewModel : BaseViewModel<BaseModel>() {

    @Composable
    override fun handleEvents(flow: Flow<Event>): BaseModel {
        // Ignores every event and returns a fresh model on each recomposition.
        return BaseModel()
    }
}
