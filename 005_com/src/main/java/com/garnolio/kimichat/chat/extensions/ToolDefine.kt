/*
 * Turns a tool's string name into a ToolDefine constant and sorts the constants into families
 * through boolean predicates; toolUiConfigs then pairs some constants with an icon and loading,
 * error and done strings. Lookup runs from a raw name through fromToolName, which falls back to
 * DEFAULT when no constant's toolName matches, and the resulting constant is then asked a
 * predicate or used as a key into toolUiConfigs. The enum, its predicates and the map are all
 * immutable, so no state is shared and no call order is needed. The family sets overlap only
 * partly: a constant can be in a predicate but have no UI config, or the reverse, so each must be
 * checked on its own.
 */
package com.garnolio.kimichat.chat.extensions

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.okc_browser_find_success
import kimi.shared.generated.resources.okc_tool_todo_read_loading
import kimi.shared.generated.resources.okc_tool_todo_read_error
import kimi.shared.generated.resources.okc_tool_todo_read_done
import kimi.shared.generated.resources.okc_tool_todo_write_loading
import kimi.shared.generated.resources.okc_tool_todo_write_error
import kimi.shared.generated.resources.okc_tool_todo_write_done
import kimi.shared.generated.resources.okc_tool_ipython_loading
import kimi.shared.generated.resources.okc_tool_ipython_error
import kimi.shared.generated.resources.okc_tool_ipython_done
import kimi.shared.generated.resources.okc_tool_name_ipython
import kimi.shared.generated.resources.okc_tool_shell_loading
import kimi.shared.generated.resources.okc_tool_shell_error
import kimi.shared.generated.resources.okc_tool_shell_done
import kimi.shared.generated.resources.okc_tool_name_shell
import kimi.shared.generated.resources.okc_tool_read_file_loading
import kimi.shared.generated.resources.okc_tool_read_file_error
import kimi.shared.generated.resources.okc_tool_read_file_done
import kimi.shared.generated.resources.okc_tool_write_file_loading
import kimi.shared.generated.resources.okc_tool_write_file_error
import kimi.shared.generated.resources.okc_tool_write_file_done
import kimi.shared.generated.resources.okc_tool_edit_file_loading
import kimi.shared.generated.resources.okc_tool_edit_file_error
import kimi.shared.generated.resources.okc_tool_browser_click_loading
import kimi.shared.generated.resources.okc_tool_browser_click_error
import kimi.shared.generated.resources.okc_tool_browser_click_done
import kimi.shared.generated.resources.okc_tool_browser_find_loading
import kimi.shared.generated.resources.okc_tool_browser_find_error
import kimi.shared.generated.resources.okc_tool_browser_input_loading
import kimi.shared.generated.resources.okc_tool_browser_input_error
import kimi.shared.generated.resources.okc_tool_browser_input_done
import kimi.shared.generated.resources.okc_tool_browser_scroll_down_loading
import kimi.shared.generated.resources.okc_tool_browser_scroll_down_error
import kimi.shared.generated.resources.okc_tool_browser_scroll_down_done
import kimi.shared.generated.resources.okc_tool_browser_scroll_up_loading
import kimi.shared.generated.resources.okc_tool_browser_scroll_up_error
import kimi.shared.generated.resources.okc_tool_browser_scroll_up_done
import kimi.shared.generated.resources.okc_tool_browser_visit_loading
import kimi.shared.generated.resources.okc_tool_browser_visit_error
import kimi.shared.generated.resources.okc_tool_browser_visit_done
import kimi.shared.generated.resources.tool_browser_screenshot_loading
import kimi.shared.generated.resources.tool_browser_screenshot_failed
import kimi.shared.generated.resources.tool_browser_screenshot_done
import kimi.shared.generated.resources.tool_browser_full_screenshot_loading
import kimi.shared.generated.resources.tool_browser_full_screenshot_failed
import kimi.shared.generated.resources.tool_browser_full_screenshot_done
import kimi.shared.generated.resources.okc_tool_browser_state_loading
import kimi.shared.generated.resources.okc_tool_browser_state_error
import kimi.shared.generated.resources.okc_tool_browser_state_done
import kimi.shared.generated.resources.tool_find_asset_bbox_loading
import kimi.shared.generated.resources.tool_find_asset_bbox_failed
import kimi.shared.generated.resources.tool_find_asset_bbox_done
import kimi.shared.generated.resources.okc_tool_name_find_asset_bbox
import kimi.shared.generated.resources.tool_replicate_assets_loading
import kimi.shared.generated.resources.tool_replicate_assets_failed
import kimi.shared.generated.resources.tool_replicate_assets_done
import kimi.shared.generated.resources.okc_tool_name_replicate_assets
import kimi.shared.generated.resources.okc_tool_web_search_loading
import kimi.shared.generated.resources.okc_tool_web_search_error
import kimi.shared.generated.resources.okc_tool_web_search_done
import kimi.shared.generated.resources.okc_tool_name_web_search
import kimi.shared.generated.resources.okc_tool_image_search_loading
import kimi.shared.generated.resources.okc_tool_image_search_error
import kimi.shared.generated.resources.okc_tool_image_search_done
import kimi.shared.generated.resources.okc_tool_name_image_search
import kimi.shared.generated.resources.okc_tool_image_search_by_image_loading
import kimi.shared.generated.resources.okc_tool_image_search_by_image_error
import kimi.shared.generated.resources.okc_tool_image_search_by_image_done
import kimi.shared.generated.resources.okc_tool_generate_image_loading
import kimi.shared.generated.resources.okc_tool_generate_image_error
import kimi.shared.generated.resources.okc_tool_generate_image_done
import kimi.shared.generated.resources.okc_tool_generate_speech_loading
import kimi.shared.generated.resources.okc_tool_generate_speech_error
import kimi.shared.generated.resources.okc_tool_generate_speech_done
import kimi.shared.generated.resources.okc_tool_name_generate_speech
import kimi.shared.generated.resources.okc_tool_generate_sound_effects_loading
import kimi.shared.generated.resources.okc_tool_generate_sound_effects_error
import kimi.shared.generated.resources.okc_tool_generate_sound_effects_done
import kimi.shared.generated.resources.okc_tool_name_generate_sound_effects
import kimi.shared.generated.resources.okc_tool_get_available_voices_loading
import kimi.shared.generated.resources.okc_tool_get_available_voices_error
import kimi.shared.generated.resources.okc_tool_get_available_voices_done
import kimi.shared.generated.resources.okc_tool_name_get_available_voices
import kimi.shared.generated.resources.okc_tool_get_data_source_loading
import kimi.shared.generated.resources.okc_tool_get_data_source_error
import kimi.shared.generated.resources.okc_tool_get_data_source_done
import kimi.shared.generated.resources.okc_tool_get_data_source_desc_loading
import kimi.shared.generated.resources.okc_tool_get_data_source_desc_error
import kimi.shared.generated.resources.okc_tool_get_data_source_desc_done
import kimi.shared.generated.resources.okc_tool_deploy_website_loading
import kimi.shared.generated.resources.okc_tool_deploy_website_error
import kimi.shared.generated.resources.okc_tool_deploy_website_done
import kimi.shared.generated.resources.okc_tool_name_deploy_website
import kimi.shared.generated.resources.okc_tool_slides_generator_loading
import kimi.shared.generated.resources.okc_tool_slides_generator_error
import kimi.shared.generated.resources.okc_tool_slides_generator_done
import kimi.shared.generated.resources.okc_tool_create_subagent_generator_loading
import kimi.shared.generated.resources.okc_tool_create_subagent_generator_error
import kimi.shared.generated.resources.okc_tool_create_subagent_generator_done

