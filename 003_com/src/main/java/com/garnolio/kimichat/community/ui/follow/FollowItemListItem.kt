/*
 * Renders one row of a lazy list of users: it takes the user at the given index, shows it with
 * FollowContentItem and places a thin inset divider below it. Both click callbacks are wrapped so
 * that each one reports that row's own user.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.UserInfo
import com.garnolio.kimichat.theme.KimiComposeTheme

class FollowItemListItem(
    private val userList: List<UserInfo>, private val onClickItem: (UserInfo) -> Unit,
    private val onClickBtn: (UserInfo) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {


    @Composable
    override fun invoke(
        scope: LazyItemScope, index: Int
    ) {

        // The index must lie within userList, or this line throws IndexOutOfBoundsException.
        val item = userList[index]
        FollowContentItem(userInfo = item, onClickItem = { onClickItem.invoke(item) }, onClickBtn = {
            onClickBtn.invoke(item)
        })
        HorizontalDivider(
            modifier = Modifier.padding(start = 78.dp),
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1
        )

    }


}
