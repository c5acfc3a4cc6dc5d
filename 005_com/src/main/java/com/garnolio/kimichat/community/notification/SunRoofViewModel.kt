package com.garnolio.kimichat.community.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import kotlinx.coroutines.launch

class SunRoofViewModel : BaseViewModel<SunRoofViewModel.SunRoofModel>() {

    val model = SunRoofModel()
    override fun provideModel(): SunRoofModel = model

    class SunRoofModel : BaseModel() {
        var sunRoofFetchSuccess by KimiMutableState(false)
    }

    val feedService = FeedService()

    init {
        kimiViewModelScope.launch {
            Log.d("SunRoofViewModel") { "SunRoof unread data update: start" }
            NotificationDataCenter.updateSunRoofUnreadResponse()
            Log.d("SunRoofViewModel") { "SunRoof unread data update: end" }
            model.sunRoofFetchSuccess = true
        }
    }

    override fun registerAllEvents() {
        register<CommunityEvents.SunRoofEvent.MarkReadFollow> { event ->
            val targetFollow = NotificationDataCenter.sunRoofUnreadResponse.find {
                it.item.user.userId == event.uid
            }

            // Clear the unread mark locally before telling the server
            targetFollow?.let {
                val targetIndex = NotificationDataCenter.sunRoofUnreadResponse.indexOf(it)
                if (targetIndex != -1) {
                    NotificationDataCenter.sunRoofUnreadResponse[targetIndex] = it.copy(
                        item = it.item.copy(hasUnread = false)
                    )
                }
            }

            feedService.markReadForFollow(MarkReadForFollowRequest(event.uid))
        }
    }

}
