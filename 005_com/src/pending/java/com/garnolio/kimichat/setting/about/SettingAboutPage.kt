/*
 * Builds and shows the About screen as a width-capped, padded lazy list of grouped setting rows.
 * AboutPrivacyPage creates the root and title UI state and sends both the title back button and
 * the system back gesture to safePopBackStack. It then gets its row groups from buildSettingItems
 * and passes each group's items to SettingItems. buildSettingItems puts agreement links in a
 * mutable list, adds more links when I18NSwitch.isIPDomestic is true, and puts a switch row first
 * when the current user has a non-empty businessId. The list is held with remember and
 * derivedStateOf.
 */
package com.garnolio.kimichat.setting.about

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.about
import kimi.shared.generated.resources.improve_the_model_for_all_users
import kimi.shared.generated.resources.improve_the_model_for_all_users_desc
import kimi.shared.generated.resources.improve_the_model_for_all_users_toast
import kimi.shared.generated.resources.personal_information_list
import kimi.shared.generated.resources.privacy_policy
import kimi.shared.generated.resources.sdk_sharing_list
import kimi.shared.generated.resources.user_service
import org.jetbrains.compose.resources.stringResource

@Composable
fun AboutPrivacyPage(controller: NavController) {
    val rootUiState = rememberRootUiState(BaseModel())
    val titleUiState = rememberTitleUiState(
        param = stringResource(Res.string.about),
        onOptionGet = {
            it.setOnBackClick {
                // The title bar's back action pops through the same helper as the system back
                // handler below, so both ways out of the page act the same.
                safePopBackStack(controller)
            }
        })
    KimiPageRoot(
        backgroundColor = KimiComposeTheme.colors.bgGpPrimary,
        rootUiState = rootUiState,
        pageInfo = PageInfo("AboutPage"),
        titleOption = titleUiState,
    ) {
        // Catches the platform back gesture while this page root is shown, so back goes through
        // safePopBackStack.
        BackHandler {
            safePopBackStack(controller)
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            // buildSettingItems is itself composable and remembers its result, so calling it in
            // this Box keeps the list tied to this spot in the composition.
            val data = buildSettingItems()
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize()
                    .padding(16.dp)
            ) {
                // Each group's key is its hashCode, and there is one lazy entry per ItemGroup;
                // today buildSettingItems returns a single group, so this yields one entry holding
                // every row.
                items(data.size, key = { data[it].hashCode() }) {
                    SettingItems(data[it].items, autoBackgroundColor = true)
                }
            }
        }
    }
}

@Composable
fun buildSettingItems(): List<ItemGroup> {
    val items = remember {
        derivedStateOf {
            // The user agreement and privacy policy rows come first in every case, in that order.
            val mutableList = mutableListOf(
                Item(
                    name = Res.string.user_service,
                    itemType = ItemType.Arrow,
                    onEvent = {
                        openWebPage(WebPageConfig("https://www.app.example/user/agreement/modeluse?version=v2"))
                    },
                ),
                Item(
                    name = Res.string.privacy_policy,
                    itemType = ItemType.Arrow,
                    onEvent = {
                        openWebPage(WebPageConfig("https://www.app.example/user/agreement/userprivacy?version=v2"))
                    },
                ),
            )
            // For domestic users the personal information and SDK sharing links follow at the end,
            // so the list grows from 2 rows to 4.
            if (I18NSwitch.isIPDomestic) {
                mutableList.add(
                    Item(
                        name = Res.string.personal_information_list,
                        itemType = ItemType.Arrow,
                        onEvent = {
                            openWebPage(WebPageConfig("https://www.app.example/user/agreement/personalInformation?version=v2"))
                        },
                    )
                )
                mutableList.add(
                    Item(
                        name = Res.string.sdk_sharing_list,
                        itemType = ItemType.Arrow,
                        onEvent = {
                            openWebPage(WebPageConfig("https://www.app.example/user/agreement/SDKSharing?version=v2"))
                        },
                    )
                )
            }
            // Logged-in business users get the model-improvement switch at the top
            if (AccountManager.currentUser.businessId.isNotEmpty()) {
                // Inserting at index 0 shifts the links down; for a domestic business user the
                // switch is row 1 of 5. Its state starts at false here, and the change handler
                // only shows a toast.
                mutableList.add(
                    0,
                    Item(
                        name = Res.string.improve_the_model_for_all_users,
                        desc = Res.string.improve_the_model_for_all_users_desc,
                        descMaxLines = 3,
                        itemType = ItemType.Switch,
                        switchState = KimiMutableState(false),
                        onSwitchChange = { showToast(Res.string.improve_the_model_for_all_users_toast) },
                    )
                )
            }
            // Every row goes into one ItemGroup, so SettingItems draws them as a single block.
            listOf(ItemGroup(items = mutableList))
        }
    }
    // Reading value inside composition returns the list that derivedStateOf last computed.
    return items.value
}
