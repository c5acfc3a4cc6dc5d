package com.garnolio.kimichat.community.logic

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.CreateCommentResponse
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.common.network.KimiResponse
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.shouldDo

internal class CreateCommentCallback(
    private val after: (Comment, ListCommentsResponse, Feed, String?) -> Unit,
    private val newComment: Comment,
    private val newComments: ListCommentsResponse,
    private val newMoment: Feed,
    private val response: KimiResponse<CreateCommentResponse>,
    private val event: CommunityEvents.CreateComment,
) {
    operator fun invoke() {
        after.invoke(
            newComment,
            newComments,
            newMoment,
            response.message
        )
        Coder.HOUZHENDONG shouldDo "通知中心的依赖去掉之后就可以删除了"
        event.after(
            newComment,
            newComments,
            newMoment,
            response.message
        )
    }
}
