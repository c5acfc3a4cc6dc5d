/*
 * Holds integer action codes for liking a comment and cancelling that like.
 */
package com.garnolio.kimichat.community.data

/**
 * 评论点赞操作类型
 */
class Comments {
    companion object {
        /** 点赞评论 */
        val COMMENT_VOTE_ACTION_LIKE = 1
        /** 取消点赞评论 */
        val COMMENT_VOTE_ACTION_CANCEL_LIKE = 2
    }
}
