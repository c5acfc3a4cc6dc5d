package com.garnolio.kimichat.community.logic

/**
 * Log tag of the community RPC calls (CommunityRpcService); each message carries the call name in brackets.
 */
internal const val LogTag = "CommunityRpc"
