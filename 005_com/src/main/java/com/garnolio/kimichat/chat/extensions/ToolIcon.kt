/*
 * Pairs each kind of tool step shown in chat with two visuals: a path string to an animated webp
 * under drawable/ for while the tool runs, and a generated Compose DrawableResource for when it
 * finishes. Because loadingIcon is a plain string literal, nothing checks at build time that the
 * webp exists, so renaming an asset means editing the path here by hand. doneIcon goes through the
 * generated Res accessors, so a missing drawable fails compilation instead.
 */
package com.garnolio.kimichat.chat.extensions

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.allselected
import kimi.shared.generated.resources.browser
import kimi.shared.generated.resources.catalog
import kimi.shared.generated.resources.code
import kimi.shared.generated.resources.createsubagent
import kimi.shared.generated.resources.data
import kimi.shared.generated.resources.document
import kimi.shared.generated.resources.find_asset
import kimi.shared.generated.resources.imagecreate
import kimi.shared.generated.resources.internet_on
import kimi.shared.generated.resources.k15
import kimi.shared.generated.resources.locate
import kimi.shared.generated.resources.mcp
import kimi.shared.generated.resources.memory
import kimi.shared.generated.resources.ppt
import kimi.shared.generated.resources.search
import kimi.shared.generated.resources.sounds
import kimi.shared.generated.resources.tasksubagent

import org.jetbrains.compose.resources.DrawableResource

/**
 * loadingIcon is a resource path that callers load themselves, while doneIcon is already a typed
 * resource.
 */
enum class ToolIcon(val loadingIcon: String, val doneIcon: DrawableResource) {
    Think("drawable/anim_tool_think.webp", Res.drawable.k15),
    Todo("drawable/anim_tool_todo.webp", Res.drawable.allselected),
    Code("drawable/anim_tool_code.webp", Res.drawable.code),
    File("drawable/anim_tool_file.webp", Res.drawable.document),
    Browser("drawable/anim_tool_browser.webp", Res.drawable.browser),
    Search("drawable/anim_tool_search.webp", Res.drawable.search),
    Image("drawable/anim_tool_image.webp", Res.drawable.imagecreate),
    Sound("drawable/anim_tool_sound.webp", Res.drawable.sounds),
    DataSource("drawable/anim_tool_data.webp", Res.drawable.data),
    Mcp("drawable/anim_tool_mcp.webp", Res.drawable.mcp),
    PPT("drawable/anim_tool_ppt.webp", Res.drawable.ppt),
    Location("drawable/anim_tool_location.webp", Res.drawable.locate),
    Memory("drawable/anim_tool_memory.webp", Res.drawable.memory),
    Web("drawable/anim_tool_web.webp", Res.drawable.internet_on),
    CreateSubagent("drawable/anim_tool_create_subagent.webp", Res.drawable.createsubagent),
    Task("drawable/anim_tool_task.webp", Res.drawable.tasksubagent),
    FindAsset("drawable/anim_tool_find_asset.webp", Res.drawable.find_asset),
    /**
     * SlidesOutline is the only entry with an empty loadingIcon, so code that loads the animation
     * must cope with it.
     */
    SlidesOutline("", Res.drawable.catalog);

}
