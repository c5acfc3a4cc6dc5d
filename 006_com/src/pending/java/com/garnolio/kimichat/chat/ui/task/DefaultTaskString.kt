/*
 * Supplies a built-in JSON document that describes the task popups. The "popups" array holds two
 * scenes, a writing one and a translation one, and each carries a type tag, an icon URL and a
 * preference block whose key matches that type. The writing block has a default_type_prompt and a
 * list of five kinds. Each kind has a base prompt and options, and each option has a type tag, a
 * prompt fragment with exactly one %s slot and the item values for that slot. The translate block
 * lists source languages, destination languages and two format strings.
 */
package com.garnolio.kimichat.chat.ui.task

/**
 * Kotlin does not process escapes in a raw string, so each \" stays as backslash-quote, which JSON
 * parsing turns into a quote inside the prompt value. trimIndent drops the blank first and last
 * lines; the braces start at column zero, so no other indentation is removed. Options with the
 * same type tag keep their own items for each kind: word_count runs from 100 to 1000 for the first
 * kind but from 1000 to 5000 for the second. The translate prompt has three %s slots: the source
 * language, the target language and the quoted text. auto_language_prompt drops the source slot,
 * leaving two.
 */
val defaultTaskString: String = """
{
    "popups":
    [
        {
            "scene": "写作",
            "type": "writing",
            "icon": "https://assets.example/prod-chat/avatar/cspfk0m65rael7ed76r0/Writing.png",
            "writing_preferences":
            {
                "default_type_prompt": "帮我写作，主题是",
                "list":
                [
                    {
                        "name": "文章",
                        "prompt": "帮我写一篇文章，主题是",
                        "options":
                        [
                            {
                                "name": "写作风格",
                                "prompt": "，写作风格是%s的",
                                "items":
                                [
                                    "简洁",
                                    "正式",
                                    "口语化",
                                    "幽默",
                                    "夸张"
                                ],
                                "type": "tone"
                            },
                            {
                                "name": "字数",
                                "prompt": "，字数在%s左右",
                                "items":
                                [
                                    "100",
                                    "200",
                                    "300",
                                    "500",
                                    "800",
                                    "1000"
                                ],
                                "type": "word_count"
                            },
                            {
                                "name": "语言",
                                "prompt": "，语言为%s",
                                "items":
                                [
                                    "中文",
                                    "英文"
                                ],
                                "type": "language"
                            }
                        ]
                    },
                    {
                        "name": "论文",
                        "prompt": "帮我写一篇论文，主题是",
                        "options":
                        [
                            {
                                "name": "字数",
                                "prompt": "，字数在%s左右",
                                "items":
                                [
                                    "1000",
                                    "1500",
                                    "2000",
                                    "3000",
                                    "5000"
                                ],
                                "type": "word_count"
                            },
                            {
                                "name": "语言",
                                "prompt": "，语言为%s",
                                "items":
                                [
                                    "中文",
                                    "英文"
                                ],
                                "type": "language"
                            }
                        ]
                    },
                    {
                        "name": "作文",
                        "prompt": "帮我写一篇作文，主题是",
                        "options":
                        [
                            {
                                "name": "教育阶段",
                                "prompt": "，作文水平是%s",
                                "items":
                                [
                                    "小学",
                                    "初中",
                                    "高中"
                                ],
                                "type": "education_level"
                            },
                            {
                                "name": "文体",
                                "prompt": "，文体是%s",
                                "items":
                                [
                                    "记叙文",
                                    "议论文",
                                    "说明文",
                                    "散文"
                                ],
                                "type": "genre"
                            },
                            {
                                "name": "字数",
                                "prompt": "，字数不少于%s",
                                "items":
                                [
                                    "100",
                                    "200",
                                    "300",
                                    "500",
                                    "800"
                                ],
                                "type": "word_count"
                            },
                            {
                                "name": "语言",
                                "prompt": "，语言为%s",
                                "items":
                                [
                                    "中文",
                                    "英文"
                                ],
                                "type": "language"
                            }
                        ]
                    },
                    {
                        "name": "故事",
                        "prompt": "帮我创作一个故事，主题是",
                        "options":
                        [
                            {
                                "name": "故事类型",
                                "prompt": "，故事类型为%s",
                                "items":
                                [
                                    "科幻",
                                    "武侠",
                                    "童话",
                                    "职场",
                                    "言情"
                                ],
                                "type": "story_category"
                            },
                            {
                                "name": "叙述角度",
                                "prompt": "，叙述角度是%s",
                                "items":
                                [
                                    "第一人称",
                                    "第三人称"
                                ],
                                "type": "perspective"
                            },
                            {
                                "name": "字数",
                                "prompt": "，字数在%s左右",
                                "items":
                                [
                                    "200",
                                    "500",
                                    "1000",
                                    "2000"
                                ],
                                "type": "word_count"
                            }
                        ]
                    },
                    {
                        "name": "宣传文案",
                        "prompt": "帮我写一段宣传文案，主题是",
                        "options":
                        [
                            {
                                "name": "发布平台",
                                "prompt": "，发布平台是%s",
                                "items":
                                [
                                    "朋友圈",
                                    "小红书",
                                    "微博",
                                    "淘宝"
                                ],
                                "type": "platform"
                            },
                            {
                                "name": "写作风格",
                                "prompt": "，写作风格是%s的",
                                "items":
                                [
                                    "简洁",
                                    "正式",
                                    "口语化",
                                    "幽默",
                                    "夸张"
                                ],
                                "type": "tone"
                            },
                            {
                                "name": "字数",
                                "prompt": "，字数在%s左右",
                                "items":
                                [
                                    "20",
                                    "50",
                                    "100",
                                    "200",
                                    "300",
                                    "500"
                                ],
                                "type": "word_count"
                            },
                            {
                                "name": "语言",
                                "prompt": "，语言为%s",
                                "items":
                                [
                                    "中文",
                                    "英文"
                                ],
                                "type": "language"
                            }
                        ]
                    }
                ]
            }
        },
        {
            "scene": "翻译",
            "type": "translate",
            "icon": "https://assets.example/prod-chat/avatar/cspfj9u65rael7ed6sj0/Translation.png",
            "translate_preferences":
            {
                "languages":
                [
                    "中文",
                    "英文"
                ],
                "dest_languages":
                [
                    "中文",
                    "英语",
                    "日语",
                    "法语"
                ],
                "auto_language_prompt": "帮我把这段内容翻译成%s：\"%s\"",
                "prompt": "帮我把这段内容（从%s）翻译成%s：\"%s\""
            }
        }
    ]
}
""".trimIndent()
