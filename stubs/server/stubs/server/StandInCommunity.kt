/*
 * Community of the stand-in server (see StandInServer.kt): posts ("moments"), comments, profiles,
 * follows and blocks, topics ("hashtags"), publishing with pictures, and the chat about a post, in the
 * program's wire forms (connect-RPC JSON through the core's `/apiv2/{service}/{method}` route).
 *
 * Its own data, in memory, with ids a user can put in a `kimi://page/community/…` link:
 *   users  ada, ben, cy            (…/profile/ada)
 *   topics 301 kotlin, 302 bridges, 303 desktop   (…/hashtag/301; the program parses the id as a number)
 *   posts  101, 102, 103, 104      (…/moment/101), each by one of the users and under one or two topics
 * The signed-in user (any account of StandInStore) takes part under its own id and name. Every answer
 * is computed from this data and what earlier calls changed: likes, favourites, comments and their
 * likes, follows, blocks, complaints, mutes, uploaded pictures, published posts, chats about a post.
 *
 * moment.v1 services (requests and answers in camelCase; enums arrive as numbers, go out by name):
 *   FeedService      GetFeed {feedType, feedId} -> {feed: Feed{feedType, feedId, moment}, similarMoments}
 *                    ListFeeds {category, userId?, hashtagId?, pinnedMomentId?, pageSize, pageToken} ->
 *                    {feeds, nextPageToken, isLastPage}: USER_PUBLISH / USER_LIKES / USER_FAVORITE of userId
 *                    (or, as the program's older calls send it, of the user named in pageToken; else the
 *                    caller), HASHTAG of hashtagId, FOLLOW (posts of followed users), RECOMMEND (all);
 *                    newest first, blocked authors left out, the pinned post first
 *   MomentService    GetMoment {momentId} -> {moment}; VoteMoment {momentId, voteAction LIKE|CANCEL_LIKE} -> {};
 *                    ListSimilarMoments {momentId} -> {items: MomentCard (posts sharing a topic)};
 *                    ListMomentAskKimiQuestions {momentId, limit} -> {askKimiQuestions} (made from the post);
 *                    CreateMoment {title, text, images[{fileId}], hashtagIds} -> {moment};
 *                    DeleteMoment {momentId} (own posts only)
 *   CommentService   ListComments {momentId, pageSize, pageToken} -> {comments (oldest first, with their
 *                    replies), nextPageToken, isLastPage, pageStat}; ListSubComments {rootCommentId};
 *                    CreateComment {momentId, targetCommentId?, content{text}} -> {comment};
 *                    DeleteComment {commentId} (own comments only); VoteComment {commentId, voteAction}
 *   FavoriteService  CreateFavorite / DeleteFavorite {momentId} -> {}
 *   ComplaintService CreateComplaint {objectType, objectId, reason} -> {} (the reason must not be blank)
 *   MuteService      Mute / UnMute {objectType, objectId}, ListMuteReasons, AppendMuteReasons -> {msg}
 *   UserService      GetUserProfile {userId} -> {userInfo, userBase, userStat, interactionStatus}; GetMe
 *   FollowService    ModifyFollow {userId, action} -> {userId, followStatus}; ListFollows {followType,
 *                    userId?}; ModifyBlock {userId, action} -> {userId, blockStatus} (a block ends the follows
 *                    both ways); ListBlockings
 *   HashtagService   GetHashtag {id}; ListHashtags -> {topUpHashtags, recentUsedHashtags, allHashtags};
 *                    RecommendHashtags {title, content} -> topics whose name the text mentions; a topic's
 *                    icon is GET /community/topics/{id}.png, one deep colour from its name (the topic page
 *                    draws it behind its white header text)
 *   UploadService    GeneratePresignedURL -> {uploadUrl, objectName, fileId}; the picture is then sent with
 *                    PUT to uploadUrl (this server: PUT /community/upload/{objectName}, no auth, the body
 *                    is the file); CreateFile {fileId, fileName, extra} -> {fileId, originUrl, thumbnailUrl,
 *                    contentType, size}: the file as GET /community/files/{fileId}
 *   ChatService      (asking about a post) CreateChat(V2) {momentId, chatType, askKimiQuestion} -> a chat of
 *                    StandInStore named after the post (then run by the core's chat stream);
 *                    GetLastChat(V2) {momentId, chatType} -> the caller's last such chat or "" ;
 *                    GetOriginalMessageCount {momentId, chatId} -> that chat's message count;
 *                    GetRawShareChat(V2): no post here carries a shared chat (404)
 * Unknown ids answer 404 `not_found`, a forbidden change 403 `permission_denied`, a missing field 400
 * `invalid_argument`. Not served (no way in on desktop): the feed tab's notifications, search, sun-roof.
 */
