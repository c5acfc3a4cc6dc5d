package com.garnolio.kimichat.setting.debug

import com.garnolio.kimichat.base.BaseModel

/**
 * State of the debug page. The page keeps its switches in KimiKV and KimiDataCenter, so the model
 * holds only what BaseModel gives every page (loading, dialogs, toasts).
 */
class DebugModel : BaseModel()
