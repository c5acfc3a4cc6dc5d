package com.garnolio.kimichat.markdown2.parser

import com.garnolio.kimichat.common.log.Log
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.parser.sequentialparsers.RangesListBuilder
import org.intellij.markdown.parser.sequentialparsers.SequentialParser
import org.intellij.markdown.parser.sequentialparsers.TokensCache

class InsertImageParser : SequentialParser {

    companion object {
        const val IMAGE_TAG = "INSERT_IMAGE"
        const val IMAGE_TAG_SIZE = 12  // IMAGE_TAG的字符个数
        const val IMAGE_TAG_ID = "id="
        const val IMAGE_TAG_ID_SIZE = 3
    }
    //<INSERT_IMAGE type="APP_UPDATE_TIPS" id="754341475667456"></INSERT_IMAGE>

    override fun parse(tokens: TokensCache, rangesToGlue: List<IntRange>): SequentialParser.ParsingResult {
        val result = SequentialParser.ParsingResultBuilder()
        val builder = RangesListBuilder()
        var iterator: TokensCache.Iterator = tokens.RangesListIterator(rangesToGlue)

        while (iterator.type != null) {
            if (iterator.type == MarkdownTokenTypes.LT) {
                // The token after LT must be strictly longer than the 12-character tag name, so a
                // bare "INSERT_IMAGE" token does not match.
                if (iterator.advance().length > IMAGE_TAG_SIZE) {
                    // Only the first 12 characters are compared; getTokenString returns "" for a
                    // non-TEXT token, so the comparison fails.
                    val tagString = getTokenString(tokens, iterator.advance(), IMAGE_TAG_SIZE)
                    if (tagString.equals(IMAGE_TAG)) {//说明此处为正确的标签
                        val start = iterator.index
                        // Only the second quote emits an id node; later quotes push the count past
                        // 2 and add nothing.
                        var doubleQuoteClosed = 0   //双引号计数，第二个双引号出现时记录id节点
                        var startOfTypeIndex = -1   // id的起始索引
                        var endOfTypeIndex = -1     // id下一个索引
                        var idFound = false         // 是否已经出现 id=
                        // Starts at 2 for the opening tag's own GT and the closing tag's GT. An LT
                        // that opens a nested tag adds two; a closing tag's LT adds nothing, so the
                        // closing GT of </INSERT_IMAGE> brings it to 0 and the loop stops there. A
                        // self-closing tag (.../>) has no closing tag, so its own GT brings it to 0.
                        var counterFlag = 2         //用来和closeIterator对应，当counterFlag为0时并且Token为GT时,即为</INSERT_IMAGE>
                        var closeIterator = iterator.advance().advance()    //跳过标签名
                        while (closeIterator.type != null) {
                            if (closeIterator.type == MarkdownTokenTypes.GT) {
                                counterFlag--
                                if (counterFlag == 1 && closeIterator.charLookup(-1) == '/') {
                                    counterFlag--
                                }
                                if (counterFlag == 0) {
                                    break
                                }
                            }
                            // The quote right after "id=" opens the id's value; "id=" may end the
                            // tag name's own token, as in <INSERT_IMAGE id="1" />.
                            if (closeIterator.type == MarkdownTokenTypes.DOUBLE_QUOTE && !idFound) {
                                idFound = closeIterator.start >= IMAGE_TAG_ID_SIZE &&
                                        tokens.originalText.substring(closeIterator.start - IMAGE_TAG_ID_SIZE, closeIterator.start) == IMAGE_TAG_ID
                            }
                            if (closeIterator.type == MarkdownTokenTypes.DOUBLE_QUOTE && idFound) {
                                doubleQuoteClosed++
                                if (doubleQuoteClosed == 2) {  // 第二个双引号，记录最近的TEXT为id
                                    // The id range is whichever TEXT token came last after the
                                    // first quote; if none came, the range is -1..-1.
                                    result.withNode(
                                        SequentialParser.Node(
                                            startOfTypeIndex..endOfTypeIndex,
                                            INSERT_IMAGE_ID
                                        )
                                    )
                                }
                            }
                            // Tracks the newest TEXT token after the id's opening quote, which
                            // means it takes the quoted value, not the literal "id=".
                            if (doubleQuoteClosed > 0 && closeIterator.type == MarkdownTokenTypes.TEXT) {
                                startOfTypeIndex = closeIterator.index
                                endOfTypeIndex = closeIterator.index + 1
                            }
                            if (closeIterator.type == MarkdownTokenTypes.LT && getTokenString(tokens, closeIterator.advance()) != "/") {
                                counterFlag += 2
                            }
                            closeIterator = closeIterator.advance()
                        }
                        // Reaching the end of the tokens instead of a GT leaves the opening LT as
                        // plain text.
                        if (closeIterator.type == MarkdownTokenTypes.GT) {  // 找到了匹配的结束GT
                            Log.e("InsertImageParser") { "插入INSERT_IMAGE" }
                            result.withNode(
                                SequentialParser.Node(
                                    start..closeIterator.index + 1,
                                    INSERT_IMAGE
                                )
                            )
                            // The outer loop resumes after the closing GT, so no token inside the
                            // tag is added to the builder.
                            iterator = closeIterator //跳过整个标签，从标签之后的位置继续
                        } else {
                            builder.put(iterator.index)
                        }
                    } else {
                        builder.put(iterator.index)
                    }
                } else {
                    builder.put(iterator.index)
                }

            } else {
                builder.put(iterator.index)
            }
            // The outer iterator advances by one token; after a matched tag it moves past the
            // closing GT.
            iterator = iterator.advance()
        }
        result.withFurtherProcessing(builder.get())
        return result
    }

    private fun getTokenString(
        originalTokens: TokensCache,
        tokenIterator: TokensCache.Iterator,
        length: Int = 1
    ): String {
        // Reads raw characters from the token's start for length chars, which may run past the
        // token's own end.
        if (tokenIterator.type != MarkdownTokenTypes.TEXT) return ""
        var start = tokenIterator.start
        return StringBuilder().apply {
            repeat(length) {
                append(originalTokens.getRawCharAt(start))
                start++
            }
        }.toString()
    }

}
