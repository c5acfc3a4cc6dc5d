package com.garnolio.kimichat.chat.ui.kimiplus.square

import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class KimiPlusTitleBackAction(
    private val lastClickTime: Ref.LongRef,
    private val onBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Ignore clicks that come within 500 ms of the previous one.
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            onBack()
        }
        lastClickTime.element = currentTimeMillis()
    }
}