package stubs.server

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.request.receive
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

private const val UPLOAD_PATH = "/community/upload"
private const val COMMUNITY_FILES = "/community/files"
private const val TOPIC_ICONS = "/community/topics"

internal object Community {
    class User(val id: String, val name: String, val bio: String)
    class Topic(val id: Long, val name: String, val description: String, val created: Long)
    class Post(
        val id: String, val authorId: String, val title: String, val text: String,
        val topics: List<Long>, val images: List<JsonObject>, val created: Long,
    )
    class Note(val id: String, val momentId: String, val authorId: String, val text: String, val rootId: String, val replyTo: String, val created: Long)
    class Upload(val fileId: String, var bytes: ByteArray? = null, var contentType: String = "image/png")

    val users = LinkedHashMap<String, User>()
    val topics = LinkedHashMap<Long, Topic>()
    val posts = LinkedHashMap<String, Post>()
    val comments = LinkedHashMap<String, Note>()
    /** (user, post) pairs. */
    val likes = mutableSetOf<Pair<String, String>>()
    val favorites = mutableSetOf<Pair<String, String>>()
    /** (user, comment) pairs. */
    val commentLikes = mutableSetOf<Pair<String, String>>()
    /** (follower, followed) and (blocker, blocked) pairs. */
    val follows = mutableSetOf<Pair<String, String>>()
    val blocks = mutableSetOf<Pair<String, String>>()
    /** (user, "type:id") of muted things; complaints as (user, type, id, reason). */
    val mutes = mutableSetOf<Pair<String, String>>()
    val complaints = mutableListOf<List<String>>()
    /** Uploads by object name; chats about a post by "user|post|chatType". */
    val uploads = LinkedHashMap<String, Upload>()
    val askChats = LinkedHashMap<String, String>()
    private val seq = AtomicLong(500)
    /** This server's URL as the current request reached it (for the URLs of pictures). */
    @Volatile var base = ""

    fun nextId(): String = seq.incrementAndGet().toString()

    /** The stand-in's own users, topics and posts. */
    init {
        val t0 = System.currentTimeMillis() - 5 * 86_400_000L
        listOf(
            User("ada", "Ada", "Writes about compilers"),
            User("ben", "Ben", "Photographs old bridges"),
            User("cy", "Cy", "Builds desktop apps"),
        ).forEach { users[it.id] = it }
        listOf(
            Topic(301, "kotlin", "Posts about the Kotlin language", t0),
            Topic(302, "bridges", "Bridges, old and new", t0),
            Topic(303, "desktop", "Apps on the desktop", t0),
        ).forEach { topics[it.id] = it }
        listOf(
            Post("101", "ada", "Coroutines in three lines", "launch, async and await are all you need to start.", listOf(301), emptyList(), t0 + 3_600_000),
            Post("102", "ben", "The stone bridge at dawn", "Seven arches, built in 1750, still carrying carts.", listOf(302), emptyList(), t0 + 7_200_000),
            Post("103", "ada", "Compose on the desktop", "One code base for the window, the tray and the dialogs.", listOf(301, 303), emptyList(), t0 + 86_400_000),
            Post("104", "cy", "Packaging a desktop app", "jpackage makes an installer from the jar and a runtime.", listOf(303), emptyList(), t0 + 2 * 86_400_000),
        ).forEach { posts[it.id] = it }
        comments["201"] = Note("201", "101", "ben", "Short and clear, thanks.", "", "", t0 + 4_000_000)
        likes += "ben" to "101"; likes += "cy" to "101"; likes += "ada" to "102"
        follows += "ben" to "ada"; follows += "cy" to "ada"; follows += "ada" to "cy"
    }

