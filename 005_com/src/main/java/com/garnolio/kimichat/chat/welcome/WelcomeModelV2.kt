/*
 * Holds the welcome page's Compose state as constructor parameters with empty defaults, so callers
 * can prefill any part. Unlike WelcomeModel, showCases starts as an empty ShowCases rather than
 * null. greetingsInternal is a plain mutable list, not Compose state, so changing it does not by
 * itself trigger recomposition; it is also a var and can be replaced whole.
 */
package com.garnolio.kimichat.chat.welcome

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.welcome.model.Greetings
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContent
import com.garnolio.kimichat.chat.welcome.model.ShowCaseContentWithId
import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.route.bean.RouteType

class WelcomeModelV2(
    //case 数据
    val showCases: MutableState<ShowCases> = mutableStateOf(ShowCases()),
    //case content data
    val showCaseContent: MutableState<ShowCaseContentWithId> =
        mutableStateOf(ShowCaseContentWithId("", ShowCaseContent(emptyList(), 0), 0)),
    //route exp
    val routeInInfo: MutableState<RouteInInfoBean> =
        mutableStateOf(RouteInInfoBean()),
    val messageItem: MutableState<MessageItem> =
        mutableStateOf(MessageItem.Empty),
    val greetings: MutableState<Greetings> = mutableStateOf(Greetings()),
    var greetingsInternal: MutableList<GreetingItemInternal> = mutableListOf(),
    val entryTitle: MutableState<String> = mutableStateOf(""),
    val routeType: MutableState<RouteType> = mutableStateOf(RouteType.ROUTE_NOOP),
    val url: MutableState<String> = mutableStateOf(""),
) : BaseModel() {
    /**
     * The greeting shown in the welcome bubble (its id is what greeting clicks report); an empty
     * id means no greeting is shown.
     */
    val greeting: MutableState<Greetings.GreetingItem> = mutableStateOf(Greetings.GreetingItem())

    /**
     * Routing is needed only when routeType holds anything other than ROUTE_NOOP, the default; url
     * and routeInInfo are not checked here.
     */
    fun needRoute() = routeType.value != RouteType.ROUTE_NOOP
}