/**
 * toolName is the exact string that fromToolName compares with ==, so matching is case-sensitive
 * and must be character-for-character. Each toolName has to stay unique: fromToolName returns the
 * first constant in declaration order whose toolName matches, so a duplicate string would make any
 * later constant unreachable by name. A new constant that belongs to a family must also be added
 * to that family's predicate, and to toolUiConfigs if it needs an icon and status strings.
 */
enum class ToolDefine(val toolName: String) {

    /**
     * Fallback result of fromToolName for any unmatched name. No predicate includes it and it has
     * no entry in toolUiConfigs, so an unknown tool gives false for every family check and a null
     * UI config.
     */
    DEFAULT("default"),
    LBS("lbs_tool"),
    FETCH_URLS("fetch_urls"),
    GENERATE_SLIDES_OUTLINE("generate_slides_outline"),
    VISIT("visit"),
    /**
     * VISIT, CLICK, INPUT, FIND, SCROLL_UP and SCROLL_DOWN are unprefixed browser names.
     * isBrowserTool counts them, but toolUiConfigs has entries only for their browser_ prefixed
     * twins.
     */
    CLICK("click"),
    INPUT("input"),
    FIND("find"),
    /**
     * The string has no underscore, so "scroll_up" does not match this constant and resolves to
     * DEFAULT; only "scrollup" or "browser_scroll_up" reach a scroll constant.
     */
    SCROLL_UP("scrollup"),
    SCROLL_DOWN("scrolldown"),
    /**
     * Separate from IPYTHON: needStreamingArgs is false here and there is no UI config, while
     * IPYTHON has both.
     */
    PYTHON("python"),
    TODO_READ("todo_read"),
    TODO_WRITE("todo_write"),
    /**
     * One of two constants for which needStreamingArgs returns true; its UI config is the only
     * Code-icon entry besides SHELL.
     */
    IPYTHON("ipython"),
    SHELL("shell"),
    READ_FILE("read_file"),
    /**
     * READ_FILE, EDIT_FILE and WRITE_FILE make up the file family in both the instance and the
     * companion isFileTool.
     */
    EDIT_FILE("edit_file"),
    WRITE_FILE("write_file"),
    BROWSER_CLICK("browser_click"),
    BROWSER_FIND("browser_find"),
    BROWSER_INPUT("browser_input"),
    BROWSER_VISIT("browser_visit"),
    /**
     * isBrowserTool does not list this constant, so isBrowserTool("browser_state") returns false
     * even though its entry in toolUiConfigs uses the Browser icon.
     */
    BROWSER_STATE("browser_state"),
    BROWSER_SCROLL_UP("browser_scroll_up"),
    BROWSER_SCROLL_DOWN("browser_scroll_down"),
    /**
     * BROWSER_SCREENSHOT and SCREENSHOT_WEB_FULL_PAGE both count as browser tools despite the
     * second one lacking the browser_ prefix in its name.
     */
    BROWSER_SCREENSHOT("browser_screenshot"),
    SCREENSHOT_WEB_FULL_PAGE("screenshot_web_full_page"),
    FIND_ASSET_BBOX("find_asset_bbox"),
    CROP_AND_REPLICATE_ASSETS_IN_IMAGE("crop_and_replicate_assets_in_image"),
    WEB_SEARCH("web_search"),
    IMAGE_SEARCH("image_search"),
    /**
     * The wire string puts "search_image" first, unlike the constant's name; only the string
     * matters for lookup, so "image_search_by_text" would resolve to DEFAULT.
     */
    IMAGE_SEARCH_BY_TEXT("search_image_by_text"),
    IMAGE_SEARCH_BY_IMAGE("search_image_by_image"),
    GENERATE_IMAGE("generate_image"),
    GENERATE_SPEECH("generate_speech"),
    GENERATE_SOUND_EFFECTS("generate_sound_effects"),
    GET_AVAILABLE_VOICES("get_available_voices"),
    GET_DATA_SOURCE("get_data_source"),
    GET_DATA_SOURCE_DESC("get_data_source_desc"),
    DEPLOY_WEBSITE("deploy_website"),
    /**
     * In no predicate and absent from toolUiConfigs, so it gets only the default behaviour of
     * every check.
     */
    GEN_PURCHASE_URL("gen_purchase_url"),
    /**
     * The four MEMORY_SPACE constants are exactly the set isMemoryTool accepts; none has a UI
     * config.
     */
    MEMORY_SPACE_INSERT("memory_space_insert"),
    MEMORY_SPACE_UPDATE("memory_space_update"),
    MEMORY_SPACE_DELETE("memory_space_delete"),
    MEMORY_SPACE_EDITS("memory_space_edits"),
    /**
     * Its UI config uses the same done string for both done and toolName. SLIDES_GENERATOR_BNN,
     * the other member of isSlidesGenerator, has no entry in the map, so a lookup for it gives
     * null.
     */
    SLIDES_GENERATOR("slides_generator"),
    /** Slides generator that builds the deck slide by slide; its args carry the slide title. */
    SLIDES_GENERATOR_BNN("slides_generator_bnn"),
    /**
     * The second constant for which needStreamingArgs is true; it has no UI config.
     */
    TASK("task"),
    /**
     * The semicolon ends the entry list; members declared after it belong to every constant.
     */
    CREATE_SUBAGENT("create_subagent");

