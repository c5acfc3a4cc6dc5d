package com.garnolio.kimichat.account

/**
 * Whether the logged-in user belongs to mainland China, i.e. the account's region is not
 * "overseas" (see [AccountManager.isUserOversea]).
 */
fun AccountManager.isUserDomestic(): Boolean = !isUserOversea()
