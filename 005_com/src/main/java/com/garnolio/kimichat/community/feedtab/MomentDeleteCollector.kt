/*
 * Flow collector that logs each emitted moment id and hands it to the view model's onDeleteMoment.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.flow.FlowCollector

class MomentDeleteCollector(
    private val viewModel: CommunityViewModel,
) : FlowCollector<String> {
    override suspend fun emit(momentId: String) {
        Log.d("CommunityViewModel") { "delete moment: $momentId" }
        viewModel.onDeleteMoment(momentId)
    }
}
