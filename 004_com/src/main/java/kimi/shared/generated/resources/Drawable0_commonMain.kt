@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder art: one solid shape each.
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

@ResourceContentHash(-503181152)
internal val Res.drawable.activity_img_demo: DrawableResource by lazy { DrawableResource("drawable:activity_img_demo", setOf(
    ResourceItem(setOf(), "${MD}drawable/activity_img_demo.xml", -1, -1),
)) }

@ResourceContentHash(-1635067327)
internal val Res.drawable.add: DrawableResource by lazy { DrawableResource("drawable:add", setOf(
    ResourceItem(setOf(), "${MD}drawable/add.xml", -1, -1),
)) }

@ResourceContentHash(-1943328550)
internal val Res.drawable.addconversation: DrawableResource by lazy { DrawableResource("drawable:addconversation", setOf(
    ResourceItem(setOf(), "${MD}drawable/addconversation.xml", -1, -1),
)) }

@ResourceContentHash(-1201923751)
internal val Res.drawable.ai_brand: DrawableResource by lazy { DrawableResource("drawable:ai_brand", setOf(
    ResourceItem(setOf(), "${MD}drawable/ai_brand.png", -1, -1),
)) }

@ResourceContentHash(1871670046)
internal val Res.drawable.ai_brand_dark: DrawableResource by lazy { DrawableResource("drawable:ai_brand_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/ai_brand_dark.png", -1, -1),
)) }

@ResourceContentHash(813924707)
internal val Res.drawable.ai_generation_tag: DrawableResource by lazy { DrawableResource("drawable:ai_generation_tag", setOf(
    ResourceItem(setOf(), "${MD}drawable/ai_generation_tag.xml", -1, -1),
)) }

@ResourceContentHash(-1081529086)
internal val Res.drawable.ai_logo: DrawableResource by lazy { DrawableResource("drawable:ai_logo", setOf(
    ResourceItem(setOf(), "${MD}drawable/ai_logo.png", -1, -1),
)) }

@ResourceContentHash(2110785908)
internal val Res.drawable.allselected: DrawableResource by lazy { DrawableResource("drawable:allselected", setOf(
    ResourceItem(setOf(), "${MD}drawable/allselected.xml", -1, -1),
)) }

@ResourceContentHash(1079278597)
internal val Res.drawable.android_light_sq_na: DrawableResource by lazy { DrawableResource("drawable:android_light_sq_na", setOf(
    ResourceItem(setOf(), "${MD}drawable/android_light_sq_na.xml", -1, -1),
)) }

@ResourceContentHash(-1081212031)
internal val Res.drawable.arrow_down: DrawableResource by lazy { DrawableResource("drawable:arrow_down", setOf(
    ResourceItem(setOf(), "${MD}drawable/arrow_down.xml", -1, -1),
)) }

@ResourceContentHash(-1685349343)
internal val Res.drawable.arrow_rightward: DrawableResource by lazy { DrawableResource("drawable:arrow_rightward", setOf(
    ResourceItem(setOf(), "${MD}drawable/arrow_rightward.xml", -1, -1),
)) }

@ResourceContentHash(-1799018891)
internal val Res.drawable.artifact: DrawableResource by lazy { DrawableResource("drawable:artifact", setOf(
    ResourceItem(setOf(), "${MD}drawable/artifact.xml", -1, -1),
)) }

@ResourceContentHash(-260320004)
internal val Res.drawable.ban: DrawableResource by lazy { DrawableResource("drawable:ban", setOf(
    ResourceItem(setOf(), "${MD}drawable/ban.xml", -1, -1),
)) }

@ResourceContentHash(1190956865)
internal val Res.drawable.baseline_bug_report_24: DrawableResource by lazy { DrawableResource("drawable:baseline_bug_report_24", setOf(
    ResourceItem(setOf(), "${MD}drawable/baseline_bug_report_24.xml", -1, -1),
)) }

@ResourceContentHash(1037402460)
internal val Res.drawable.bg_artifact_loading: DrawableResource by lazy { DrawableResource("drawable:bg_artifact_loading", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_artifact_loading.xml", -1, -1),
)) }

@ResourceContentHash(476479096)
internal val Res.drawable.bg_artifact_loading2: DrawableResource by lazy { DrawableResource("drawable:bg_artifact_loading2", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_artifact_loading2.xml", -1, -1),
)) }

@ResourceContentHash(-1928563446)
internal val Res.drawable.bg_artifact_loading2_dark: DrawableResource by lazy { DrawableResource("drawable:bg_artifact_loading2_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_artifact_loading2_dark.xml", -1, -1),
)) }

@ResourceContentHash(1782476608)
internal val Res.drawable.bg_artifact_loading_dark: DrawableResource by lazy { DrawableResource("drawable:bg_artifact_loading_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_artifact_loading_dark.xml", -1, -1),
)) }