    fun name(id: String): String = users[id]?.name ?: Store.users[id]?.str("name")?.ifBlank { null } ?: id
    fun known(id: String): Boolean = id in users || Store.users.containsKey(id)

    // ---- wire forms ----------------------------------------------------------------------------

    fun userBase(id: String) = obj("userId" to id, "name" to name(id), "bio" to (users[id]?.bio ?: ""), "avatarImage" to obj("url" to ""))

    fun userStat(id: String) = obj(
        "followingNum" to follows.count { it.first == id }, "followerNum" to follows.count { it.second == id },
        "momentLikesNum" to posts.values.filter { it.authorId == id }.sumOf { p -> likes.count { it.second == p.id } },
        "momentNum" to posts.values.count { it.authorId == id },
    )

    fun relation(viewer: String, id: String): JsonObject {
        val out = (viewer to id) in follows
        val back = (id to viewer) in follows
        val follow = when {
            out && back -> "FOLLOW_STATUS_MUTUAL_FOLLOWING"
            out -> "FOLLOW_STATUS_FOLLOWING"
            back -> "FOLLOW_STATUS_FOLLOWED"
            else -> "FOLLOW_STATUS_NOT_FOLLOWING"
        }
        return obj("followStatus" to follow, "blockStatus" to if ((viewer to id) in blocks) "BLOCK_STATUS_BLOCKED" else "BLOCK_STATUS_NOT_BLOCKED")
    }

    fun userInfo(viewer: String, id: String) =
        obj("userBase" to userBase(id), "userStat" to userStat(id), "interactionStatus" to relation(viewer, id))

    /** The topic's icon is its picture served by this server (TOPIC_ICONS), so [base] is this server's URL. */
    fun hashtag(t: Topic) = obj(
        "id" to t.id.toString(), "name" to t.name, "description" to t.description, "createTime" to iso(t.created),
        "icon" to obj("fileId" to "topic-${t.id}", "url" to "$base$TOPIC_ICONS/${t.id}.png", "width" to 480, "height" to 340),
        "updateTime" to iso(t.created), "status" to "HASHTAG_STATUS_NORMAL", "type" to "HASHTAG_TYPE_ADMIN",
        "momentCount" to posts.values.count { t.id in it.topics }.toString(),
    )

    fun questions(p: Post): List<JsonObject> = listOf(
        obj("id" to "${p.id}-q1", "question" to "What does \"${p.title}\" mean?"),
        obj("id" to "${p.id}-q2", "question" to "Tell me more about the post by ${name(p.authorId)}"),
    )

    fun visibleComments(momentId: String) = comments.values.filter { it.momentId == momentId }

    fun moment(viewer: String, p: Post) = obj(
        "id" to p.id,
        "content" to obj(
            "title" to p.title, "text" to p.text, "excerpt" to p.text.take(60),
            "type" to if (p.images.isEmpty()) "MOMENT_TYPE_TEXT" else "MOMENT_TYPE_IMAGE",
            "source" to "MOMENT_SOURCE_USER", "visibility" to "MOMENT_VISIBILITY_PUBLIC",
            "media" to obj("images" to p.images),
        ),
        "stat" to obj(
            "likeNum" to likes.count { it.second == p.id }, "commentNum" to visibleComments(p.id).size,
            "collectNum" to favorites.count { it.second == p.id },
        ),
        "createTime" to iso(p.created), "updateTime" to iso(p.created), "publishTime" to iso(p.created),
        "author" to obj("userBase" to userBase(p.authorId), "userStat" to userStat(p.authorId), "type" to "AUTHOR_TYPE_USER",
            "relationStatus" to relation(viewer, p.authorId)),
        "interactionStatus" to obj(
            "isLiked" to ((viewer to p.id) in likes), "isCollected" to ((viewer to p.id) in favorites),
            "isMuted" to ((viewer to "moment:${p.id}") in mutes),
        ),
        "commentPermission" to "COMMENT_PERMISSION_PUBLIC",
        "hashtags" to p.topics.mapNotNull { topics[it] }.map { hashtag(it) },
        "askKimiQuestions" to questions(p),
    )

