/*
 * Holds the welcome page's observable Compose state: a loading flag that starts false, a case list
 * that stays null until set, and case content starting with an empty id, an empty list and zero
 * numbers.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.chat.welcome.model.ShowCases

class WelcomeModel : BaseModel() {
    /**
     *  是否 case 请求完成
     */
    val isShowCaseLoadingCompleted = mutableStateOf(false)

    //case 数据
    val showCases = mutableStateOf<ShowCases?>(null)

    //case content data
    val showCaseContent = mutableStateOf(ShowCaseContentWithId("", ShowCaseContent(emptyList(), 0), 0))
}
