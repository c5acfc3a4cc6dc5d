/*
 * Plays a video from a url on desktop by embedding a VLCJ media player component in Compose
 * through SwingPanel, and overlays a mute toggle in the bottom-end corner. The Compose flag
 * isMuted and the player's volume are kept in step only by the launch effect and the click
 * handler, and the player is released when the composable leaves composition.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.SwingPanel
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.description_edit_expand
import kimi.shared.generated.resources.voloff
import kimi.shared.generated.resources.volon
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import uk.co.caprica.vlcj.player.component.EmbeddedMediaPlayerComponent

@Composable
fun VideoPlayer(
    url: String,
    modifier: Modifier
) {
    // Starts true to match the volume of 0 that the launch effect sets before playback begins.
    var isMuted by remember { mutableStateOf(true) }
    // Stays false until play has first been called, so the mute button appears only once playback
    // has started.
    var showControls by remember { mutableStateOf(false) }

    Box(modifier = modifier.background(KimiComposeTheme.colors.fillsF1), contentAlignment = Alignment.TopStart) {
        // remember makes recomposition reuse this one player component instead of creating another
        // on each pass.
        val player = remember {
            EmbeddedMediaPlayerComponent()
        }
        SwingPanel(factory = {
            player
        }, modifier = modifier)
        // Reruns whenever url changes, setting volume to 0 before play so the new video starts
        // silent.
        LaunchedEffect(url) {
            player.mediaPlayer().audio().setVolume(0)
            player.mediaPlayer().media().play(url)
            showControls = true
        }

        // Keyed on Unit, so release runs once, when VideoPlayer leaves composition, and not when
        // the url changes.
        DisposableEffect(Unit) {
            onDispose {
                player.release()
            }
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            AnimatedVisibility(
                visible = showControls,
                modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)
                    .size(32.dp).clip(RoundedCornerShape(10.dp))
                    .background(color = KimiComposeTheme.colors.maskBgBase)
                    ) {
                Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                    Icon(
                        painterResource(if (isMuted) Res.drawable.voloff else Res.drawable.volon),
                        contentDescription = stringResource(Res.string.description_edit_expand),
                        modifier = Modifier.size(24.dp).kimiClick{
                            // The flag is flipped first and the volume is then derived from the
                            // new value: for example, true becomes false, so the volume is set to
                            // 100.
                            isMuted = isMuted.not()
                            player.mediaPlayer().audio().setVolume(if (isMuted) 0 else 100)

                            },
                        tint = KimiComposeTheme.colors.alwaysWhite
                    )
                }
            }
        }
    }
}