    fun feed(viewer: String, p: Post) = obj("feedType" to "FEED_TYPE_MOMENT", "feedId" to p.id, "moment" to moment(viewer, p))

    fun card(viewer: String, p: Post) = obj(
        "id" to p.id, "title" to p.title, "excerpt" to p.text.take(60), "type" to if (p.images.isEmpty()) "MOMENT_TYPE_TEXT" else "MOMENT_TYPE_IMAGE",
        "author" to obj("userId" to p.authorId, "name" to name(p.authorId), "bio" to (users[p.authorId]?.bio ?: "")),
        "stat" to obj("likeNum" to likes.count { it.second == p.id }, "commentNum" to visibleComments(p.id).size),
        "interactionStatus" to obj("isLiked" to ((viewer to p.id) in likes)),
        "images" to p.images.map { obj("fileId" to it.str("fileId"), "url" to it.str("thumbnailUrl")) },
    )

    private fun author(id: String) = obj("userId" to id, "name" to name(id), "avatarImage" to obj("url" to ""))

    fun comment(viewer: String, c: Note, withReplies: Boolean = true): JsonObject {
        val replies = comments.values.filter { it.rootId == c.id }
        return obj(
            "id" to c.id, "momentId" to c.momentId, "createTime" to iso(c.created), "author" to author(c.authorId),
            "content" to obj("text" to c.text), "type" to "COMMENT_TYPE_USER", "status" to "COMMENT_STATUS_NORMAL",
            "stat" to obj("likeNum" to commentLikes.count { it.second == c.id }, "replyNum" to replies.size),
            "interactionStatus" to obj("isLiked" to ((viewer to c.id) in commentLikes)),
            "rootComment" to c.rootId.takeIf { it.isNotEmpty() }?.let { obj("id" to it, "user" to author(comments[it]?.authorId ?: "")) },
            "repliedComment" to c.replyTo.takeIf { it.isNotEmpty() }?.let { obj("id" to it, "user" to author(comments[it]?.authorId ?: "")) },
            "subCommentNum" to replies.size, "subCommentIsLastPage" to true,
            "subComments" to if (withReplies) replies.map { comment(viewer, it, false) } else emptyList<JsonObject>(),
        )
    }

    /** The posts a viewer sees: newest first, none by a user the viewer blocked. */
    fun visible(viewer: String) = posts.values.filter { (viewer to it.authorId) !in blocks }.sortedByDescending { it.created }
}

/** Enum value of a request field: the program sends numbers; a name is matched against [names]. */
private fun JsonObject.enum(key: String, names: List<String>): Int {
    val p = this[key] as? JsonPrimitive ?: return 0
    return p.intOrNull ?: names.indexOfFirst { p.content.endsWith(it) }.coerceAtLeast(0)
}

private val VOTE = listOf("UNSPECIFIED", "LIKE", "CANCEL_LIKE", "DISLIKE", "CANCEL_DISLIKE")
private val FEED_CATEGORY = listOf("UNSPECIFIED", "RECOMMEND", "FOLLOW", "USER_PUBLISH", "USER_LIKES", "USER_FAVORITE", "HASHTAG")
private val OBJECT_TYPE = listOf("UNSPECIFIED", "MOMENT", "COMMENT", "USER")
private val CHAT_TYPE = listOf("UNSPECIFIED", "CONTINUE", "ASK_KIMI")

private suspend fun ApplicationCall.notFound(what: String) = rpcError(HttpStatusCode.NotFound, "not_found", "No such $what")
private suspend fun ApplicationCall.badRequest(message: String) = rpcError(HttpStatusCode.BadRequest, "invalid_argument", message)
private suspend fun ApplicationCall.forbidden(message: String) = rpcError(HttpStatusCode.Forbidden, "permission_denied", message)

