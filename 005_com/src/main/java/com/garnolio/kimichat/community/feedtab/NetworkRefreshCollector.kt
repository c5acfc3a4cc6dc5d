package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.utils.NetworkType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

// Refreshes the feed once the network is back, then stops listening.
internal class NetworkRefreshCollector(
    private val viewModel: CommunityViewModel,
    private val scope: CoroutineScope
) : FlowCollector<NetworkType> {
    override suspend fun emit(value: NetworkType) {
        // Values that are offline, arrive during a refresh, or arrive after the model is
        // initialized are ignored, and collection goes on.
        if (value.isConnected && !viewModel.model.isRefreshingFeeds && !viewModel.model.isInitialized()) {
            viewModel.refresh(false)
            // Cancels the scope handed to collectNetworkChanges, after refresh(false) has been
            // called for the first qualifying value.
            scope.cancel()
        }
    }
}
