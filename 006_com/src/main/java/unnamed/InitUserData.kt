package unnamed

import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.db.KimiDatabase

suspend fun initUserData() {
    // The database is opened for the current user's id before anything else is initialised.
    KimiDatabase.init(AccountManager.currentUser.value.id)
    // Runs after the database is opened for that user id, since the steps are sequential.
    KimiPlusDataCenter.init()
    AccountManager.startAutoRefresh()
}