/** The upload URL a presigned answer hands out, and the served pictures. */
internal fun Route.communityRoutes() {
    put("$UPLOAD_PATH/{name}") {
        val upload = synchronized(Community) { Community.uploads[call.parameters["name"].orEmpty()] }
            ?: return@put call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        val bytes = call.receive<ByteArray>()
        synchronized(Community) {
            upload.bytes = bytes
            upload.contentType = call.request.headers["Content-Type"]?.takeIf { it.startsWith("image/") } ?: "image/png"
        }
        call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.OK)
    }
    get("$TOPIC_ICONS/{id}.png") {
        val t = synchronized(Community) { Community.topics[call.parameters["id"]?.toLongOrNull()] }
            ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondBytes(topicPicture(t.name), ContentType.Image.PNG)
    }
    get("$COMMUNITY_FILES/{id}") {
        val upload = synchronized(Community) { Community.uploads.values.firstOrNull { it.fileId == call.parameters["id"] } }
        val bytes = upload?.bytes ?: return@get call.respondBytes(ByteArray(0), ContentType.Text.Plain, HttpStatusCode.NotFound)
        call.respondBytes(bytes, ContentType.parse(upload.contentType))
    }
}

internal suspend fun communityRpc(call: ApplicationCall, name: String, user: String, req: JsonObject): Boolean {
    if (!name.startsWith("moment.v1.")) return false
    val answer: JsonObject = synchronized(Community) {
        Community.base = base(call)
        answer(call, name.removePrefix("moment.v1."), user, req)
    } ?: return false
    val error = answer["error"]
    if (error is JsonObject) {
        when (error.str("code")) {
            "not_found" -> call.notFound(error.str("message"))
            "permission_denied" -> call.forbidden(error.str("message"))
            else -> call.badRequest(error.str("message"))
        }
    } else call.json(answer)
    return true
}

private fun fail(code: String, message: String) = obj("error" to obj("code" to code, "message" to message))

