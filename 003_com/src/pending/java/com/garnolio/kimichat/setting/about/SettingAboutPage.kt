/*
 * Builds the About screen, a titled page root holding a horizontally centred, width-capped list
 * with one group of four arrow items. Each item hands a WebPageConfig with a fixed agreement
 * address to openWebPage. The title bar's back action and the system back gesture both call
 * safePopBackStack on the same NavController. buildSettingItems supplies the groups, and
 * AboutPrivacyPage renders each group through SettingItems.
 */
package com.garnolio.kimichat.setting.about

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.theme.KimiComposeTheme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.about
import kimi.shared.generated.resources.personal_information_list
import kimi.shared.generated.resources.privacy_policy
import kimi.shared.generated.resources.sdk_sharing_list
import kimi.shared.generated.resources.user_service

import org.jetbrains.compose.resources.stringResource

@Composable
fun AboutPrivacyPage(navController: NavController) {
    val baseUiState = rememberRootUiState(model = BaseModel())
    // The title text is resolved with stringResource during composition, and the builder block
    // sets onBackClick on the title state.
    val titleUiState = rememberTitleUiState(title = stringResource(Res.string.about)) {
        onBackClick = {
            navController.safePopBackStack()
        }
    }

    KimiPageRoot(
        uiState = baseUiState,
        info = PageInfo("AboutPage"),
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        titleUiState = titleUiState
    ) {
        // BackHandler sits inside the root content so that the system back gesture leaves the page
        // the same way the title bar arrow does.
        BackHandler {
            navController.safePopBackStack()
        }

        // On screens wider than WidgetWidthSize.BIG, widthIn caps the list, and TopCenter keeps
        // the capped column centred instead of pinned to the start edge.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val items = buildSettingItems()
            LazyColumn(modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxSize()
                .padding(16.dp)) {
                // LazyColumn keys must be unique. The single group here cannot collide, but added
                // groups with equal hash codes would.
                items(items, key = { it.hashCode() }) { group ->
                    SettingItems(items = group.items, true)
                }
            }

        }
    }
}

@Composable
fun buildSettingItems(): List<ItemGroup> {
    // The derivedStateOf block reads no snapshot state, so the list is built once while this call
    // stays in composition. The same Item instances and click lambdas then persist across
    // recompositions, which keeps the hashCode keys in the LazyColumn stable.
    val items by remember {
        derivedStateOf {
            listOf(
                ItemGroup(
                    items = listOf(
                        Item(title = Res.string.user_service, type = ItemType.Arrow, onClick = {
                            openWebPage(WebPageConfig(url = "https://agreements.example/user/agreement/modeluse?version=v2"))
                        }),
                        Item(title = Res.string.privacy_policy, type = ItemType.Arrow, onClick = {
                            openWebPage(WebPageConfig(url = "https://agreements.example/user/agreement/userprivacy?version=v2"))
                        }),
                        Item(title = Res.string.personal_information_list, type = ItemType.Arrow, onClick = {
                            openWebPage(WebPageConfig(url = "https://agreements.example/user/agreement/personalInformation?version=v2"))
                        }),
                        Item(title = Res.string.sdk_sharing_list, type = ItemType.Arrow, onClick = {
                            openWebPage(WebPageConfig(url = "https://agreements.example/user/agreement/SDKSharing?version=v2"))
                        })
                    )
                )
            )
        }
    }
    // Reading the delegated value returns the remembered list, not a fresh copy on each call.
    return items
}
