/*
 * Collects string resource handles for the shared code in one singleton object, with one read-only
 * property per resource, listed in ASCII order of their names. Each property is delegated to
 * Kotlin's lazy, so loading the object builds no handle at all. The first read of a property calls
 * its matching init_ function, and the result is cached for every later read. The properties share
 * no state, and no call order is needed: any one can be read first, and reading one never builds
 * another. A StringResource is a handle that the Compose resources API, through stringResource or
 * getString, resolves to text.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/**
 * As a Kotlin object this is one instance, created on its first use, and that creation only
 * allocates 352 Lazy holders without running any initializer. The object is internal, so the
 * public modifier on each property still limits access to the same module. Every member is a val
 * with a lazy delegate, so none can be reassigned and there is nothing to reset. A handle, once
 * built, stays cached for as long as the object's class stays loaded.
 */
internal object CommonMainString0 {
  /**
   * Each declaration has the same shape. The delegate keeps a Lazy instance in a hidden field, and
   * the generated getter returns its value, calling the initializer only while that value is still
   * unset. Because the type is written out as StringResource, the init_ function on the right must
   * return that type or the declaration does not compile. A new entry copied from this shape
   * behaves the same way as every other one here.
   */
  public val about: StringResource by 
      lazy { init_about() }

  /**
   * Worked trace: reading about, then account, then about again runs init_about once and
   * init_account once. The third read finds the value already stored in the holder for about and
   * returns that same instance with no further call. After those three reads, two of the 352
   * holders are filled and the other 350 are still untouched.
   */
  public val account: StringResource by 
      lazy { init_account() }

  /**
   * Caching a StringResource does not fix the text to one language. The text for the current
   * locale is looked up when stringResource or getString is called with the handle, not when the
   * handle is built here, so a single cached handle can serve every later lookup.
   */
  public val account_secure_title: StringResource by 
      lazy { init_account_secure_title() }

  public val ai_declaration: StringResource by 
      lazy { init_ai_declaration() }

  /**
   * ai_declaration and ai_declaration_kimiplus hold separate lazy cells with separate
   * initializers. Sharing a prefix links them only in the sort order, so reading the longer name
   * never builds the shorter one, and reading the shorter one never builds the longer one.
   */
  public val ai_declaration_kimiplus: StringResource by 
      lazy { init_ai_declaration_kimiplus() }

  public val ai_ppt_generate_tips: StringResource by 
      lazy { init_ai_ppt_generate_tips() }

  public val already_at_new_chat: StringResource by 
      lazy { init_already_at_new_chat() }

  public val already_create_new_chat: StringResource by 
      lazy { init_already_create_new_chat() }

  /**
   * Thread safety comes from the default synchronized mode of lazy. If two threads read
   * apk_download_begin at the same moment, one runs init_apk_download_begin while the other waits,
   * and both get the same instance. The lock belongs to each Lazy instance, so readers of
   * different properties, such as this one and apk_download_failed, do not block one another.
   */
  public val apk_download_begin: StringResource by 
      lazy { init_apk_download_begin() }

  public val apk_download_begin_without_notification: StringResource by 
      lazy { init_apk_download_begin_without_notification() }

  public val apk_download_failed: StringResource by 
      lazy { init_apk_download_failed() }

  public val apk_download_failed_url: StringResource by 
      lazy { init_apk_download_failed_url() }

  public val apk_downloading: StringResource by 
      lazy { init_apk_downloading() }

  public val apk_downloading_background: StringResource by 
      lazy { init_apk_downloading_background() }

  public val app_has_not_been_installed: StringResource by 
      lazy { init_app_has_not_been_installed() }

  /**
   * If an initializer such as init_app_name throws, the exception reaches the reader and lazy
   * stores nothing. The next read of app_name then calls the initializer again, so a failure is
   * retried on every read instead of being cached, while a success is kept for good.
   */
  public val app_name: StringResource by 
      lazy { init_app_name() }

  public val ask: StringResource by 
      lazy { init_ask() }

  public val at_kimiplus_tip: StringResource by 
      lazy { init_at_kimiplus_tip() }

  public val be_with: StringResource by 
      lazy { init_be_with() }

  public val bind_phone_title: StringResource by 
      lazy { init_bind_phone_title() }

  public val calculator: StringResource by 
      lazy { init_calculator() }

  public val cancel: StringResource by 
      lazy { init_cancel() }

  public val change_another_one: StringResource by 
      lazy { init_change_another_one() }

  public val chat_error_screen_retry: StringResource by 
      lazy { init_chat_error_screen_retry() }

  public val chat_error_screen_title: StringResource by 
      lazy { init_chat_error_screen_title() }