/** The answer to one call, or null when the method is not served here. Runs under the Community lock. */
private fun answer(call: ApplicationCall, method: String, user: String, req: JsonObject): JsonObject? = with(Community) {
    val post = { id: String -> posts[id] }
    return when (method) {
        "FeedService/GetFeed", "MomentService/GetMoment" -> {
            val p = post(req.str("feedId").ifEmpty { req.str("momentId") }) ?: return fail("not_found", "post")
            if (method == "MomentService/GetMoment") obj("moment" to moment(user, p))
            else obj("feed" to feed(user, p), "similarMoments" to similar(p).map { card(user, it) })
        }
        "FeedService/ListFeeds" -> {
            val category = FEED_CATEGORY.getOrElse(req.enum("category", FEED_CATEGORY)) { "" }
            val tokenUser = req.str("pageToken").takeIf { known(it) }
            val owner = req.str("userId").ifEmpty { tokenUser ?: user }
            val all = visible(user).filter {
                when (category) {
                    "USER_PUBLISH" -> it.authorId == owner
                    "USER_LIKES" -> (owner to it.id) in likes
                    "USER_FAVORITE" -> (owner to it.id) in favorites
                    "HASHTAG" -> it.topics.contains(req.str("hashtagId").toLongOrNull())
                    "FOLLOW" -> (user to it.authorId) in follows
                    else -> true
                }
            }
            // A pinned post (e.g. the one just published from a topic page) comes first.
            val pinned = all.filter { it.id == req.str("pinnedMomentId") }
            val (items, next) = page(pinned + (all - pinned.toSet()), req.int("pageSize").takeIf { it > 0 } ?: 20,
                if (tokenUser != null) "" else req.str("pageToken"))
            obj("feeds" to items.map { feed(user, it) }, "nextPageToken" to next, "isLastPage" to next.isEmpty())
        }
        "MomentService/VoteMoment" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            when (VOTE[req.enum("voteAction", VOTE).coerceIn(0, 4)]) {
                "LIKE" -> likes += user to p.id
                "CANCEL_LIKE" -> likes -= user to p.id
                else -> return fail("invalid_argument", "voteAction must be LIKE or CANCEL_LIKE")
            }
            EMPTY
        }
        "MomentService/ListSimilarMoments" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            val (items, next) = page(similar(p), req.int("pageSize").takeIf { it > 0 } ?: 10, req.str("pageToken"))
            obj("items" to items.map { card(user, it) }, "nextPageToken" to next)
        }
        "MomentService/ListMomentAskKimiQuestions" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            obj("askKimiQuestions" to questions(p).take(req.int("limit").takeIf { it > 0 } ?: 2))
        }
        "MomentService/CreateMoment" -> {
            val title = req.str("title").trim()
            val text = req.str("text").trim()
            if (title.isEmpty() && text.isEmpty()) return fail("invalid_argument", "A post needs a title or a text")
            val tags = (req["hashtagIds"] as? kotlinx.serialization.json.JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.content?.toLongOrNull() }.orEmpty()
                .filter { it != 0L }   // the program sends 0 when no topic is picked
            tags.firstOrNull { it !in topics }?.let { return fail("not_found", "topic $it") }
            val images = req.objects("images").map { img ->
                val up = uploads.values.firstOrNull { it.fileId == img.str("fileId") && it.bytes != null }
                    ?: return fail("not_found", "uploaded picture ${img.str("fileId")}")
                imageInfo(call, up, img.objOf("extra"))
            }
            val p = Community.Post(nextId(), user, title, text, tags, images, System.currentTimeMillis())
            posts[p.id] = p
            obj("moment" to moment(user, p))
        }
        "MomentService/DeleteMoment" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            if (p.authorId != user) return fail("permission_denied", "Only the author can delete a post")
            posts.remove(p.id)
            comments.values.removeIf { it.momentId == p.id }
            EMPTY
        }
        "CommentService/ListComments" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            val roots = visibleComments(p.id).filter { it.rootId.isEmpty() }.sortedBy { it.created }
            val (items, next) = page(roots, req.int("pageSize").takeIf { it > 0 } ?: 10, req.str("pageToken"))
            obj(
                "comments" to items.map { comment(user, it) }, "nextPageToken" to next, "isLastPage" to next.isEmpty(),
                "pageStat" to obj("commentNum" to visibleComments(p.id).size, "likeNum" to likes.count { it.second == p.id }),
            )
        }
        "CommentService/ListSubComments" -> {
            val root = comments[req.str("rootCommentId")] ?: return fail("not_found", "comment")
            val (items, next) = page(comments.values.filter { it.rootId == root.id }, req.int("pageSize").takeIf { it > 0 } ?: 10, req.str("pageToken"))
            obj("subComments" to items.map { comment(user, it, false) }, "nextPageToken" to next)
        }
        "CommentService/CreateComment" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            val text = req.objOf("content").str("text").trim()
            if (text.isEmpty()) return fail("invalid_argument", "The comment is empty")
            val target = req.str("targetCommentId").takeIf { it.isNotEmpty() }?.let { comments[it] ?: return fail("not_found", "comment") }
            val c = Community.Note(nextId(), p.id, user, text, target?.let { it.rootId.ifEmpty { it.id } } ?: "", target?.id ?: "", System.currentTimeMillis())
            comments[c.id] = c
            obj("comment" to comment(user, c))
        }
        "CommentService/DeleteComment" -> {
            val c = comments[req.str("commentId")] ?: return fail("not_found", "comment")
            if (c.authorId != user && posts[c.momentId]?.authorId != user) return fail("permission_denied", "Only the author can delete a comment")
            comments.values.removeIf { it.id == c.id || it.rootId == c.id }
            EMPTY
        }
        "CommentService/VoteComment" -> {
            val c = comments[req.str("commentId")] ?: return fail("not_found", "comment")
            when (VOTE[req.enum("voteAction", VOTE).coerceIn(0, 4)]) {
                "LIKE" -> commentLikes += user to c.id
                "CANCEL_LIKE" -> commentLikes -= user to c.id
                else -> return fail("invalid_argument", "voteAction must be LIKE or CANCEL_LIKE")
            }
            EMPTY
        }
        "FavoriteService/CreateFavorite", "FavoriteService/DeleteFavorite" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            if (method.endsWith("CreateFavorite")) favorites += user to p.id else favorites -= user to p.id
            EMPTY
        }
        "ComplaintService/CreateComplaint" -> {
            val type = OBJECT_TYPE.getOrElse(req.enum("objectType", OBJECT_TYPE)) { "" }
            val id = req.str("objectId")
            val exists = when (type) {
                "MOMENT" -> id in posts
                "COMMENT" -> id in comments
                "USER" -> known(id)
                else -> false
            }
            if (!exists) return fail("not_found", "${type.lowercase()} $id")
            if (req.str("reason").isBlank()) return fail("invalid_argument", "Say what is wrong")
            complaints += listOf(user, type, id, req.str("reason").trim())
            EMPTY
        }
        "MuteService/Mute", "MuteService/UnMute" -> {
            val key = "${OBJECT_TYPE.getOrElse(req.enum("objectType", OBJECT_TYPE)) { "" }.lowercase()}:${req.str("objectId")}"
            if (method.endsWith("/Mute")) mutes += user to key else mutes -= user to key
            obj("msg" to if (method.endsWith("/Mute")) "You will see less like this (${mutes.count { it.first == user }} muted)" else "Shown again")
        }
        "MuteService/ListMuteReasons" -> obj("reasons" to listOf("Not interested", "Seen it before", "Low quality").mapIndexed { i, s -> obj("id" to "r${i + 1}", "content" to s) })
        "MuteService/AppendMuteReasons" -> obj("msg" to "Thanks, ${(req["reasonIds"] as? kotlinx.serialization.json.JsonArray)?.size ?: 0} reason(s) noted")
        "UserService/GetUserProfile" -> {
            val id = req.str("userId")
            if (!known(id)) return fail("not_found", "user $id")
            val info = userInfo(user, id)
            info.copyWith("userInfo" to info)
        }
        "UserService/GetMe" -> obj("userBase" to userBase(user), "userStat" to userStat(user), "userInfo" to userInfo(user, user))
        "FollowService/ModifyFollow" -> {
            val id = req.str("userId")
            if (!known(id)) return fail("not_found", "user $id")
            if (id == user) return fail("invalid_argument", "You can't follow yourself")
            when (req.enum("action", listOf("UNSPECIFIED", "FOLLOW", "UNFOLLOW"))) {
                1 -> if ((user to id) in blocks) return fail("permission_denied", "Unblock ${name(id)} first") else follows += user to id
                2 -> follows -= user to id
                else -> return fail("invalid_argument", "action must be FOLLOW or UNFOLLOW")
            }
            obj("userId" to id, "followStatus" to relation(user, id).str("followStatus"))
        }
        "FollowService/ListFollows" -> {
            val owner = req.str("userId").ifEmpty { user }
            val followers = req.enum("followType", listOf("UNSPECIFIED", "FOLLOWERS", "FOLLOWINGS")) == 1
            val ids = follows.filter { if (followers) it.second == owner else it.first == owner }.map { if (followers) it.first else it.second }
            val (items, next) = page(ids, req.int("pageSize").takeIf { it > 0 } ?: 20, req.str("pageToken"))
            obj("userInfos" to items.map { userInfo(user, it) }, "nextPageToken" to next)
        }
        "FollowService/ModifyBlock" -> {
            val id = req.str("userId")
            if (!known(id)) return fail("not_found", "user $id")
            if (id == user) return fail("invalid_argument", "You can't block yourself")
            when (req.enum("action", listOf("UNSPECIFIED", "BLOCK", "UNBLOCK"))) {
                1 -> { blocks += user to id; follows -= user to id; follows -= id to user }
                2 -> blocks -= user to id
                else -> return fail("invalid_argument", "action must be BLOCK or UNBLOCK")
            }
            obj("userId" to id, "blockStatus" to relation(user, id).str("blockStatus"))
        }
        "FollowService/ListBlockings" -> {
            val (items, next) = page(blocks.filter { it.first == user }.map { it.second }, req.int("pageSize").takeIf { it > 0 } ?: 20, req.str("pageToken"))
            obj("userInfos" to items.map { userInfo(user, it) }, "nextPageToken" to next)
        }
        "HashtagService/GetHashtag" -> {
            val t = topics[req.str("id").toLongOrNull()] ?: return fail("not_found", "topic ${req.str("id")}")
            obj("hashtag" to hashtag(t))
        }
        "HashtagService/ListHashtags" -> {
            val used = posts.values.filter { it.authorId == user }.sortedByDescending { it.created }.flatMap { it.topics }.distinct()
            val all = topics.values.sortedByDescending { t -> posts.values.count { t.id in it.topics } }
            obj("topUpHashtags" to all.take(1).map { hashtag(it) }, "recentUsedHashtags" to used.mapNotNull { topics[it] }.map { hashtag(it) },
                "allHashtags" to all.map { hashtag(it) })
        }
        "HashtagService/RecommendHashtags" -> {
            val text = (req.str("title") + " " + req.str("content")).lowercase()
            obj("hashtags" to topics.values.filter { text.contains(it.name) }.map { hashtag(it) })
        }
        "UploadService/GeneratePresignedURL" -> {
            val objectName = newId("obj")
            val up = Community.Upload(newId("img"))
            uploads[objectName] = up
            obj("uploadUrl" to "${base(call)}$UPLOAD_PATH/$objectName", "objectName" to objectName, "fileId" to up.fileId)
        }
        "UploadService/CreateFile" -> {
            val up = uploads.values.firstOrNull { it.fileId == req.str("fileId") } ?: return fail("not_found", "upload ${req.str("fileId")}")
            val bytes = up.bytes ?: return fail("invalid_argument", "Nothing was uploaded to this URL yet")
            val info = imageInfo(call, up, req.objOf("extra"))
            obj("fileId" to up.fileId, "fileName" to req.str("fileName"), "size" to bytes.size, "originUrl" to info.str("originUrl"),
                "thumbnailUrl" to info.str("thumbnailUrl"), "contentType" to up.contentType)
        }
        "ChatService/CreateChat", "ChatService/CreateChatV2" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            val type = req.enum("chatType", CHAT_TYPE)
            val rec = Store.createChat(user, "About: ${p.title}")
            rec.chat = rec.chat.copyWith("source" to obj("type" to "CHAT_SOURCE_TYPE_MOMENT", "momentId" to p.id))
            askChats["$user|${p.id}|$type"] = rec.id
            val typeName = "CHAT_TYPE_" + CHAT_TYPE.getOrElse(type) { "UNSPECIFIED" }
            if (method.endsWith("V2")) obj("chatId" to rec.id, "chat" to rec.chat, "chatType" to typeName)
            else obj("chatId" to rec.id, "rawMessage" to "", "chatType" to typeName)
        }
        "ChatService/GetLastChat", "ChatService/GetLastChatV2" -> {
            val p = post(req.str("momentId")) ?: return fail("not_found", "post")
            val type = req.enum("chatType", CHAT_TYPE)
            val id = askChats["$user|${p.id}|$type"]?.takeIf { Store.chat(user, it) != null } ?: ""
            obj("chatId" to id, "chatType" to "CHAT_TYPE_" + CHAT_TYPE.getOrElse(type) { "UNSPECIFIED" })
        }
        "ChatService/GetOriginalMessageCount" ->
            obj("messageCount" to (Store.chat(user, req.str("chatId"))?.let { Store.messages(it).size } ?: 0))
        "ChatService/GetRawShareChat", "ChatService/GetRawShareChatV2" -> fail("not_found", "shared chat ${req.str("chatShareId")}")
        else -> null
    }
}

