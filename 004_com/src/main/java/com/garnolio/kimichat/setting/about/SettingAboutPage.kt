/*
 * Builds the About screen, a settings-style list of links to agreement web pages and, for some
 * users, a switch about model improvement. AboutPrivacyPage sets up the page root, the title bar
 * and back handling, then asks buildSettingItems for the groups and draws each one with
 * SettingItems. buildSettingItems reads AccountManager to decide which items appear and in what
 * order, and both back paths lead to the same safePopBackStack call.
 */
package com.garnolio.kimichat.setting.about

import com.garnolio.kimichat.account.isUserDomestic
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
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.setting.Item
import com.garnolio.kimichat.setting.ItemGroup
import com.garnolio.kimichat.setting.ItemType
import com.garnolio.kimichat.setting.SettingItems
import com.garnolio.kimichat.showToast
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
    val uiState = rememberRootUiState(BaseModel())
    val title = stringResource(Res.string.about)
    // The key array is empty, so the title state is remembered only against the title text.
    val rememberTitleUiState = rememberTitleUiState(
        keys = arrayOf(),
        title = title,
    ) {
        // The title bar back button pops the same back stack as the system back press handled
        // inside the page body.
        onBackClick = {
            controller.safePopBackStack()
        }
    }
    KimiPageRoot(
        state = uiState,
        info = PageInfo("AboutPage"),
        titleBarColor = KimiComposeTheme.colors.bgGpPrimary,
        option = rememberTitleUiState
    ) {
        // The callback is remembered against the controller, so recompositions pass the same
        // lambda instance until the controller changes.
        BackHandler(onBack = remember(controller) { { controller.safePopBackStack() } })
        // TopCenter alignment keeps the width-capped list centered when the screen is wider than
        // WidgetWidthSize.BIG.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            val settingItemGroups = buildSettingItems()
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxSize()
                    .padding(16.dp)
            ) {
                // Each group is keyed by its hash code; buildSettingItems returns a single group,
                // so the list has one key.
                items(settingItemGroups, key = { it.hashCode() }) { itemGroup ->
                    itemGroup.groupType
                    SettingItems(itemGroup.items, showDivider = true)
                }
            }
        }
    }
}

@Composable
fun buildSettingItems(): List<ItemGroup> {
    // remember has no keys, so the list is built once for this composition. derivedStateOf
    // rebuilds it only when snapshot state read inside the block changes.
    val settingItemGroups by remember {
            derivedStateOf {
                // The user agreement and privacy policy links are always present. Each item opens
                // its page through openWebPage with a fixed URL.
                val personalItems = mutableListOf(
                    Item(title = Res.string.user_service, type = ItemType.Arrow, onClick = {
                        openWebPage(WebPageConfig(url = "https://app.example/user/agreement/modeluse?version=v2"))
                    }),
                    Item(title = Res.string.privacy_policy, type = ItemType.Arrow, onClick = {
                        openWebPage(WebPageConfig(url = "https://app.example/user/agreement/userprivacy?version=v2"))
                    })
                )

                // Domestic users get two extra agreement links, appended after the privacy policy
                // in the order shown.
                if (AccountManager.isUserDomestic()) {
                    personalItems.add(
                        Item(
                            title = Res.string.personal_information_list,
                            type = ItemType.Arrow,
                            onClick = {
                                openWebPage(
                                    WebPageConfig(
                                        url = "https://app.example/user/agreement/personalInformation?version=v2"
                                    )
                                )
                            }
                        )
                    )
                    personalItems.add(
                        Item(
                            title = Res.string.sdk_sharing_list, type = ItemType.Arrow, onClick = {
                                openWebPage(
                                    WebPageConfig(
                                        url = "https://app.example/user/agreement/SDKSharing?version=v2"
                                    )
                                )
                            }
                        )
                    )
                }

                // Users with a business id get the model-improvement switch at the top of the list
                if (AccountManager.currentUser.businessId.length > 0) {
                    // The switch starts off. Its state object is created with the list, so it goes
                    // back to false whenever the list is rebuilt.
                    val enabled = KimiMutableState(false)
                    val improveItem = Item(
                        title = Res.string.improve_the_model_for_all_users,
                        desc = Res.string.improve_the_model_for_all_users_desc,
                        type = ItemType.Switch,
                        descMaxLine = 3,
                        switchValue = enabled,
                        onSwitch = {
                            showToast(Res.string.improve_the_model_for_all_users_toast)
                        }
                    )
                    // Inserting at index 0 puts the switch ahead of every link. For example, a
                    // domestic user with a business id gets five items: the switch, user service,
                    // privacy policy, personal information list and SDK sharing list. A user who
                    // is neither gets only the two agreement links.
                    personalItems.add(0, improveItem)
                }

                // Every item goes into one ItemGroup with default settings apart from its items.
                listOf(ItemGroup(items = personalItems))
            }
        }
    return settingItemGroups
}