  public val chat_history: StringResource by 
      lazy { init_chat_history() }

  /**
   * The five chat_history_group_ properties sit in name order, so ealier comes first and today
   * last. That position is only the sort order and means nothing to the code; a new group name
   * goes wherever its spelling sorts, not where it would fall in time.
   */
  public val chat_history_group_ealier: StringResource by 
      lazy { init_chat_history_group_ealier() }

  public val chat_history_group_this_month: StringResource by 
      lazy { init_chat_history_group_this_month() }

  public val chat_history_group_this_week: StringResource by 
      lazy { init_chat_history_group_this_week() }

  public val chat_history_group_this_year: StringResource by 
      lazy { init_chat_history_group_this_year() }

  public val chat_history_group_today: StringResource by 
      lazy { init_chat_history_group_today() }

  public val chat_history_header_hint: StringResource by 
      lazy { init_chat_history_header_hint() }

  public val chat_over_limit: StringResource by 
      lazy { init_chat_over_limit() }

  public val chat_press_to_speak: StringResource by 
      lazy { init_chat_press_to_speak() }

  public val chat_release_to_cancel: StringResource by 
      lazy { init_chat_release_to_cancel() }

  public val chat_release_to_send: StringResource by 
      lazy { init_chat_release_to_send() }

  public val chat_screen_dislike_cancel: StringResource by 
      lazy { init_chat_screen_dislike_cancel() }

  public val chat_screen_feedback_hint: StringResource by 
      lazy { init_chat_screen_feedback_hint() }

  public val chat_screen_feedback_star: StringResource by 
      lazy { init_chat_screen_feedback_star() }

  public val chat_screen_feedback_title: StringResource by 
      lazy { init_chat_screen_feedback_title() }

  public val chat_screen_jump_feedback_tip: StringResource by 
      lazy { init_chat_screen_jump_feedback_tip() }

  public val chat_screen_jump_market_tip: StringResource by 
      lazy { init_chat_screen_jump_market_tip() }

  public val chat_text_field_hint: StringResource by 
      lazy { init_chat_text_field_hint() }

  public val chat_text_field_hint_with_file: StringResource by 
      lazy { init_chat_text_field_hint_with_file() }

  public val chat_text_field_hint_with_image: StringResource by 
      lazy { init_chat_text_field_hint_with_image() }

  public val chat_title_max_length_tips: StringResource by 
      lazy { init_chat_title_max_length_tips() }

  public val check_all: StringResource by 
      lazy { init_check_all() }

  public val check_audio_record_content: StringResource by 
      lazy { init_check_audio_record_content() }

  public val check_audio_record_title: StringResource by 
      lazy { init_check_audio_record_title() }

  public val check_camera_content: StringResource by 
      lazy { init_check_camera_content() }

  public val check_upgrade: StringResource by 
      lazy { init_check_upgrade() }

  public val check_upgrade_newest: StringResource by 
      lazy { init_check_upgrade_newest() }

  public val choose_content_to_share: StringResource by 
      lazy { init_choose_content_to_share() }

  public val choose_share_content: StringResource by 
      lazy { init_choose_share_content() }

  public val click_to_login: StringResource by 
      lazy { init_click_to_login() }

  public val complete: StringResource by 
      lazy { init_complete() }

  public val complete_reflection: StringResource by 
      lazy { init_complete_reflection() }

  public val confirm: StringResource by 
      lazy { init_confirm() }

  /**
   * confirm2 sits between confirm and confirm_image_with_number because the digit 2 (0x32) sorts
   * before the underscore (0x5F) in ASCII. The same rule puts a bare name directly before its
   * longer extensions, as copy does before copy_failed and copy_link. confirm and confirm2 are
   * separate accessors with separate initializers, so one cannot stand in for the other.
   */
  public val confirm2: StringResource by 
      lazy { init_confirm2() }

  public val confirm_image_with_number: StringResource by 
      lazy { init_confirm_image_with_number() }

  public val connect_failed: StringResource by 
      lazy { init_connect_failed() }

  public val contact_way: StringResource by 
      lazy { init_contact_way() }

  public val conversation: StringResource by 
      lazy { init_conversation() }

  public val copy: StringResource by 
      lazy { init_copy() }

  public val copy_failed: StringResource by 
      lazy { init_copy_failed() }

  public val copy_link: StringResource by 
      lazy { init_copy_link() }

  public val copy_success: StringResource by 
      lazy { init_copy_success() }

  public val copy_table: StringResource by 
      lazy { init_copy_table() }

  public val copy_table_success: StringResource by 
      lazy { init_copy_table_success() }

  public val copy_text: StringResource by 
      lazy { init_copy_text() }

