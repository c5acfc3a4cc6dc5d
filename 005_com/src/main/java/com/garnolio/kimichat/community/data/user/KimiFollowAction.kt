package com.garnolio.kimichat.community.data.user

/**
 * What a follow button asks for: start following the user or stop following them.
 */
enum class KimiFollowAction {
    /**
     * These two are the only values, so a when over them needs no else branch.
     */
    Follow,
    UnFollow,
}