    /**
     * Returns true only for IPYTHON and TASK and false for every other constant, DEFAULT included.
     */
    fun needStreamingArgs(): Boolean {
        return this == IPYTHON || this == TASK
    }

    /**
     * Accepts four constants. For example, fromToolName("search_image_by_image") gives
     * IMAGE_SEARCH_BY_IMAGE, and this returns true for it; all four also share the Search icon in
     * toolUiConfigs.
     */
    fun isSearch(): Boolean {
        return this == IMAGE_SEARCH || this == IMAGE_SEARCH_BY_IMAGE || this == IMAGE_SEARCH_BY_TEXT
                || this == WEB_SEARCH
    }

    /**
     * True only for the four MEMORY_SPACE constants.
     */
    fun isMemoryTool(): Boolean {
        return this == MEMORY_SPACE_INSERT || this == MEMORY_SPACE_UPDATE || this == MEMORY_SPACE_DELETE
                || this == MEMORY_SPACE_EDITS
    }

    /**
     * Accepts fourteen constants: eight prefixed or screenshot browser tools and six unprefixed
     * ones. BROWSER_STATE is not among them, so it returns false for that constant.
     */
    fun isBrowserTool(): Boolean {
        return this == BROWSER_CLICK || this == BROWSER_FIND || this == BROWSER_INPUT || this == BROWSER_VISIT
                || this == BROWSER_SCROLL_UP || this == BROWSER_SCROLL_DOWN || this == BROWSER_SCREENSHOT
                || this == SCREENSHOT_WEB_FULL_PAGE || this == VISIT || this == CLICK || this == INPUT
                || this == SCROLL_UP || this == SCROLL_DOWN || this == FIND
    }