  public val copy_text_all: StringResource by 
      lazy { init_copy_text_all() }

  public val create_folder_failed: StringResource by 
      lazy { init_create_folder_failed() }

  public val create_new_chat: StringResource by 
      lazy { init_create_new_chat() }

  public val create_new_chat_error: StringResource by 
      lazy { init_create_new_chat_error() }

  public val create_session_failed: StringResource by 
      lazy { init_create_session_failed() }

  public val dark_side_of_moon: StringResource by 
      lazy { init_dark_side_of_moon() }

  public val debug: StringResource by 
      lazy { init_debug() }

  public val delete: StringResource by 
      lazy { init_delete() }

  public val delete_account_btn: StringResource by 
      lazy { init_delete_account_btn() }

  public val delete_account_failure: StringResource by 
      lazy { init_delete_account_failure() }

  public val delete_account_success: StringResource by 
      lazy { init_delete_account_success() }

  public val delete_account_warning: StringResource by 
      lazy { init_delete_account_warning() }

  public val delete_all: StringResource by 
      lazy { init_delete_all() }

  public val delete_chat_tip: StringResource by 
      lazy { init_delete_chat_tip() }

  public val delete_conversation: StringResource by 
      lazy { init_delete_conversation() }

  public val delete_failed: StringResource by 
      lazy { init_delete_failed() }

  public val delete_kimiplus: StringResource by 
      lazy { init_delete_kimiplus() }

  public val delete_many_chats_tip: StringResource by 
      lazy { init_delete_many_chats_tip() }

  public val delete_succeed: StringResource by 
      lazy { init_delete_succeed() }

  public val deleting_account: StringResource by 
      lazy { init_deleting_account() }

  /**
   * The 26 description_ properties, from here down to description_upload_img_fail, share one
   * prefix but not one holder. Reading several of them calls one initializer for each distinct
   * property on its first read only, and repeated reads of any of them make no further calls.
   */
  public val description_add_img: StringResource by 
      lazy { init_description_add_img() }

  public val description_avatar: StringResource by 
      lazy { init_description_avatar() }

  public val description_avatar_default: StringResource by 
      lazy { init_description_avatar_default() }

  /**
   * description_checked and description_unchecked are listed far apart, because checked and
   * unchecked sort under different letters, even though the two names are opposites. Each is built
   * on its own first read, regardless of whether the other has been read.
   */
  public val description_checked: StringResource by 
      lazy { init_description_checked() }

  public val description_close: StringResource by 
      lazy { init_description_close() }

  public val description_copy: StringResource by 
      lazy { init_description_copy() }

  public val description_copy_link: StringResource by 
      lazy { init_description_copy_link() }

  public val description_del_img: StringResource by 
      lazy { init_description_del_img() }

  public val description_dislike: StringResource by 
      lazy { init_description_dislike() }

  public val description_edit_avatar: StringResource by 
      lazy { init_description_edit_avatar() }

  public val description_edit_expand: StringResource by 
      lazy { init_description_edit_expand() }

  public val description_enter_kimi_plus: StringResource by 
      lazy { init_description_enter_kimi_plus() }

  public val description_enter_setting: StringResource by 
      lazy { init_description_enter_setting() }

  public val description_input_call: StringResource by 
      lazy { init_description_input_call() }

  public val description_input_mode_normal: StringResource by 
      lazy { init_description_input_mode_normal() }

  public val description_input_mode_voice: StringResource by 
      lazy { init_description_input_mode_voice() }

  public val description_load_fail: StringResource by 
      lazy { init_description_load_fail() }

  public val description_more_actions: StringResource by 
      lazy { init_description_more_actions() }

  public val description_navigation_btn: StringResource by 
      lazy { init_description_navigation_btn() }

  public val description_new_chat: StringResource by 
      lazy { init_description_new_chat() }

  public val description_send_message: StringResource by 
      lazy { init_description_send_message() }

  public val description_share: StringResource by 
      lazy { init_description_share() }

  public val description_tts_close: StringResource by 
      lazy { init_description_tts_close() }

  public val description_tts_open: StringResource by 
      lazy { init_description_tts_open() }

  public val description_unchecked: StringResource by 
      lazy { init_description_unchecked() }

  public val description_upload_img_fail: StringResource by 
      lazy { init_description_upload_img_fail() }

  public val disable_auto_play: StringResource by 
      lazy { init_disable_auto_play() }

  public val dislike: StringResource by 
      lazy { init_dislike() }

  public val downloading: StringResource by 
      lazy { init_downloading() }

  public val edit: StringResource by 
      lazy { init_edit() }

  public val edit_title: StringResource by 
      lazy { init_edit_title() }

