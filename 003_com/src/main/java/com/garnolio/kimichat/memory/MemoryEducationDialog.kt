/*
 * Shows a modal dialog introducing the memory feature, but only after the remote A/B config has
 * loaded. Whether it starts visible comes from MemoryManager.enableShowMemoryDialog(), and that
 * value is kept in saveable local state. The action button hides the dialog, records the click
 * with MemoryTracker and passes a showcase case to WelcomeServiceManager.onSelectCase along with
 * the view model's take function and model. Any deep link that call yields is emitted on the event
 * bus. The cancel text only hides the dialog.
 */
package com.garnolio.kimichat.memory

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.chat.memory.MemoryManager
import com.garnolio.kimichat.chat.memory.MemoryTracker
import com.garnolio.kimichat.chat.viewmodel.ChatScreenViewModel
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.route.bean.RouteType
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.memory_dialog_header
import kimi.shared.generated.resources.memory_education_popup_action
import kimi.shared.generated.resources.memory_education_popup_content
import kimi.shared.generated.resources.memory_education_popup_title
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.Res

@Composable
fun MemoryEducationDialog(viewModel: ChatScreenViewModel) {
    // Returning here comes before any state is remembered, so showDialog's starting value is read
    // on the first composition in which the flag is already true.
    if (!KimiABConfigs.isRemoteAbConfigGetted) return

    // rememberSaveable reads enableShowMemoryDialog() once for this spot in the composition and
    // keeps the flag across configuration changes. If that call later returns something else, the
    // dialog is neither re-shown nor hidden.
    var showDialog by rememberSaveable { mutableStateOf(MemoryManager.enableShowMemoryDialog()) }
    // This runs on every recomposition of the function, so it logs the current flag each time, not
    // only when it changes.
    Log.d("memory") { "MemoryEducationDialog: showDialog = $showDialog" }

    if (showDialog) {
        // Back press and outside taps are turned off, so the user closes the dialog through the
        // action button or the cancel text below.
        Dialog(
            onDismissRequest = { showDialog = false },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            // For example, a 360dp-wide window leaves 40dp, so the dialog is 264dp wide, while a
            // 400dp window leaves 80dp and gets 320dp.
            val windowWidth = getKimiWindowSize().widthDp
            // Use the narrower width when the window leaves less than 48dp beside a 320dp dialog
            val dialogWidth = if (windowWidth - 320.dp >= 48.dp) 320.dp else 264.dp
            // clip comes before background so the tertiary fill takes the medium rounded shape. In
            // the reverse order the background would paint square corners.
            Column(
                Modifier
                    .width(dialogWidth)
                    .clip(MaterialTheme.shapes.medium)
                    .background(KimiComposeTheme.colors.bgTertiary),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header spans the full dialog width at a fixed 180dp height. Crop fills that
                // box without distorting the image. It is decorative, so it has no content
                // description.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    painter = painterResource(Res.drawable.memory_dialog_header),
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.height(20.dp))
                KimiText(
                    text = stringResource(Res.string.memory_education_popup_title),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    style = KdcTextStyles.uiT2Emphasized
                )
                Spacer(Modifier.height(8.dp))
                KimiText(
                    text = stringResource(Res.string.memory_education_popup_content),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    textAlign = TextAlign.Center,
                    style = KdcTextStyles.uiB2
                )
                Spacer(Modifier.height(20.dp))
                // Padding is applied before fillMaxWidth, which leaves 20dp on each side. In a
                // 320dp dialog the button is therefore 280dp wide.
                KimiButton(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    style = KimiButtonStyle(
                        text = stringResource(Res.string.memory_education_popup_action),
                        fontWeight = FontWeight.Medium
                    ),
                    onClick = {
                        showDialog = false
                        MemoryTracker.onEducationPopupClick()
                        WelcomeServiceManager.onSelectCase(
                            MobileHomepageShowcase(
                                prompt = MemoryManager.caseId,
                                directedTo = RouteType.ROUTE_CREATE_NEW.action
                            ),
                            viewModel::take,
                            viewModel.model
                        ) { deepLink ->
                            KimiEventBusCore.emit(KimiEventKeys.ROUTE_DEEP_LINK, deepLink)
                        }
                    }
                )
                Spacer(Modifier.height(16.dp))
                // Cancel only hides the dialog. It records no tracking event and triggers no
                // routing.
                KimiText(
                    text = stringResource(Res.string.cancel),
                    modifier = Modifier.clickable { showDialog = false },
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KdcTextStyles.uiB2
                )
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