    /**
     * Must be kept in step with the companion isFileTool(name), which tests the same three
     * constants by comparing strings rather than calling this method.
     */
    fun isFileTool(): Boolean {
        return this == READ_FILE || this == EDIT_FILE || this == WRITE_FILE
    }

    /**
     * True only for GET_DATA_SOURCE and GET_DATA_SOURCE_DESC, the two constants that use the
     * DataSource icon.
     */
    fun isDataSourceTool(): Boolean {
        return this == GET_DATA_SOURCE || this == GET_DATA_SOURCE_DESC
    }

    fun isTodoTool(): Boolean {
        return this == TODO_READ || this == TODO_WRITE
    }

    /** Both slides generators (whole deck and slide by slide) produce a slides artifact. */
    fun isSlidesGenerator(): Boolean {
        // Only SLIDES_GENERATOR has a toolUiConfigs entry, so callers that pass this check can
        // still get null from the map for SLIDES_GENERATOR_BNN.
        return this == SLIDES_GENERATOR || this == SLIDES_GENERATOR_BNN
    }

    /**
     * Helpers that take a raw name string, for callers that have not yet turned it into a
     * constant.
     */
    companion object {
        /**
         * Never returns null: any name without an exact match, including one that differs only in
         * letter case such as "Web_Search", yields DEFAULT.
         */
        fun fromToolName(name: String): ToolDefine {
            // entries is scanned from the start on every call and find stops at the first match,
            // so the cost grows with the number of constants and declaration order decides ties.
            return entries.find { it.toolName == name } ?: DEFAULT
        }

        /**
         * Compares the name directly with the three file toolNames instead of going through
         * fromToolName. Because those names are unique, it gives the same answer as
         * fromToolName(name).isFileTool(), but only while both lists stay the same.
         */
        fun isFileTool(name: String): Boolean {
            return name == READ_FILE.toolName
                    || name == EDIT_FILE.toolName
                    || name == WRITE_FILE.toolName
        }

        /**
         * Delegates through fromToolName, so an unknown name becomes DEFAULT and returns false,
         * and "browser_state" also returns false because the instance predicate excludes it.
         */
        fun isBrowserTool(name: String): Boolean {
            return fromToolName(name).isBrowserTool()
        }
    }
}

