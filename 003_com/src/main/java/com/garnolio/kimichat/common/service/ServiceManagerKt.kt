/*
 * Top-level service references: appService throws if read before ServiceManager.init sets it, and
 * communityApiService starts as a CommunityRpcService but can be replaced.
 */
@file:JvmName("ServiceManagerKt")

package com.garnolio.kimichat.common.service

import com.garnolio.kimichat.community.logic.CommunityApiService
import com.garnolio.kimichat.community.logic.CommunityRpcService

lateinit var appService: IAppService

var communityApiService: CommunityApiService = CommunityRpcService()