@ResourceContentHash(526395115)
internal val Res.drawable.bg_image_loading: DrawableResource by lazy { DrawableResource("drawable:bg_image_loading", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_image_loading.xml", -1, -1),
)) }

@ResourceContentHash(438874367)
internal val Res.drawable.bg_slides_template_select: DrawableResource by lazy { DrawableResource("drawable:bg_slides_template_select", setOf(
    ResourceItem(setOf(), "${MD}drawable/bg_slides_template_select.xml", -1, -1),
)) }

@ResourceContentHash(-135194833)
internal val Res.drawable.box: DrawableResource by lazy { DrawableResource("drawable:box", setOf(
    ResourceItem(setOf(), "${MD}drawable/box.xml", -1, -1),
)) }

@ResourceContentHash(363764785)
internal val Res.drawable.browser: DrawableResource by lazy { DrawableResource("drawable:browser", setOf(
    ResourceItem(setOf(), "${MD}drawable/browser.xml", -1, -1),
)) }

@ResourceContentHash(1961931058)
internal val Res.drawable.browser_b: DrawableResource by lazy { DrawableResource("drawable:browser_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/browser_b.xml", -1, -1),
)) }

@ResourceContentHash(-384140153)
internal val Res.drawable.btn_kimiplus_followed: DrawableResource by lazy { DrawableResource("drawable:btn_kimiplus_followed", setOf(
    ResourceItem(setOf(), "${MD}drawable/btn_kimiplus_followed.xml", -1, -1),
)) }

@ResourceContentHash(-2132858192)
internal val Res.drawable.businesscard: DrawableResource by lazy { DrawableResource("drawable:businesscard", setOf(
    ResourceItem(setOf(), "${MD}drawable/businesscard.xml", -1, -1),
)) }

@ResourceContentHash(-954640638)
internal val Res.drawable.button_like: DrawableResource by lazy { DrawableResource("drawable:button_like", setOf(
    ResourceItem(setOf(), "${MD}drawable/button_like.xml", -1, -1),
)) }

@ResourceContentHash(222514801)
internal val Res.drawable.button_send_cancel: DrawableResource by lazy { DrawableResource("drawable:button_send_cancel", setOf(
    ResourceItem(setOf(), "${MD}drawable/button_send_cancel.xml", -1, -1),
)) }

@ResourceContentHash(2089547585)
internal val Res.drawable.button_send_enable: DrawableResource by lazy { DrawableResource("drawable:button_send_enable", setOf(
    ResourceItem(setOf(), "${MD}drawable/button_send_enable.xml", -1, -1),
)) }

@ResourceContentHash(-2105447618)
internal val Res.drawable.camera: DrawableResource by lazy { DrawableResource("drawable:camera", setOf(
    ResourceItem(setOf(), "${MD}drawable/camera.xml", -1, -1),
)) }

@ResourceContentHash(1315408740)
internal val Res.drawable.camera_f: DrawableResource by lazy { DrawableResource("drawable:camera_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/camera_f.xml", -1, -1),
)) }

@ResourceContentHash(-1200973768)
internal val Res.drawable.case_cny_bg: DrawableResource by lazy { DrawableResource("drawable:case_cny_bg", setOf(
    ResourceItem(setOf(), "${MD}drawable/case_cny_bg.png", -1, -1),
)) }

@ResourceContentHash(-1321379476)
internal val Res.drawable.catalog: DrawableResource by lazy { DrawableResource("drawable:catalog", setOf(
    ResourceItem(setOf(), "${MD}drawable/catalog.xml", -1, -1),
)) }

@ResourceContentHash(1881963847)
internal val Res.drawable.change_case: DrawableResource by lazy { DrawableResource("drawable:change_case", setOf(
    ResourceItem(setOf(), "${MD}drawable/change_case.xml", -1, -1),
)) }

@ResourceContentHash(1973958118)
internal val Res.drawable.chat_image_placeholder: DrawableResource by lazy { DrawableResource("drawable:chat_image_placeholder", setOf(
    ResourceItem(setOf(), "${MD}drawable/chat_image_placeholder.xml", -1, -1),
)) }

@ResourceContentHash(-972821933)
internal val Res.drawable.check: DrawableResource by lazy { DrawableResource("drawable:check", setOf(
    ResourceItem(setOf(), "${MD}drawable/check.xml", -1, -1),
)) }

@ResourceContentHash(-1503484207)
internal val Res.drawable.check_b_cl: DrawableResource by lazy { DrawableResource("drawable:check_b_cl", setOf(
    ResourceItem(setOf(), "${MD}drawable/check_b_cl.xml", -1, -1),
)) }

@ResourceContentHash(-1588209673)
internal val Res.drawable.check_f: DrawableResource by lazy { DrawableResource("drawable:check_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/check_f.xml", -1, -1),
)) }

@ResourceContentHash(640017851)
internal val Res.drawable.checkbox: DrawableResource by lazy { DrawableResource("drawable:checkbox", setOf(
    ResourceItem(setOf(), "${MD}drawable/checkbox.xml", -1, -1),
)) }

