/*
 * Sends each network change to a NetworkRefreshCollector built from this view model and the given
 * scope.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.utils.networkChangeFlow

import kotlinx.coroutines.CoroutineScope

internal suspend fun CommunityViewModel.collectNetworkChanges(scope: CoroutineScope) {
    networkChangeFlow.collect(NetworkRefreshCollector(this, scope))
}
