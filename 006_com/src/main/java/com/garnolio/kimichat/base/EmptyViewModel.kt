package com.garnolio.kimichat.base

class EmptyViewModel : BaseViewModel<BaseModel>() {

    // Registers no events, so every event is ignored; a fresh model is handed out each time.
    override fun provideModel(): BaseModel = BaseModel()
}