/**
 * Only the tools listed here have a UI config, so a lookup for any other constant returns null
 * from the map. Unlisted ones include DEFAULT, LBS, FETCH_URLS, PYTHON, TASK, the memory-space
 * tools and the unprefixed browser tools. Entry order has no effect on lookup. If the same key is
 * written twice, mapOf keeps the last value, so a repeated tool silently replaces the earlier one.
 * toolName (the loading detail) is optional and is given only for some tools.
 */
val toolUiConfigs = mapOf(
    ToolDefine.TODO_READ to ToolUiConfig(
        toolIcon = ToolIcon.Todo,
        loading = Res.string.okc_tool_todo_read_loading,
        error = Res.string.okc_tool_todo_read_error,
        done = Res.string.okc_tool_todo_read_done,
    ),
    ToolDefine.TODO_WRITE to ToolUiConfig(
        toolIcon = ToolIcon.Todo,
        loading = Res.string.okc_tool_todo_write_loading,
        error = Res.string.okc_tool_todo_write_error,
        done = Res.string.okc_tool_todo_write_done,
    ),
    ToolDefine.IPYTHON to ToolUiConfig(
        toolIcon = ToolIcon.Code,
        loading = Res.string.okc_tool_ipython_loading,
        error = Res.string.okc_tool_ipython_error,
        done = Res.string.okc_tool_ipython_done,
        toolName = Res.string.okc_tool_name_ipython
    ),
    ToolDefine.SHELL to ToolUiConfig(
        toolIcon = ToolIcon.Code,
        loading = Res.string.okc_tool_shell_loading,
        error = Res.string.okc_tool_shell_error,
        done = Res.string.okc_tool_shell_done,
        toolName = Res.string.okc_tool_name_shell
    ),
    ToolDefine.READ_FILE to ToolUiConfig(
        toolIcon = ToolIcon.File,
        loading = Res.string.okc_tool_read_file_loading,
        error = Res.string.okc_tool_read_file_error,
        done = Res.string.okc_tool_read_file_done,
    ),
    ToolDefine.WRITE_FILE to ToolUiConfig(
        toolIcon = ToolIcon.File,
        loading = Res.string.okc_tool_write_file_loading,
        error = Res.string.okc_tool_write_file_error,
        done = Res.string.okc_tool_write_file_done
    ),
    ToolDefine.EDIT_FILE to ToolUiConfig(
        toolIcon = ToolIcon.File,
        loading = Res.string.okc_tool_edit_file_loading,
        error = Res.string.okc_tool_edit_file_error,
        done = Res.string.edit,
    ),
    ToolDefine.BROWSER_CLICK to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_click_loading,
        error = Res.string.okc_tool_browser_click_error,
        done = Res.string.okc_tool_browser_click_done,
    ),
    ToolDefine.BROWSER_FIND to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_find_loading,
        error = Res.string.okc_tool_browser_find_error,
        done = Res.string.okc_browser_find_success,
    ),
    ToolDefine.BROWSER_INPUT to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_input_loading,
        error = Res.string.okc_tool_browser_input_error,
        done = Res.string.okc_tool_browser_input_done,
    ),
    ToolDefine.BROWSER_SCROLL_DOWN to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_scroll_down_loading,
        error = Res.string.okc_tool_browser_scroll_down_error,
        done = Res.string.okc_tool_browser_scroll_down_done
    ),
    ToolDefine.BROWSER_SCROLL_UP to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_scroll_up_loading,
        error = Res.string.okc_tool_browser_scroll_up_error,
        done = Res.string.okc_tool_browser_scroll_up_done
    ),
    ToolDefine.BROWSER_VISIT to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_visit_loading,
        error = Res.string.okc_tool_browser_visit_error,
        done = Res.string.okc_tool_browser_visit_done,
    ),
    ToolDefine.BROWSER_SCREENSHOT to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.tool_browser_screenshot_loading,
        error = Res.string.tool_browser_screenshot_failed,
        done = Res.string.tool_browser_screenshot_done,
    ),
    ToolDefine.SCREENSHOT_WEB_FULL_PAGE to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.tool_browser_full_screenshot_loading,
        error = Res.string.tool_browser_full_screenshot_failed,
        done = Res.string.tool_browser_full_screenshot_done,
    ),
    ToolDefine.BROWSER_STATE to ToolUiConfig(
        toolIcon = ToolIcon.Browser,
        loading = Res.string.okc_tool_browser_state_loading,
        error = Res.string.okc_tool_browser_state_error,
        done = Res.string.okc_tool_browser_state_done,
        toolName = Res.string.okc_tool_browser_state_done
    ),
    ToolDefine.FIND_ASSET_BBOX to ToolUiConfig(
        toolIcon = ToolIcon.FindAsset,
        loading = Res.string.tool_find_asset_bbox_loading,
        error = Res.string.tool_find_asset_bbox_failed,
        done = Res.string.tool_find_asset_bbox_done,
        toolName = Res.string.okc_tool_name_find_asset_bbox
    ),
    ToolDefine.CROP_AND_REPLICATE_ASSETS_IN_IMAGE to ToolUiConfig(
        toolIcon = ToolIcon.Image,
        loading = Res.string.tool_replicate_assets_loading,
        error = Res.string.tool_replicate_assets_failed,
        done = Res.string.tool_replicate_assets_done,
        toolName = Res.string.okc_tool_name_replicate_assets,
    ),
    ToolDefine.WEB_SEARCH to ToolUiConfig(
        toolIcon = ToolIcon.Search,
        loading = Res.string.okc_tool_web_search_loading,
        error = Res.string.okc_tool_web_search_error,
        done = Res.string.okc_tool_web_search_done,
        toolName = Res.string.okc_tool_name_web_search
    ),
    ToolDefine.IMAGE_SEARCH to ToolUiConfig(
        toolIcon = ToolIcon.Search,
        loading = Res.string.okc_tool_image_search_loading,
        error = Res.string.okc_tool_image_search_error,
        done = Res.string.okc_tool_image_search_done,
        toolName = Res.string.okc_tool_name_image_search
    ),
    ToolDefine.IMAGE_SEARCH_BY_TEXT to ToolUiConfig(
        toolIcon = ToolIcon.Search,
        loading = Res.string.okc_tool_image_search_loading,
        error = Res.string.okc_tool_image_search_error,
        done = Res.string.okc_tool_image_search_done,
        toolName = Res.string.okc_tool_name_image_search
    ),
    ToolDefine.IMAGE_SEARCH_BY_IMAGE to ToolUiConfig(
        toolIcon = ToolIcon.Search,
        loading = Res.string.okc_tool_image_search_by_image_loading,
        error = Res.string.okc_tool_image_search_by_image_error,
        done = Res.string.okc_tool_image_search_by_image_done,
        toolName = Res.string.okc_tool_name_image_search
    ),
    ToolDefine.GENERATE_IMAGE to ToolUiConfig(
        toolIcon = ToolIcon.Image,
        loading = Res.string.okc_tool_generate_image_loading,
        error = Res.string.okc_tool_generate_image_error,
        done = Res.string.okc_tool_generate_image_done,
        toolName = Res.string.okc_tool_generate_image_done
    ),
    ToolDefine.GENERATE_SPEECH to ToolUiConfig(
        toolIcon = ToolIcon.Sound,
        loading = Res.string.okc_tool_generate_speech_loading,
        error = Res.string.okc_tool_generate_speech_error,
        done = Res.string.okc_tool_generate_speech_done,
        toolName = Res.string.okc_tool_name_generate_speech
    ),
    ToolDefine.GENERATE_SOUND_EFFECTS to ToolUiConfig(
        toolIcon = ToolIcon.Sound,
        loading = Res.string.okc_tool_generate_sound_effects_loading,
        error = Res.string.okc_tool_generate_sound_effects_error,
        done = Res.string.okc_tool_generate_sound_effects_done,
        toolName = Res.string.okc_tool_name_generate_sound_effects
    ),
    ToolDefine.GET_AVAILABLE_VOICES to ToolUiConfig(
        toolIcon = ToolIcon.Sound,
        loading = Res.string.okc_tool_get_available_voices_loading,
        error = Res.string.okc_tool_get_available_voices_error,
        done = Res.string.okc_tool_get_available_voices_done,
        toolName = Res.string.okc_tool_name_get_available_voices
    ),
    ToolDefine.GET_DATA_SOURCE to ToolUiConfig(
        toolIcon = ToolIcon.DataSource,
        loading = Res.string.okc_tool_get_data_source_loading,
        error = Res.string.okc_tool_get_data_source_error,
        done = Res.string.okc_tool_get_data_source_done
    ),
    ToolDefine.GET_DATA_SOURCE_DESC to ToolUiConfig(
        toolIcon = ToolIcon.DataSource,
        loading = Res.string.okc_tool_get_data_source_desc_loading,
        error = Res.string.okc_tool_get_data_source_desc_error,
        done = Res.string.okc_tool_get_data_source_desc_done
    ),
    ToolDefine.DEPLOY_WEBSITE to ToolUiConfig(
        toolIcon = ToolIcon.Mcp,
        loading = Res.string.okc_tool_deploy_website_loading,
        error = Res.string.okc_tool_deploy_website_error,
        done = Res.string.okc_tool_deploy_website_done,
        toolName = Res.string.okc_tool_name_deploy_website
    ),
    ToolDefine.SLIDES_GENERATOR to ToolUiConfig(
        toolIcon = ToolIcon.PPT,
        loading = Res.string.okc_tool_slides_generator_loading,
        error = Res.string.okc_tool_slides_generator_error,
        done = Res.string.okc_tool_slides_generator_done,
        toolName = Res.string.okc_tool_slides_generator_done
    ),
    ToolDefine.CREATE_SUBAGENT to ToolUiConfig(
        toolIcon = ToolIcon.CreateSubagent,
        loading = Res.string.okc_tool_create_subagent_generator_loading,
        error = Res.string.okc_tool_create_subagent_generator_error,
        done = Res.string.okc_tool_create_subagent_generator_done,
    )
)
