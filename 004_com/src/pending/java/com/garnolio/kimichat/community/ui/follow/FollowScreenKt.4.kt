/*
 * Builds a member-list screen with two tabs: FollowScreen picks the tab labels by comparing the
 * given user id with the signed-in account, obtains a FollowViewModel and places a TitleBar above
 * a HorizontalPager whose pages each get LikeUserList. The pager state and the animatingBy value
 * are created once in FollowScreen and handed to every page, so all pages read and change one
 * shared value. TitleBar offers back navigation and shares the same pager state.
 * LikeUserListScreen shows a fixed list of users in a LazyColumn and swaps in updated entries
 * after a follow toggle.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.R
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.follow.FollowViewModel
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun FollowScreen(navController: NavHostController, myUserid: String?, myUserName: String?, type: String? = null) {
    // Remembered without keys, so the labels are chosen on first composition only; a later change
    // of myUserid or of the signed-in account keeps the first pair.
    val pages: List<String> = remember {
        if (myUserid == AccountManager.currentUser.id) {
            listOf("关注", "粉丝")
        } else {
            listOf("他关注的人", "他的粉丝")
        }
    }
    // Only a null name counts as default; an empty string is passed on as is, though TitleBar
    // treats both alike.
    val isDefaultName by remember {
        KimiMutableState(myUserName == null)
    }
    // The factory only runs when no FollowViewModel exists yet for the current owner; otherwise
    // viewModel returns the existing instance.
    val vm: FollowViewModel = viewModel(factory = viewModelFactory { initializer { FollowViewModel() } })
    KimiRunRemember {
        // Only TYPE_FOLLOWINGS opens page 0; a null or any other type opens page 1. The page count
        // lambda returns pages.size, which is 2.
        val pagerState = rememberPagerState(initialPage = if(type==FollowViewModel.TYPE_FOLLOWINGS) 0 else 1) {
            pages.size
        }
        // Shared between pages; -1 while no page is animating
        var animatingBy by remember{KimiMutableState(-1)}
        Column(modifier = Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .padding(top = 36.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Passing an empty string makes TitleBar fall back to its generic title, because it
            // checks isNullOrEmpty.
            TitleBar(navController, pagerState, if (isDefaultName) "" else myUserName, pages)
            // weight(1f) lets the pager take all the height left below the title bar. A null
            // myUserid reaches each page as an empty string.
            HorizontalPager(state = pagerState, modifier = Modifier
                .fillMaxWidth()
                .weight(1f), verticalAlignment = Alignment.Top) { page ->
                LikeUserList(modifier = Modifier.fillMaxSize(), state = pagerState, myUserId = myUserid ?: "", tab = page, vm = vm, navController = navController, animatingBy = animatingBy, onAnimatingByChange = { animatingBy = it }, scope = this@HorizontalPager)
            }
        }
    }
}

@Composable
private fun TitleBar(navController: NavHostController, state: PagerState, userName: String?,pages: List<String>) {
    KimiRunRemember {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = 42.dp)) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(44.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The 30dp back icon pops the back stack directly, without any confirmation step.
                Icon(modifier = Modifier
                    .size(30.dp)
                    .clickable(onClick = {
                        navController.popBackStack()
                    }), painter = painterResource(id = R.drawable.community_nav_ic_return_24), contentDescription = "back", tint = KimiComposeTheme.colors.textPrimary)

                // weight(1f) with one line and ellipsis cuts a long name short instead of pushing
                // the row wider; for userName "A" the text becomes "A" followed by the list
                // suffix.
                Text(modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f), text = if(userName.isNullOrEmpty()) "成员列表" else "${userName}的成员列表", style = KimiComposeTheme.typography.normalL, color = KimiComposeTheme.colors.textPrimary, overflow = TextOverflow.Ellipsis, maxLines = 1)

            }
            // Gets the same PagerState as the HorizontalPager, so both work from one current page.
            NewKimiTitleBar(state, pages)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LikeUserList(
    modifier: Modifier,
    state: PagerState,
    myUserId: String,
    tab: Int,
    vm: FollowViewModel,
    navController: NavHostController,
    animatingBy: Int,
    onAnimatingByChange: (Int) -> Unit,
    scope: PagerScope
) {

}

@Composable
fun LikeUserListScreen(navController: NavHostController, userList: List<UserInfo>) {
    // Same factory as FollowScreen, so within one owner both screens share the FollowViewModel
    // instance.
    val vm: FollowViewModel = viewModel(factory = viewModelFactory { initializer { FollowViewModel() } })
    // The list is copied once into snapshot state; later changes to userList are not reflected,
    // while replacements made below trigger recomposition.
    val users = remember { userList.toMutableStateList() }
    KimiRunRemember {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // No item key is given, so rows are matched by position.
            items(users) { user ->
                FollowUserItem(
                    info = user,
                    onClick = { info ->
                        // Own profile is not opened from the list
                        if (info.userBase.userId != AccountManager.currentUser.id) {
                            // Opens the profile route of the tapped user through safeNavigate.
                            navController.safeNavigate(MainPages.KimiOtherProfileRoute(info.userBase.userId))
                        }
                    },
                    onFollowClick = { info ->
                        vm.updateFollowStatus(info) { updated, _ ->
                            val index = users.indexOfLast { it.userBase.userId == info.userBase.userId }
                            // Guards against -1, so a user missing from the list by the time the
                            // update arrives is skipped.
                            if (index in users.indices) {
                                users[index] = updated
                            }
                        }
                    }
                )
            }
        }
    }
}
