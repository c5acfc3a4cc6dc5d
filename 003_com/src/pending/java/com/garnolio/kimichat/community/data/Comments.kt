/*
 * Defines numeric action codes for liking a comment and for cancelling that like.
 */
package com.garnolio.kimichat.community.data

class Comments {
    companion object {
        /** 点赞评论 */
        const val COMMENT_VOTE_ACTION_LIKE = 1

        /** 取消点赞评论 */
        const val COMMENT_VOTE_ACTION_CANCEL_LIKE = 2
    }
}