private fun Community.similar(p: Community.Post) =
    posts.values.filter { it.id != p.id && it.topics.any { t -> t in p.topics } }.sortedByDescending { it.created }

private fun base(call: ApplicationCall) = "http://${call.request.host()}:${call.request.port()}"

/** ImageInfo of an uploaded picture: its served URL and its size (from the picture, else the request's extra). */
private fun imageInfo(call: ApplicationCall, up: Community.Upload, extra: JsonObject): JsonObject {
    val img = runCatching { ImageIO.read(ByteArrayInputStream(up.bytes)) }.getOrNull()
    val size = obj("width" to (img?.width ?: extra.int("width")), "height" to (img?.height ?: extra.int("height")))
    val url = "${base(call)}$COMMUNITY_FILES/${up.fileId}"
    return obj("fileId" to up.fileId, "originUrl" to url, "thumbnailUrl" to url, "extra" to size, "thumbnailExtra" to size)
}

/** A topic's picture: one deep colour taken from its name (white text stays readable over it). */
private fun topicPicture(name: String): ByteArray {
    val img = BufferedImage(480, 340, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.color = Color.getHSBColor((name.hashCode() and 0xFFFF) / 65535f, 0.6f, 0.35f)
    g.fillRect(0, 0, img.width, img.height)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}
