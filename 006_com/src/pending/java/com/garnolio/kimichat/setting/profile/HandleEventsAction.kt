/*
 * Collects the UI event flow into an AccountEventCollector; the call suspends until the flow ends.
 * The scope is unused.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.base.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * handle ui events
 */
class HandleEventsAction(
    private val flow: Flow<Event>,
    private val model: AccountProfileViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        flow.collect(AccountEventCollector(model))
    }
}
