package com.garnolio.kimichat.community.notification

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.moment.v1.FeedService
import com.garnolio.kimi.proto.moment.v1.MarkReadForFollowRequest
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import kotlinx.coroutines.launch

/**
 * Loads the sun-roof unread list once when the view model is created and marks follow entries read
 * on request; the list itself lives in NotificationDataCenter, not here.
 */
class SunRoofViewModel : BaseViewModel<SunRoofViewModel.SunRoofModel>() {

    class SunRoofModel : BaseModel() {
        var sunRoofFetchSuccess by KimiMutableState(false)
    }

    val feedService = FeedService()
    val model = SunRoofModel()

    init {
        kimiViewModelScope.launch {
            Log.d("SunRoofViewModel") {
                "SunRoof unread data update: start"
            }
            NotificationDataCenter.updateSunRoofUnreadResponse()
            Log.d("SunRoofViewModel") {
                "SunRoof unread data update: end"
            }
            // Set only after the update call returns; if it throws, the flag stays false and the
            // coroutine ends without retrying.
            model.sunRoofFetchSuccess = true
        }
    }

    override fun provideModel(): SunRoofModel = model

    override suspend fun doHandleEvents(event: Event) {
        super.doHandleEvents(event)
        when(event) {
            is CommunityEvents.SunRoofEvent.MarkReadFollow -> {
                val uid = event.uid
                // Only the first entry for this user is patched; later duplicates with the same
                // userId keep their old state.
                val target = NotificationDataCenter.sunRoofUnreadResponse.firstOrNull { it.item.user.userId == uid }
                if (target != null) {
                    // The entry is looked up a second time by equality, so if the list changes
                    // between the two lookups, -1 is possible and the write is skipped.
                    val index = NotificationDataCenter.sunRoofUnreadResponse.indexOf(target)
                    if (index != -1) {
                        // The list entry is replaced with a copy rather than mutated, so holders
                        // of the old object see no change.
                        NotificationDataCenter.sunRoofUnreadResponse[index] = target.copy(item = target.item.copy(isRead = false))
                    }
                }
                // The server request is sent even when no local entry matched the uid.
                val request = MarkReadForFollowRequest(
                    follow_user_id = uid
                )
                feedService.markReadForFollow(request)
            }
        }
    }
}
