/*
 * Fires the artifact detail page leave tracking event once, when this composable leaves the
 * composition; the Unit key keeps the effect from restarting.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.garnolio.kimichat.community.track.CommunityDetailTracker

@Composable
fun artifactDetailPageLeave() {
    DisposableEffect(Unit) {
        onDispose {
            CommunityDetailTracker.artifactDetailPageLeave()
        }
    }
}