  public val enable_auto_play: StringResource by 
      lazy { init_enable_auto_play() }

  public val exit_emulator_toast: StringResource by 
      lazy { init_exit_emulator_toast() }

  public val explore_kimiplus_hint: StringResource by 
      lazy { init_explore_kimiplus_hint() }

  public val fail: StringResource by 
      lazy { init_fail() }

  public val feedback_add_image: StringResource by 
      lazy { init_feedback_add_image() }

  public val feedback_exit_dialog_title: StringResource by 
      lazy { init_feedback_exit_dialog_title() }

  public val feedback_exit_left_button: StringResource by 
      lazy { init_feedback_exit_left_button() }

  public val feedback_exit_right_button: StringResource by 
      lazy { init_feedback_exit_right_button() }

  public val feedback_failure: StringResource by 
      lazy { init_feedback_failure() }

  public val feedback_hint: StringResource by 
      lazy { init_feedback_hint() }

  public val feedback_images_over_limit: StringResource by 
      lazy { init_feedback_images_over_limit() }

  public val feedback_images_over_size: StringResource by 
      lazy { init_feedback_images_over_size() }

  public val feedback_item_comprehend: StringResource by 
      lazy { init_feedback_item_comprehend() }

  public val feedback_item_fictitious: StringResource by 
      lazy { init_feedback_item_fictitious() }

  public val feedback_item_inaccurate: StringResource by 
      lazy { init_feedback_item_inaccurate() }

  public val feedback_item_low_quality: StringResource by 
      lazy { init_feedback_item_low_quality() }

  public val feedback_item_pic_not_match: StringResource by 
      lazy { init_feedback_item_pic_not_match() }

  public val feedback_item_resp_uncompleted: StringResource by 
      lazy { init_feedback_item_resp_uncompleted() }

  /**
   * Worked number: the seven feedback_item_ properties, from comprehend to task_uncompleted, cost
   * seven initializer calls if all are read once in a pass. A second pass over the same seven
   * makes zero calls and returns the seven instances from the first pass.
   */
  public val feedback_item_task_uncompleted: StringResource by 
      lazy { init_feedback_item_task_uncompleted() }

  public val feedback_phone_number_hint: StringResource by 
      lazy { init_feedback_phone_number_hint() }

  public val feedback_submit: StringResource by 
      lazy { init_feedback_submit() }

  public val feedback_success: StringResource by 
      lazy { init_feedback_success() }

  public val feedback_title: StringResource by 
      lazy { init_feedback_title() }

  public val file_download_failure: StringResource by 
      lazy { init_file_download_failure() }

  public val follow_system_settings: StringResource by 
      lazy { init_follow_system_settings() }

  public val generate_name_card: StringResource by 
      lazy { init_generate_name_card() }

  public val generate_picture: StringResource by 
      lazy { init_generate_picture() }

  public val generating: StringResource by 
      lazy { init_generating() }

  public val go_and_see: StringResource by 
      lazy { init_go_and_see() }

  public val goto_open: StringResource by 
      lazy { init_goto_open() }

  public val goto_setting: StringResource by 
      lazy { init_goto_setting() }

  public val goto_upgrade: StringResource by 
      lazy { init_goto_upgrade() }

  public val has_long_kimi_tips: StringResource by 
      lazy { init_has_long_kimi_tips() }

  public val have_problem: StringResource by 
      lazy { init_have_problem() }

  public val history_list_tips: StringResource by 
      lazy { init_history_list_tips() }

  public val i_known: StringResource by 
      lazy { init_i_known() }

  public val image_generate_failure: StringResource by 
      lazy { init_image_generate_failure() }

  public val is_not_stream_idle: StringResource by 
      lazy { init_is_not_stream_idle() }

  /**
   * kimi, kimi_launcher and kimi_tired show the ordering rule at its simplest: the bare name comes
   * first and its underscore extensions follow in letter order. Each of the three is still a
   * separate cell.
   */
  public val kimi: StringResource by 
      lazy { init_kimi() }

  public val kimi_launcher: StringResource by 
      lazy { init_kimi_launcher() }

  public val kimi_tired: StringResource by 
      lazy { init_kimi_tired() }

  public val leave_message_field_hint: StringResource by 
      lazy { init_leave_message_field_hint() }

  public val light_side_of_moon: StringResource by 
      lazy { init_light_side_of_moon() }

  public val like: StringResource by 
      lazy { init_like() }

  public val loading: StringResource by 
      lazy { init_loading() }

  public val login_failure: StringResource by 
      lazy { init_login_failure() }

  public val login_right_now: StringResource by 
      lazy { init_login_right_now() }

  public val login_sms_input_title: StringResource by 
      lazy { init_login_sms_input_title() }

