/*
 * Holds the IceBreakItemState created together with the model.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.base.BaseModel

class IceBreakDialogModel : BaseModel() {
    val itemState = IceBreakItemState()
}
