/*
 * Mutable builder for a Showcase: the constructor copies every field from an existing Showcase, or
 * from a default one if none is given, turning nested messages into their own builders and the
 * image list into a mutable list of image builders. Callers then edit the vars in place, and build
 * walks the same fields back, converting CharSequence values with toString and calling build on
 * each nested builder. Nullable nested parts stay null in both directions. AuthorBuilder and
 * StatsBuilder follow the same copy, edit and build pattern for the showcase's author and stats.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.newBuilder

public class ShowcaseBuilder  public constructor(
    showcase: Showcase = Showcase(),
)  {
    public var id: CharSequence 

    public var title: CharSequence 

    public var _author: AuthorBuilder? 

    /**
     * 次数相关
     */
    public var _stats: StatsBuilder? 

    public var liked: Boolean 

    public var _coverImage: ImageInfoBuilder? 

    public var url: CharSequence 

    public var _category: PromptCategoryBuilder? 

    /**
     * -----一些log参数-----
     */
    public var _recEventLog: RecEventLogBuilder? 

    /**
     * 复刻的prompt
     */
    public var _remixPrompt: CharSequence? 

    /**
     * 分享id
     */
    public var _shareId: CharSequence? 

    public var _dominantColor: CharSequence? 

    /**
     * kimi+ id
     */
    public var _kimiplusId: CharSequence? 

    public var agentModeType: KimiPlus.AgentMode.Type 

    public var images: MutableList<ImageInfoBuilder> 

    init {
        this.id = showcase.id
        this.title = showcase.title
        this._author = showcase._author?.newBuilder()
        this._stats = showcase._stats?.newBuilder()
        this.liked = showcase.liked
        this._coverImage = showcase._coverImage?.newBuilder()
        this.url = showcase.url
        this._category = showcase._category?.newBuilder()
        this._recEventLog = showcase._recEventLog?.newBuilder()
        this._remixPrompt = showcase._remixPrompt
        this._shareId = showcase._shareId
        this._dominantColor = showcase._dominantColor
        this._kimiplusId = showcase._kimiplusId
        this.agentModeType = showcase.agentModeType
        // Each image is wrapped in its own builder so entries can be edited, added or removed
        // before build maps them back in the same order.
        this.images = showcase.images.map { it.newBuilder() }.toMutableList()
    }

    /**
     * Arguments are positional, so their order has to match the Showcase constructor; swapping two
     * CharSequence fields would still compile but would put values in the wrong fields.
     */
    public fun build(): Showcase = Showcase(
        this.id.toString(),
        this.title.toString(),
        this._author?.build(),
        this._stats?.build(),
        this.liked,
        this._coverImage?.build(),
        this.url.toString(),
        this._category?.build(),
        this._recEventLog?.build(),
        this._remixPrompt?.toString(),
        this._shareId?.toString(),
        this._dominantColor?.toString(),
        this._kimiplusId?.toString(),
        this.agentModeType,
        this.images.map { it.build() },
    )

    public class AuthorBuilder  public constructor(
        author: Showcase.Author = Showcase.Author(),
    )  {
        public var name: CharSequence 

        public var avatarUrl: CharSequence 

        init {
            this.name = author.name
            this.avatarUrl = author.avatarUrl
        }

        public fun build(): Showcase.Author = Showcase.Author(
            this.name.toString(),
            this.avatarUrl.toString(),
        )
    }

    public class StatsBuilder  public constructor(
        stats: Showcase.Stats = Showcase.Stats(),
    )  {
        public var readCount: Int 

        public var likeCount: Int 

        init {
            this.readCount = stats.readCount
            this.likeCount = stats.likeCount
        }

        /**
         * Counts are copied as plain Int values with no range check.
         */
        public fun build(): Showcase.Stats = Showcase.Stats(
            this.readCount,
            this.likeCount,
        )
    }
}