  public val login_success: StringResource by 
      lazy { init_login_success() }

  public val logout_btn: StringResource by 
      lazy { init_logout_btn() }

  public val logout_dialog_content: StringResource by 
      lazy { init_logout_dialog_content() }

  public val max_file_counts_tip: StringResource by 
      lazy { init_max_file_counts_tip() }

  public val max_image_count_tip: StringResource by 
      lazy { init_max_image_count_tip() }

  public val menu_detail: StringResource by 
      lazy { init_menu_detail() }

  public val menu_history: StringResource by 
      lazy { init_menu_history() }

  public val menu_share: StringResource by 
      lazy { init_menu_share() }

  public val message_does_not_exist: StringResource by 
      lazy { init_message_does_not_exist() }

  public val message_submit: StringResource by 
      lazy { init_message_submit() }

  public val model_info: StringResource by 
      lazy { init_model_info() }

  public val model_reply_cancelled_by_user: StringResource by 
      lazy { init_model_reply_cancelled_by_user() }

  public val modify: StringResource by 
      lazy { init_modify() }

  public val modify_failure: StringResource by 
      lazy { init_modify_failure() }

  public val modify_success: StringResource by 
      lazy { init_modify_success() }

  public val more_actions_call: StringResource by 
      lazy { init_more_actions_call() }

  public val more_actions_camera: StringResource by 
      lazy { init_more_actions_camera() }

  public val more_actions_images: StringResource by 
      lazy { init_more_actions_images() }

  public val more_actions_local_files: StringResource by 
      lazy { init_more_actions_local_files() }

  public val more_actions_wechat_files: StringResource by 
      lazy { init_more_actions_wechat_files() }

  public val multi_select: StringResource by 
      lazy { init_multi_select() }

  public val my_info: StringResource by 
      lazy { init_my_info() }

  /**
   * n_articles_to_read comes before network_error_1 because the underscore (0x5F) sorts before the
   * letter e (0x65). s_send_again sits before save for the same reason. Declaring the same name
   * twice in one object fails to compile, and sorting puts any near-duplicate right beside its
   * twin, where it is easy to see.
   */
  public val n_articles_to_read: StringResource by 
      lazy { init_n_articles_to_read() }

  /**
   * network_error_1 and network_error_2 differ only in the digit suffix, and each calls its own
   * init_ function. The digits set their order, 1 before 2, and network_error_cannot_download
   * follows because digits sort before letters.
   */
  public val network_error_1: StringResource by 
      lazy { init_network_error_1() }

  public val network_error_2: StringResource by 
      lazy { init_network_error_2() }

  public val network_error_cannot_download: StringResource by 
      lazy { init_network_error_cannot_download() }

  public val new_chat: StringResource by 
      lazy { init_new_chat() }

  public val new_session_because_of_token_oversize: StringResource by 
      lazy { init_new_session_because_of_token_oversize() }

  /**
   * no_chat_history and no_history_chat use the same words in a different order, yet they are two
   * unrelated properties with two initializers. Reading one where the other was meant calls a
   * different init_ function.
   */
  public val no_chat_history: StringResource by 
      lazy { init_no_chat_history() }

  public val no_data: StringResource by 
      lazy { init_no_data() }

  public val no_history_chat: StringResource by 
      lazy { init_no_history_chat() }

  public val no_long_kimi_tips: StringResource by 
      lazy { init_no_long_kimi_tips() }

  public val no_recent_record: StringResource by 
      lazy { init_no_recent_record() }

  public val no_search_result: StringResource by 
      lazy { init_no_search_result() }

  public val no_subscribe_record: StringResource by 
      lazy { init_no_subscribe_record() }

  public val open_new_chat: StringResource by 
      lazy { init_open_new_chat() }

  public val opened: StringResource by 
      lazy { init_opened() }

  public val operation_failed_tips: StringResource by 
      lazy { init_operation_failed_tips() }

  public val original_image: StringResource by 
      lazy { init_original_image() }

  public val other_channels: StringResource by 
      lazy { init_other_channels() }

  public val output_hint: StringResource by 
      lazy { init_output_hint() }

  public val parse_failure: StringResource by 
      lazy { init_parse_failure() }

  public val parse_success: StringResource by 
      lazy { init_parse_success() }

  public val parsing: StringResource by 
      lazy { init_parsing() }

  /**
   * The six permission_popup_ properties form three content and title pairs, for audio, camera and
   * storage. Within each pair content sorts before title, so the pairs read in the order audio,
   * camera, storage.
   */
  public val permission_popup_audio_content: StringResource by 
      lazy { init_permission_popup_audio_content() }

