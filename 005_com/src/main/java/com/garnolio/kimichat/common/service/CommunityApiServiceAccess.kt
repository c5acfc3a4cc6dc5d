package com.garnolio.kimichat.common.service

import com.garnolio.kimichat.community.logic.CommunityApiService

/** The community API in use ([communityApiService]). */
fun getCommunityApiService(): CommunityApiService = communityApiService