@ResourceContentHash(58231130)
internal val Res.drawable.checkboxempty: DrawableResource by lazy { DrawableResource("drawable:checkboxempty", setOf(
    ResourceItem(setOf(), "${MD}drawable/checkboxempty.xml", -1, -1),
)) }

@ResourceContentHash(-679898680)
internal val Res.drawable.circle: DrawableResource by lazy { DrawableResource("drawable:circle", setOf(
    ResourceItem(setOf(), "${MD}drawable/circle.xml", -1, -1),
)) }

@ResourceContentHash(-218428840)
internal val Res.drawable.circleplus: DrawableResource by lazy { DrawableResource("drawable:circleplus", setOf(
    ResourceItem(setOf(), "${MD}drawable/circleplus.xml", -1, -1),
)) }

@ResourceContentHash(-564388537)
internal val Res.drawable.clear: DrawableResource by lazy { DrawableResource("drawable:clear", setOf(
    ResourceItem(setOf(), "${MD}drawable/clear.xml", -1, -1),
)) }

@ResourceContentHash(-1665005726)
internal val Res.drawable.close: DrawableResource by lazy { DrawableResource("drawable:close", setOf(
    ResourceItem(setOf(), "${MD}drawable/close.xml", -1, -1),
)) }

@ResourceContentHash(-2075115044)
internal val Res.drawable.close_f: DrawableResource by lazy { DrawableResource("drawable:close_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/close_f.xml", -1, -1),
)) }

@ResourceContentHash(-1887113600)
internal val Res.drawable.closeiconin_f: DrawableResource by lazy { DrawableResource("drawable:closeiconin_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/closeiconin_f.xml", -1, -1),
)) }

@ResourceContentHash(-1349559724)
internal val Res.drawable.code: DrawableResource by lazy { DrawableResource("drawable:code", setOf(
    ResourceItem(setOf(), "${MD}drawable/code.xml", -1, -1),
)) }

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("activity_img_demo", Res.drawable.activity_img_demo)
  map.put("add", Res.drawable.add)
  map.put("addconversation", Res.drawable.addconversation)
  map.put("ai_brand", Res.drawable.ai_brand)
  map.put("ai_brand_dark", Res.drawable.ai_brand_dark)
  map.put("ai_generation_tag", Res.drawable.ai_generation_tag)
  map.put("ai_logo", Res.drawable.ai_logo)
  map.put("allselected", Res.drawable.allselected)
  map.put("android_light_sq_na", Res.drawable.android_light_sq_na)
  map.put("arrow_down", Res.drawable.arrow_down)
  map.put("arrow_rightward", Res.drawable.arrow_rightward)
  map.put("artifact", Res.drawable.artifact)
  map.put("ban", Res.drawable.ban)
  map.put("baseline_bug_report_24", Res.drawable.baseline_bug_report_24)
  map.put("bg_artifact_loading", Res.drawable.bg_artifact_loading)
  map.put("bg_artifact_loading2", Res.drawable.bg_artifact_loading2)
  map.put("bg_artifact_loading2_dark", Res.drawable.bg_artifact_loading2_dark)
  map.put("bg_artifact_loading_dark", Res.drawable.bg_artifact_loading_dark)
  map.put("bg_image_loading", Res.drawable.bg_image_loading)
  map.put("bg_slides_template_select", Res.drawable.bg_slides_template_select)
  map.put("box", Res.drawable.box)
  map.put("browser", Res.drawable.browser)
  map.put("browser_b", Res.drawable.browser_b)
  map.put("btn_kimiplus_followed", Res.drawable.btn_kimiplus_followed)
  map.put("businesscard", Res.drawable.businesscard)
  map.put("button_like", Res.drawable.button_like)
  map.put("button_send_cancel", Res.drawable.button_send_cancel)
  map.put("button_send_enable", Res.drawable.button_send_enable)
  map.put("camera", Res.drawable.camera)
  map.put("camera_f", Res.drawable.camera_f)
  map.put("case_cny_bg", Res.drawable.case_cny_bg)
  map.put("catalog", Res.drawable.catalog)
  map.put("change_case", Res.drawable.change_case)
  map.put("chat_image_placeholder", Res.drawable.chat_image_placeholder)
  map.put("check", Res.drawable.check)
  map.put("check_b_cl", Res.drawable.check_b_cl)
  map.put("check_f", Res.drawable.check_f)
  map.put("checkbox", Res.drawable.checkbox)
  map.put("checkboxempty", Res.drawable.checkboxempty)
  map.put("circle", Res.drawable.circle)
  map.put("circleplus", Res.drawable.circleplus)
  map.put("clear", Res.drawable.clear)
  map.put("close", Res.drawable.close)
  map.put("close_f", Res.drawable.close_f)
  map.put("closeiconin_f", Res.drawable.closeiconin_f)
  map.put("code", Res.drawable.code)
}