  public val permission_popup_audio_title: StringResource by 
      lazy { init_permission_popup_audio_title() }

  public val permission_popup_camera_content: StringResource by 
      lazy { init_permission_popup_camera_content() }

  public val permission_popup_camera_title: StringResource by 
      lazy { init_permission_popup_camera_title() }

  public val permission_popup_storage_content: StringResource by 
      lazy { init_permission_popup_storage_content() }

  public val permission_popup_storage_title: StringResource by 
      lazy { init_permission_popup_storage_title() }

  public val personal_information_list: StringResource by 
      lazy { init_personal_information_list() }

  public val phone_bind_btn_text: StringResource by 
      lazy { init_phone_bind_btn_text() }

  public val phone_login_btn_text: StringResource by 
      lazy { init_phone_login_btn_text() }

  public val phone_login_input_hint: StringResource by 
      lazy { init_phone_login_input_hint() }

  public val phone_login_input_tip: StringResource by 
      lazy { init_phone_login_input_tip() }

  public val phone_login_title: StringResource by 
      lazy { init_phone_login_title() }

  public val phone_number: StringResource by 
      lazy { init_phone_number() }

  public val phone_number_title: StringResource by 
      lazy { init_phone_number_title() }

  public val play_failed: StringResource by 
      lazy { init_play_failed() }

  public val please_install_wechat: StringResource by 
      lazy { init_please_install_wechat() }

  public val please_to_login_and_chat_with_kimi: StringResource by 
      lazy { init_please_to_login_and_chat_with_kimi() }

  public val preferences: StringResource by 
      lazy { init_preferences() }

  public val press_again_to_exit: StringResource by 
      lazy { init_press_again_to_exit() }

  public val privacy_policy: StringResource by 
      lazy { init_privacy_policy() }

  /**
   * The profile_ run spans 25 entries, from profile_avatar_camera to
   * profile_wechat_unbind_warning. Its avatar_, bound_wechat_, name_ and wechat_unbind subgroups
   * stay together only because they share the longer prefix; the code does not group them in any
   * other way.
   */
  public val profile_avatar_camera: StringResource by 
      lazy { init_profile_avatar_camera() }

  public val profile_avatar_empty_uri: StringResource by 
      lazy { init_profile_avatar_empty_uri() }

  public val profile_avatar_large_size: StringResource by 
      lazy { init_profile_avatar_large_size() }

  public val profile_avatar_local: StringResource by 
      lazy { init_profile_avatar_local() }

  public val profile_avatar_tips: StringResource by 
      lazy { init_profile_avatar_tips() }

  public val profile_avatar_update_error: StringResource by 
      lazy { init_profile_avatar_update_error() }

  public val profile_avatar_update_success: StringResource by 
      lazy { init_profile_avatar_update_success() }

  public val profile_avatar_wechat: StringResource by 
      lazy { init_profile_avatar_wechat() }

  public val profile_bound_wechat_error: StringResource by 
      lazy { init_profile_bound_wechat_error() }

  public val profile_bound_wechat_success: StringResource by 
      lazy { init_profile_bound_wechat_success() }

  public val profile_edit_avatar: StringResource by 
      lazy { init_profile_edit_avatar() }

  public val profile_edit_name: StringResource by 
      lazy { init_profile_edit_name() }

  public val profile_name_length_tips: StringResource by 
      lazy { init_profile_name_length_tips() }

  public val profile_name_length_tips_adorable: StringResource by 
      lazy { init_profile_name_length_tips_adorable() }

  public val profile_name_update_empty: StringResource by 
      lazy { init_profile_name_update_empty() }

  public val profile_name_update_error: StringResource by 
      lazy { init_profile_name_update_error() }

  public val profile_name_update_none: StringResource by 
      lazy { init_profile_name_update_none() }

  public val profile_name_update_success: StringResource by 
      lazy { init_profile_name_update_success() }

  public val profile_phone_number: StringResource by 
      lazy { init_profile_phone_number() }

  public val profile_third_apps: StringResource by 
      lazy { init_profile_third_apps() }

  public val profile_unbound: StringResource by 
      lazy { init_profile_unbound() }

  public val profile_wechat_unbind: StringResource by 
      lazy { init_profile_wechat_unbind() }

  public val profile_wechat_unbind_failed: StringResource by 
      lazy { init_profile_wechat_unbind_failed() }

  public val profile_wechat_unbind_success: StringResource by 
      lazy { init_profile_wechat_unbind_success() }

  public val profile_wechat_unbind_warning: StringResource by 
      lazy { init_profile_wechat_unbind_warning() }

  public val push_setting_item: StringResource by 
      lazy { init_push_setting_item() }

