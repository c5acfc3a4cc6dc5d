package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.State
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.education.EducationManager

internal suspend fun loadRemoteEducationDialogs(
    isLogin: Boolean,
    pagerState : PagerState,
    drawerState: DrawerState,
    hasShowUpgradeDialog: androidx.compose.runtime.State<Boolean>
) {
    // If logged in on the home page, with the drawer closed and no upgrade dialog shown,
    // refresh the remote education dialog list.
    if (isLogin && pagerState.settledPage == 0 && !drawerState.isOpen && !hasShowUpgradeDialog.value) {
        // Remote dialogs load only when logged in, on page 0, with the drawer closed and no
        // upgrade dialog.
        Log.d("EducationManager") { "在主页，加载远程弹窗列表" }
        // The lambda rechecks page 0 and a closed drawer, plus not coldLaunched, so conditions can
        // change after the refresh starts.
        EducationManager.refreshRemoteDialogs({ !EducationManager.coldLaunched && pagerState.settledPage == 0 && !drawerState.isOpen })
    }
}
