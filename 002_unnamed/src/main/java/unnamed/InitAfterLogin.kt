/*
 * Runs setup after login in a fixed order. The database is opened for the current user's id first,
 * so a user must already be set. Then Kimi Plus data, auto-refresh, chat tasks and user settings
 * follow.
 */
package unnamed

import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.common.db.KimiDatabase
import com.garnolio.kimichat.setting.UserSettingManager

suspend fun initAfterLogin() {
    KimiDatabase.init(AccountManager.currentUser.id)
    KimiPlusDataCenter.init()
    AccountManager.startAutoRefresh()
    ChatTasksDataCenter.updateChatTasks()
    UserSettingManager.initUserSetting()
}