  public val push_setting_title: StringResource by 
      lazy { init_push_setting_title() }

  public val rag_refs_empty: StringResource by 
      lazy { init_rag_refs_empty() }

  public val rag_refs_from: StringResource by 
      lazy { init_rag_refs_from() }

  public val read: StringResource by 
      lazy { init_read() }

  public val refine_answer: StringResource by 
      lazy { init_refine_answer() }

  public val refresh_again: StringResource by 
      lazy { init_refresh_again() }

  public val release_hint: StringResource by 
      lazy { init_release_hint() }

  public val remove_failed: StringResource by 
      lazy { init_remove_failed() }

  public val remove_success: StringResource by 
      lazy { init_remove_success() }

  public val remove_usage_record: StringResource by 
      lazy { init_remove_usage_record() }

  public val repeat_sentence: StringResource by 
      lazy { init_repeat_sentence() }

  public val resume_recording: StringResource by 
      lazy { init_resume_recording() }

  public val retry_gen: StringResource by 
      lazy { init_retry_gen() }

  public val retry_once: StringResource by 
      lazy { init_retry_once() }

  public val reward_tip_trigger_chat_small: StringResource by 
      lazy { init_reward_tip_trigger_chat_small() }

  /**
   * s_send_again and send_again, further down, are separate properties. The single-letter prefix
   * is part of the name and has to be written as spelled wherever the property is read.
   */
  public val s_send_again: StringResource by 
      lazy { init_s_send_again() }

  public val save: StringResource by 
      lazy { init_save() }

  public val save_image: StringResource by 
      lazy { init_save_image() }

  public val save_to_album: StringResource by 
      lazy { init_save_to_album() }

  public val sdk_sharing_list: StringResource by 
      lazy { init_sdk_sharing_list() }

  public val search: StringResource by 
      lazy { init_search() }

  public val search_history: StringResource by 
      lazy { init_search_history() }

  public val search_net_error: StringResource by 
      lazy { init_search_net_error() }

  public val search_plus_title: StringResource by 
      lazy { init_search_plus_title() }

  public val search_title_answer: StringResource by 
      lazy { init_search_title_answer() }

  public val search_title_done: StringResource by 
      lazy { init_search_title_done() }

  public val search_title_get_res: StringResource by 
      lazy { init_search_title_get_res() }

  public val search_title_no_res: StringResource by 
      lazy { init_search_title_no_res() }

  /**
   * search_title_no_res sorts before search_title_none because, after search_title_no, the
   * underscore comes before the letter n. Like every entry in the object, both are read-only and
   * built on first access.
   */
  public val search_title_none: StringResource by 
      lazy { init_search_title_none() }

  public val search_title_start: StringResource by 
      lazy { init_search_title_start() }

  public val search_title_start_res: StringResource by 
      lazy { init_search_title_start_res() }

  /**
   * search_title_start_res_v2 is kept beside search_title_start_res as a property of its own.
   * Reading the v2 name never builds the other one, so both initializers stay reachable and either
   * can be read without the other.
   */
  public val search_title_start_res_v2: StringResource by 
      lazy { init_search_title_start_res_v2() }

  public val select_all: StringResource by 
      lazy { init_select_all() }

  public val select_text: StringResource by 
      lazy { init_select_text() }

  public val select_the_country: StringResource by 
      lazy { init_select_the_country() }

  public val send: StringResource by 
      lazy { init_send() }

  public val send_again: StringResource by 
      lazy { init_send_again() }

  public val send_message_error: StringResource by 
      lazy { init_send_message_error() }

  public val service_agreement: StringResource by 
      lazy { init_service_agreement() }

  public val set_ok: StringResource by 
      lazy { init_set_ok() }

  public val setting_desktop_auto_launch: StringResource by 
      lazy { init_setting_desktop_auto_launch() }

  public val setting_send_btn: StringResource by 
      lazy { init_setting_send_btn() }

  public val setting_send_btn_desc: StringResource by 
      lazy { init_setting_send_btn_desc() }

  public val setting_title_chat: StringResource by 
      lazy { init_setting_title_chat() }

  public val settings_general_title: StringResource by 
      lazy { init_settings_general_title() }

  public val settings_theme_title: StringResource by 
      lazy { init_settings_theme_title() }

  /**
   * settings_title follows settings_theme_title because h sorts before i, and the whole settings_
   * block follows setting_title_chat. The singular and plural stems fall apart because setting_,
   * with its underscore, sorts before settings.
   */
  public val settings_title: StringResource by 
      lazy { init_settings_title() }

  public val share: StringResource by 
      lazy { init_share() }

  public val share_application_not_found: StringResource by 
      lazy { init_share_application_not_found() }

