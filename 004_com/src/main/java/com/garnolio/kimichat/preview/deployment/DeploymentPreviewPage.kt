/*
 * Renders a full-screen preview of a deployed web page with a header bar, an embedded HTML view
 * and a share panel. Every button reads the view state collected from DeploymentPreviewViewModel
 * and sends a PreviewEvents value back through model.take. Version picking, publishing, download
 * and share appear only when isNormalChat holds. The page creates the persistent tooltip state and
 * hands it to VersionsArea, so it can read whether the version list is open and push the web view
 * down on desktop. The share panel sits in the outer Box above the column and builds share data
 * for each channel before it calls the platform share implementation.
 */
package com.garnolio.kimichat.preview.deployment

import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.chat.preview.PreviewEvents
import com.garnolio.kimichat.chat.preview.deployment.DeploymentPreviewViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.share.CommonShareScreen
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.markdown.compose.elements.HeaderActions
import com.garnolio.kimichat.markdown.compose.elements.MarkdownBlockHeader
import com.garnolio.kimichat.preview.artifact.code.ArtifactPreviewHtmlItem
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.createShareImpl
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.model.MainPages
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.down_b
import kimi.shared.generated.resources.icon_share_logo
import kimi.shared.generated.resources.left_c
import kimi.shared.generated.resources.left_c_1
import kimi.shared.generated.resources.okc_btn_unpublish
import kimi.shared.generated.resources.okc_btn_update
import kimi.shared.generated.resources.okc_deploy_share_to
import kimi.shared.generated.resources.preview
import kimi.shared.generated.resources.publish_button_text
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun DeploymentPreviewPage(model: DeploymentPreviewViewModel, controller: NavHostController) {
    // The state every branch below reads (route, publishedVersion, selectedVersion, previewUrl,
    // publicUrl, dialog, sharePanelVisible), taken from the view model on each recomposition.
    val state = model.collectAndroidModel()

    Box {
        // Created at page level rather than inside VersionsArea so the height calculation further
        // down can observe isVisible. Being persistent, the Material3 tooltip does not time out
        // and stays open until it is toggled or dismissed.
        val tooltipState = rememberTooltipState(isPersistent = true)

        Column(
            Modifier
                .fillMaxSize()
                .systemBarsPadding()
        ) {
            // System back does the same as the header arrow: both call safePopBackStack on the nav
            // controller.
            BackHandler {
                controller.safePopBackStack()
            }
            // In configHeaderActions an action left null is not wired. Finder is null when
            // previewUrl is empty, the selected version is "v0" in any letter case, or the route
            // is not a normal chat. Share is wired only for a normal chat whose selected version
            // equals the published one. Desktop gets a browser action and other platforms a
            // refresh action.
            MarkdownBlockHeader(
                modifier = Modifier.fillMaxWidth(),
                title = {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Desktop and other platforms use different back-arrow drawables; a tap on
                        // either pops the stack.
                        Icon(
                            painterResource(if (isDesktop()) Res.drawable.left_c_1 else Res.drawable.left_c),
                            contentDescription = null,
                            tint = KimiComposeTheme.colors.labelsPrimary,
                            modifier = Modifier
                                .size(24.dp)
                                .kimiClick {
                                    controller.safePopBackStack()
                                },
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        KimiText(
                            text = stringResource(Res.string.preview),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            style = KimiComposeTheme.typography.uiPageTitle.copy(textAlign = TextAlign.Start),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The version picker is hidden for routes that carry a share id.
                        if (state.route.isNormalChat()) {
                            Spacer(modifier = Modifier.width(8.dp))
                            VersionsArea(
                                model = model,
                                state = tooltipState,
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                },
                operation = {
                    if (state.route.isNormalChat()) {
                        // Tapping the button toggles publication of the selected version. With
                        // published "v2" and selected "v2" it sends Unpublish. With selected "v3"
                        // it sends Publish("v3"), which replaces the published version.
                        Box(
                            modifier = Modifier.kimiClick {
                                if (state.publishedVersion == state.selectedVersion)
                                    model.take(PreviewEvents.Unpublish)
                                else
                                    model.take(PreviewEvents.Publish(state.selectedVersion))
                            }
                                .height(32.dp)
                                .widthIn(min = 52.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(KimiComposeTheme.colors.fillsF1)
                                .padding(
                                    horizontal = 10.dp,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The branches are checked in order. An empty publishedVersion shows
                            // the publish label before any equality test. Equal versions show
                            // unpublish, and differing versions show update.
                            val btnText = when {
                                state.publishedVersion.isEmpty() -> stringResource(
                                    Res.string.publish_button_text
                                )

                                state.publishedVersion == state.selectedVersion -> stringResource(
                                    Res.string.okc_btn_unpublish
                                )

                                else -> stringResource(
                                    Res.string.okc_btn_update
                                )
                            }
                            KimiText(
                                text = btnText,
                                style = KimiComposeTheme.typography.uiB2Emphasized,
                                color = KimiComposeTheme.colors.labelsPrimary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                },
                configHeaderActions = { actions ->
                //Finder
                val isNoDeployment = state.previewUrl.isEmpty()
                val isV0 = state.selectedVersion.equals("v0", ignoreCase = true)
                actions.onFinder = if (isNoDeployment || isV0 || !state.route.isNormalChat()) null else {
                    { model.take(PreviewEvents.Download()) }
                }

                //Share
                actions.onShare = if (state.selectedVersion != state.publishedVersion || !state.route.isNormalChat()) null else {
                    { model.take(PreviewEvents.Share) }
                }

                if (isDesktop()) {
                    // On desktop the header opens previewUrl in an external web page. Elsewhere it
                    // offers a refresh that the view model handles through PreviewEvents.Refresh.
                    actions.onBrowser = {
                        openWebPage(WebPageConfig(state.previewUrl))
                    }
                } else {
                    actions.onRefresh = {
                        model.take(PreviewEvents.Refresh)
                    }
                }
                }
            )
            val windowHeight = kimiWindowSize.heightDp
            // remember has no keys, so the derivation is built once. It recomputes when the state
            // objects it reads change, such as tooltipState.isVisible. On desktop the open dialog
            // takes precedence over the tooltip. With a 900dp window the padding is 603dp for the
            // dialog, 297dp for the tooltip and 0dp otherwise. Other platforms always get 0dp.
            val height by remember {
                derivedStateOf {
                    if (isDesktop()) {
                        when {
                            state.dialog.showDialog -> windowHeight * 0.67f
                            tooltipState.isVisible -> windowHeight * 0.33f
                            else -> 0.dp
                        }
                    } else {
                        0.dp
                    }
                }
            }

            // Shows previewUrl below the computed top padding. The item receives the current
            // needRefreshing flag and reports changes through updateRefreshState, which writes
            // state.needRefreshing directly.
            ArtifactPreviewHtmlItem(
                modifier = Modifier.fillMaxSize(),
                artifactPreviewUrl = state.previewUrl,
                paddingTop = height,
                needRefreshState = state.needRefreshing,
                updateRefreshState = {
                    state.needRefreshing = it
                }
            )
        }

        // Shown according to state.sharePanelVisible. On each channel tap the tracker is called
        // first with chatId, publishedVersion, publicUrl and the channel's share method value, and
        // then the channel-specific data is built. The completion callback of shareByType ignores
        // its three arguments and always sends CloseShare.
        CommonShareScreen(
            state.sharePanelVisible,
            stringResource(Res.string.okc_deploy_share_to),
            state.shareChannels,
            onChannelClick = { channel ->
                ChatTracker.okcDeployShare(
                    state.route.chatId,
                    state.publishedVersion,
                    state.publicUrl,
                    channel.shareMethod.value
                )
                val shareImpl = createShareImpl()

                val data: IShare.ShareData = when (channel) {
                    // Both WeChat channels get a web card built from fixed title and description
                    // text, publicUrl and the share logo drawable.
                    ShareChannelType.WeChatSession, ShareChannelType.WeChatTimeline -> {
                        IShare.ShareData.Web(
                            text = "Kimi’s Computer 制作的网页",
                            description = "点击查看网页内容",
                            webUrl = state.publicUrl,
                            icon = Res.drawable.icon_share_logo
                        )
                    }

                    // The community post targets selectedVersion, not publishedVersion. The share
                    // button is shown only when the two are equal, so in that path they match. Any
                    // other channel falls through to plain text containing publicUrl.
                    ShareChannelType.Community -> {
                        IShare.ShareData.CommunityWeb(
                            chatId = state.route.chatId,
                            // The route's id is the message id (see OkcArtifacts).
                            messageId = state.route.id,
                            webUrl = state.publicUrl,
                            okcTargetPublishVersion = state.selectedVersion
                        )
                    }

                    else -> IShare.ShareData.Text(state.publicUrl)
                }
                shareImpl.shareByType(
                    model,
                    data,
                    channel,
                    { _, _, _ ->
                        model.take(PreviewEvents.CloseShare)
                    }
                )
            },
        ) {
            // Dismissing the panel without choosing a channel also sends CloseShare.
            model.take(PreviewEvents.CloseShare)
        }
    }
}

/**
 * A compact chip showing the selected version. When the manifest lists deployments, a tap opens a
 * tooltip holding the scrollable version list.
 */
@Composable
private fun VersionsArea(
    modifier: Modifier = Modifier,
    model: DeploymentPreviewViewModel,
    state: TooltipState
) {
    // Turns the down arrow from 0 to -180 degrees over 200 ms with EaseOut while the tooltip is
    // visible, and back when it hides.
    val texDegree by animateFloatAsState(
        if (state.isVisible) -180f else 0f,
        animationSpec = tween(200, easing = EaseOut)
    )
    // Scope tied to this composition. toggleVisible uses it here, and DeploymentVersionItem
    // receives it for work launched from a row.
    val scope = rememberCoroutineScope()
    KimiSimpleTooltip(
        state = state,
        tipContent = {
            LazyColumn(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(KimiComposeTheme.colors.bgTertiary90)
                    .heightIn(max = 280.dp)
            ) {
                // Read from model.model.manifest each time the tooltip content composes, not from
                // the page-level state. The list is capped at 280dp tall and scrolls past that.
                val deployments = model.model.manifest.deploymentsList
                // One row renderer serves every row; the row is picked by index.
                val versionItem = DeploymentVersionItem(deployments, state, scope, model)
                // Keys are the row positions. If deploymentsList changes order, a row keeps the
                // key of its position rather than of its deployment.
                items(deployments.size, key = { index -> index }) { index ->
                    versionItem(this, index)
                }
            }
        }
    ) {
        Row(
            modifier = modifier
                .kimiClick(
                    enabled = model.model.manifest.deploymentsList.isNotEmpty()
                ) {
                    // Runs only when the manifest has deployments, so an empty list never opens an
                    // empty tooltip. Each tap flips visibility and calls the platform vibration.
                    state.toggleVisible(scope)
                    platformPlayVibrate(false)
                }
                .background(
                    KimiComposeTheme.colors.fillsF1,
                    RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 4.dp, vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows model.model.selectedVersion, read from the view model rather than from the
            // page state used by the header button.
            KimiText(
                text = model.model.selectedVersion,
                style = KimiComposeTheme.typography.uiB2Emphasized,
                color = KimiComposeTheme.colors.labelsSecondary,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 2.dp),
            )
            // The arrow appears under the same non-empty condition that enables the click, so a
            // chip without an arrow is never tappable.
            if (model.model.manifest.deploymentsList.isNotEmpty()) {
                Spacer(modifier = Modifier.width(2.dp))
                Icon(
                    painterResource(Res.drawable.down_b),
                    contentDescription = "",
                    Modifier
                        .size(12.dp)
                        .rotate(texDegree),
                    KimiComposeTheme.colors.labelsQuaternary,
                )
            }
        }
    }
}

/**
 * The deployment was opened from a chat of the user's own, not from a shared page (which carries a
 * share id); version picking, publishing, download and share are offered only then.
 */
internal fun MainPages.PreviewDeploymentArtifact.isNormalChat(): Boolean = shareId.isEmpty()
