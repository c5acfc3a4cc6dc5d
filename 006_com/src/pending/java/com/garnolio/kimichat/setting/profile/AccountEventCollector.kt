/*
 * Routes each UI event to the matching handler on AccountProfileViewModel. HandleEventsAction
 * passes a new instance of this collector to collect, so events are handled one at a time in the
 * order they are emitted.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiAccountEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileAvatarEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileNameEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfilePhoneEvent
import com.garnolio.kimichat.setting.profile.AccountProfileEvent.KimiProfileThirdAppsEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理本页面内的事件
 */
class AccountEventCollector(
    private val model: AccountProfileViewModel
) : FlowCollector<Event> {


    override suspend fun emit(event: Event) {
        // An event of any other type matches no branch and is ignored.
        when (event) {
            is KimiProfileNameEvent -> {
                model.onKimiProfileName(event.text)
            }

            is KimiProfileAvatarEvent -> {
                model.onKimiProfileAvatar(event.opt)
            }

            is KimiProfilePhoneEvent -> {
                // The phone event carries no data; only its type matters.
                model.onKimiProfilePhone()
            }

            is KimiProfileThirdAppsEvent -> {
                model.onKimiProfileThirdApps(event.opt)
            }

            is KimiAccountEvent -> {
                // Every other branch forwards the payload from the event unchanged.
                model.onKimiAccountProcess(event.opt)
            }
        }
    }

}