  public val share_content: StringResource by 
      lazy { init_share_content() }

  public val share_title_prefix: StringResource by 
      lazy { init_share_title_prefix() }

  public val share_to: StringResource by 
      lazy { init_share_to() }

  public val sms_code_sent_to: StringResource by 
      lazy { init_sms_code_sent_to() }

  public val speaker_setting_title: StringResource by 
      lazy { init_speaker_setting_title() }

  public val speech_recognition_failure: StringResource by 
      lazy { init_speech_recognition_failure() }

  public val start_reflecting: StringResource by 
      lazy { init_start_reflecting() }

  public val subscribe: StringResource by 
      lazy { init_subscribe() }

  public val subscribed: StringResource by 
      lazy { init_subscribed() }

  public val succeed: StringResource by 
      lazy { init_succeed() }

  public val talk_too_short: StringResource by 
      lazy { init_talk_too_short() }

  public val text_below_text_field: StringResource by 
      lazy { init_text_below_text_field() }

  public val text_not_recognized: StringResource by 
      lazy { init_text_not_recognized() }

  public val thanks_to_feedback: StringResource by 
      lazy { init_thanks_to_feedback() }

  public val theme_setting: StringResource by 
      lazy { init_theme_setting() }

  public val to_explore: StringResource by 
      lazy { init_to_explore() }

  public val to_refine_answer: StringResource by 
      lazy { init_to_refine_answer() }

  /**
   * The six toast_ properties come right after to_refine_answer because to_ with its underscore
   * sorts before toa. Within the run, camera_permission comes first, the need_ and not_support_
   * pairs next, and storage_permission last.
   */
  public val toast_camera_permission: StringResource by 
      lazy { init_toast_camera_permission() }

  public val toast_need_camera_permission: StringResource by 
      lazy { init_toast_need_camera_permission() }

  public val toast_need_storage_permission: StringResource by 
      lazy { init_toast_need_storage_permission() }

  public val toast_not_support_file_type: StringResource by 
      lazy { init_toast_not_support_file_type() }

  public val toast_not_support_large_file: StringResource by 
      lazy { init_toast_not_support_large_file() }

  public val toast_storage_permission: StringResource by 
      lazy { init_toast_storage_permission() }

  public val traffic_reminder: StringResource by 
      lazy { init_traffic_reminder() }

  public val unsubscribed: StringResource by 
      lazy { init_unsubscribed() }

  public val upgrade_now: StringResource by 
      lazy { init_upgrade_now() }

  public val upload_failure: StringResource by 
      lazy { init_upload_failure() }

  public val upload_success: StringResource by 
      lazy { init_upload_success() }

  public val user_cancelled_message: StringResource by 
      lazy { init_user_cancelled_message() }

  public val user_service: StringResource by 
      lazy { init_user_service() }

  public val verification_code_sent_successfully: StringResource by 
      lazy { init_verification_code_sent_successfully() }

  public val vibration_feedback: StringResource by 
      lazy { init_vibration_feedback() }

  public val waiting_for_upload: StringResource by 
      lazy { init_waiting_for_upload() }

  public val warm_reminder: StringResource by 
      lazy { init_warm_reminder() }

  /**
   * The wechat run starts with the bare name and runs through wechat_moments, and welcome_text
   * follows it because c sorts before l. Each entry is an independent lazy cell like the rest.
   */
  public val wechat: StringResource by 
      lazy { init_wechat() }

  public val wechat_bound_failed: StringResource by 
      lazy { init_wechat_bound_failed() }

  public val wechat_friends: StringResource by 
      lazy { init_wechat_friends() }

  public val wechat_has_not_been_installed: StringResource by 
      lazy { init_wechat_has_not_been_installed() }

  public val wechat_login_failed: StringResource by 
      lazy { init_wechat_login_failed() }

  public val wechat_moments: StringResource by 
      lazy { init_wechat_moments() }

  public val welcome_text: StringResource by 
      lazy { init_welcome_text() }

  public val woman_voice: StringResource by 
      lazy { init_woman_voice() }

  /**
   * xhs and xhs_has_not_been_installed close the list because x is the last initial letter used
   * here. A new entry belongs at the place its name sorts to, which is not the end of the object
   * unless its name sorts after these two.
   */
  public val xhs: StringResource by 
      lazy { init_xhs() }

  /**
   * The last of the 352 properties works like the first: the first read calls
   * init_xhs_has_not_been_installed, and every later read returns the cached handle. Only a name
   * that sorts after this one can be appended below it without breaking the name order kept from
   * about down to here.
   */
  public val xhs_has_not_been_installed: StringResource by 
      lazy { init_xhs_has_not_been_installed() }
}
