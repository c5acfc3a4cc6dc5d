package unnamed

import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.model.UserInfo
import com.garnolio.kimichat.common.db.KimiDatabase

suspend fun initUserData() {
    // Precondition: the current user must be a signed-in UserInfo.User, otherwise the cast throws
    // before anything is initialised.
    KimiDatabase.init((AccountManager.currentUser.value as UserInfo.User).id)
    // Runs after the database is opened for that user id, since the steps are sequential.
    KimiPlusDataCenter.init()
    AccountManager.startAutoRefresh()
}
