/*
 * Maps string resource names to the int IDs that Android uses to find text in the application's
 * compiled resource table; the class holds nothing but public static final int constants. An ID
 * from here produces text only when it is passed to a platform lookup such as Resources.getString
 * or TextView.setText(int), which picks the entry by ID and the text by the device's current
 * configuration, such as its locale. No state is shared and no call order applies, because the
 * class has no methods beyond an empty constructor. Every field is a compile-time constant, so
 * Java copies its value into each class that reads it.
 */
package com.fennera.dod;

/**
 * The class is final, so it cannot be subclassed, and every one of its 507 fields (one per line
 * from abc_action_bar_home_description down to y) shares the same upper sixteen bits, 0x7f06.
 * Under Android's 0xPPTTEEEE ID layout, the 0x7f byte marks the application's own package, the
 * next byte is the type slot that holds these strings, and the low sixteen bits are the entry
 * index. For example, 0x7f060003 minus 0x7f060000 gives entry 3.
 */
public final class R$string {
  /**
   * The thirteen abc_ names take entries 0x000 through 0x00c in the same order as their lines. The
   * first field, 0x7f060000, is the lowest value in the class. Because these are constant
   * expressions, they can also serve as case labels in a switch on a resource ID, where two equal
   * labels would fail to compile.
   */
  public static final int abc_action_bar_home_description = 0x7f060000;
  public static final int abc_action_bar_up_description = 0x7f060001;
  public static final int abc_action_menu_overflow_description = 0x7f060002;
  public static final int abc_action_mode_done = 0x7f060003;
  public static final int abc_activity_chooser_view_see_all = 0x7f060004;
  public static final int abc_activitychooserview_choose_application = 0x7f060005;
  public static final int abc_searchview_description_clear = 0x7f060006;
  public static final int abc_searchview_description_query = 0x7f060007;
  public static final int abc_searchview_description_search = 0x7f060008;
  public static final int abc_searchview_description_submit = 0x7f060009;
  public static final int abc_searchview_description_voice = 0x7f06000a;
  public static final int abc_shareactionprovider_share_with = 0x7f06000b;
  public static final int abc_shareactionprovider_share_with_application = 0x7f06000c;
  /**
   * The about_ names continue that rising sequence with no gap. about_btn_treaty_text is
   * 0x7f06000d (entry 13), one past abc_shareactionprovider_share_with_application at 12, and
   * about_update_undowned ends the group at 0x7f06001b. Within this stretch, line order and ID
   * order agree, but that does not hold throughout the class.
   */
  public static final int about_btn_treaty_text = 0x7f06000d;
  public static final int about_con_version_check = 0x7f06000e;
  public static final int about_con_version_hasnew_wifi_notconnect = 0x7f06000f;
  public static final int about_con_version_newest = 0x7f060010;
  public static final int about_goto_update = 0x7f060011;
  public static final int about_lable_faq_text = 0x7f060012;
  public static final int about_lable_version_check_text = 0x7f060013;
  public static final int about_title_dwonload_version_file = 0x7f060014;
  public static final int about_update_downed = 0x7f060015;
  public static final int about_update_downed_camera = 0x7f060016;
  public static final int about_update_info = 0x7f060017;
  public static final int about_update_no_des = 0x7f060018;
  public static final int about_update_type_app = 0x7f060019;
  public static final int about_update_type_camera = 0x7f06001a;
  public static final int about_update_undowned = 0x7f06001b;
  /**
   * The account_ group is where line order and ID order first part ways. account_hornor_normal is
   * 0x7f0601b8 and account_hornor_vip is 0x7f0601b9, while account_logon_failed, two lines further
   * down, drops back to 0x7f06001c, one past about_update_undowned at 0x7f06001b. No ID may be
   * derived from another by adding an offset, and a block of lines whose names share a prefix does
   * not map to one contiguous range of IDs.
   */
  public static final int account_hornor_normal = 0x7f0601b8;
  public static final int account_hornor_vip = 0x7f0601b9;
  public static final int account_logon_auth_failed = 0x7f0601ba;
  public static final int account_logon_failed = 0x7f06001c;
  public static final int account_logon_ok = 0x7f06001d;
  public static final int account_phone_error = 0x7f06001e;
  public static final int account_pwd_noblank = 0x7f06001f;
  public static final int account_regist_failed = 0x7f060020;
  public static final int account_regist_title = 0x7f060021;
  public static final int account_register_exist = 0x7f060022;
  /**
   * account_reset_pwd_falied (0x7f0601bb) comes right after account_register_exist (0x7f060022) in
   * line order, yet its value is far from it. It continues the high sequence that started at
   * 0x7f0601b8, which holds 0x1b8, 0x1b9, 0x1ba and now 0x1bb, each one greater than the last such
   * value above it.
   */
  public static final int account_reset_pwd_falied = 0x7f0601bb;
  public static final int account_title = 0x7f060023;
  public static final int account_user_noblank = 0x7f060024;
  public static final int account_username = 0x7f060025;
  public static final int account_vcode_falied = 0x7f060026;
  public static final int account_vcode_noblank = 0x7f060027;
  public static final int action_about = 0x7f060028;
  /**
   * The activity_title_ lines alternate between the two sequences. activity_title_feedback is
   * 0x7f06002b, activity_title_paiu_detail is 0x7f0601bd, and activity_title_remote_filelist drops
   * back to 0x7f06002e. So sorting these lines by value would scatter them, and a reader looking
   * up a name from its number has to search the whole class rather than a single neighbourhood.
   */
  public static final int activity_title_about = 0x7f060029;
  public static final int activity_title_device_account_setting = 0x7f06002a;
  public static final int activity_title_fac_uuid = 0x7f0601bc;
  public static final int activity_title_feedback = 0x7f06002b;
  public static final int activity_title_nearby_device = 0x7f06002c;
  public static final int activity_title_onlinehelp = 0x7f06002d;
  public static final int activity_title_paiu_detail = 0x7f0601bd;
  public static final int activity_title_paiu_list = 0x7f0601be;
  public static final int activity_title_paiu_list_user = 0x7f0601bf;
  public static final int activity_title_remote_filelist = 0x7f06002e;
  public static final int activity_title_revamp_device_pwd = 0x7f06002f;
  public static final int activity_title_setting = 0x7f060030;
  public static final int activity_title_setting_device = 0x7f060031;
  public static final int activity_title_update_warn = 0x7f0601c0;
  public static final int activity_title_upload_share = 0x7f0601c1;
  public static final int activity_title_userinfo = 0x7f060032;
  /**
   * add (0x7f0601c2) and add_values (0x7f0601c3) both belong to the high sequence and follow
   * activity_title_upload_share (0x7f0601c1) by value. The next line,
   * album_con_confirm_delete_file, returns to 0x7f060033, one past activity_title_userinfo at
   * 0x7f060032.
   */
  public static final int add = 0x7f0601c2;
  public static final int add_values = 0x7f0601c3;
  public static final int album_con_confirm_delete_file = 0x7f060033;
  public static final int album_con_confirm_delete_folder = 0x7f060034;
  public static final int album_con_deleted_file = 0x7f060035;
  public static final int album_lable_folder_all_fave = 0x7f060036;
  public static final int album_lable_folder_all_image = 0x7f060037;
  public static final int album_lable_folder_all_unknown = 0x7f060038;
  public static final int album_lable_folder_all_video = 0x7f060039;
  public static final int album_lable_folder_all_warn = 0x7f06003a;
  public static final int album_msg_all_file_deleted = 0x7f06003b;
  public static final int album_msg_all_folder_deleted = 0x7f06003c;
  public static final int album_msg_not_support_share_img_video = 0x7f06003d;
  public static final int album_msg_not_support_share_video = 0x7f06003e;
  public static final int album_msg_select_zero = 0x7f06003f;
  /**
   * Between app_name (0x7f060046) and app_server_call (0x7f060047) sits app_osd at 0x7f0601c4. Two
   * values that are adjacent as numbers are therefore not always adjacent as lines. Names such as
   * app_feedback_email or app_help_address_url are only int entry indexes here; any text they name
   * lives in the resource table and not in this class.
   */
  public static final int app_company = 0x7f060040;
  public static final int app_copyright_explain = 0x7f060041;
  public static final int app_feedback_email = 0x7f060042;
  public static final int app_help_address_url = 0x7f060043;
  public static final int app_logo_name = 0x7f060044;
  public static final int app_main_website = 0x7f060045;
  public static final int app_name = 0x7f060046;
  public static final int app_osd = 0x7f0601c4;
  public static final int app_server_call = 0x7f060047;
  public static final int app_treaty_address_url = 0x7f060048;
  public static final int app_ver = 0x7f060049;
  public static final int before_days = 0x7f06004a;
  public static final int before_hours = 0x7f06004b;
  public static final int before_mins = 0x7f06004c;
  public static final int before_month = 0x7f06004d;
  public static final int bind_contact_code_hint = 0x7f06004e;
  public static final int bind_contact_phone_hint = 0x7f06004f;
  public static final int bind_phone_desc_setting = 0x7f060050;
  public static final int bind_username_hint = 0x7f060051;
  public static final int change_mobile = 0x7f060052;
  /**
   * comm_btn_cancel (0x7f060053) and comm_cancel (0x7f060062) are different fields with different
   * values, and so are comm_btn_confirm (0x7f060055) and comm_btn_confirm1 (0x7f0601c5). Swapping
   * one near-identical name for another changes which entry the platform looks up, even where the
   * resulting text happens to look the same.
   */
  public static final int comm_btn_cancel = 0x7f060053;
  public static final int comm_btn_check_all = 0x7f060054;
  public static final int comm_btn_confirm = 0x7f060055;
  public static final int comm_btn_confirm1 = 0x7f0601c5;
  public static final int comm_btn_delete = 0x7f060056;
  public static final int comm_btn_download = 0x7f060057;
  public static final int comm_btn_fave = 0x7f060058;
  public static final int comm_btn_play = 0x7f060059;
  public static final int comm_btn_refresh = 0x7f06005a;
  public static final int comm_btn_save = 0x7f06005b;
  public static final int comm_btn_send = 0x7f06005c;
  public static final int comm_btn_share = 0x7f06005d;
  public static final int comm_btn_snapshot = 0x7f06005e;
  public static final int comm_btn_switch_off = 0x7f06005f;
  public static final int comm_btn_switch_on = 0x7f060060;
  public static final int comm_btn_unfave = 0x7f060061;
  public static final int comm_cancel = 0x7f060062;
  public static final int comm_con_wait_camera_network_switch = 0x7f060063;
  public static final int comm_con_wait_internet_switch = 0x7f060064;
  public static final int comm_con_waiting = 0x7f060065;
  public static final int comm_confirm = 0x7f060066;
  public static final int comm_connect = 0x7f060067;
  public static final int comm_day = 0x7f060068;
  public static final int comm_file_del_done = 0x7f060069;
  public static final int comm_file_del_failed = 0x7f06006a;
  public static final int comm_hour = 0x7f06006b;
  public static final int comm_info = 0x7f06006c;
  public static final int comm_lable_refresh = 0x7f06006d;
  public static final int comm_loading = 0x7f06006e;
  public static final int comm_minute = 0x7f06006f;
  public static final int comm_month = 0x7f060070;
  public static final int comm_msg_input_cannot_blank = 0x7f060071;
  public static final int comm_msg_net_connected_fail = 0x7f060072;
  public static final int comm_msg_phone_sdcard_invail = 0x7f060073;
  public static final int comm_msg_save_failed = 0x7f060074;
  public static final int comm_msg_save_success = 0x7f060075;
  public static final int comm_msg_set_displaymode_fail = 0x7f060076;
  public static final int comm_msg_set_displaymode_success = 0x7f060077;
  public static final int comm_msg_set_failed = 0x7f060078;
  public static final int comm_msg_set_mic_off_fail = 0x7f060079;
  public static final int comm_msg_set_mic_off_success = 0x7f06007a;
  public static final int comm_msg_set_mic_on_fail = 0x7f06007b;
  public static final int comm_msg_set_mic_on_success = 0x7f06007c;
  public static final int comm_msg_set_nochange = 0x7f06007d;
  public static final int comm_msg_set_qc_fail = 0x7f06007e;
  public static final int comm_msg_set_qc_success = 0x7f06007f;
  public static final int comm_msg_set_success = 0x7f060080;
  public static final int comm_msg_set_videoandimg_fail = 0x7f060081;
  public static final int comm_msg_set_videoandimg_success = 0x7f060082;
  public static final int comm_msg_set_videoandimg_unset_fail = 0x7f060083;
  public static final int comm_msg_set_videoandimg_unset_success = 0x7f060084;
  public static final int comm_only_support_x1_tip = 0x7f060085;
  /**
   * comm_other_decice_not_connected1 (0x7f060086) and comm_other_device_not_connected (0x7f060087)
   * are two separate constants with consecutive values. Each must be referred to by its exact
   * spelling, since Java identifiers must match exactly. Referring to one where the other was
   * meant still compiles and simply selects the neighbouring entry.
   */
  public static final int comm_other_decice_not_connected1 = 0x7f060086;
  public static final int comm_other_device_not_connected = 0x7f060087;
  public static final int comm_param_exist = 0x7f0601c6;
  public static final int comm_param_save = 0x7f0601c7;
  public static final int comm_phone_sdcard_unvaliable = 0x7f0601c8;
  public static final int comm_powerful = 0x7f060088;
  public static final int comm_second = 0x7f060089;
  public static final int comm_title_choice_nums = 0x7f06008a;
  public static final int comm_unknown = 0x7f06008b;
  public static final int comm_waiting = 0x7f06008c;
  public static final int comm_weak = 0x7f06008d;
  public static final int comm_year = 0x7f06008e;
  /**
   * comment_add_ok (0x7f0601c9) sorts after comm_year (0x7f06008e) because the underscore in
   * "comm_" has a lower character code than the "e" in "comment". commit then follows at
   * 0x7f06008f, continuing directly from comm_year's value.
   */
  public static final int comment_add_ok = 0x7f0601c9;
  public static final int commit = 0x7f06008f;
  public static final int country_code_china = 0x7f060090;
  public static final int delete_video_confirm = 0x7f060091;
  public static final int dev_battery_exhausted = 0x7f060092;
  /**
   * device_empty_view_txt (0x7f0601ca) and device_empty_view_wlan (0x7f0601cb) sit between
   * device_connceting (0x7f06009e) and device_exp_wifi_permission_error (0x7f06009f). Those two
   * outer values are consecutive, so the two high entries are the only lines that interrupt an
   * otherwise unbroken run of device_ values.
   */
  public static final int device_add_fail = 0x7f060093;
  public static final int device_add_success = 0x7f060094;
  public static final int device_add_unsupport = 0x7f060095;
  public static final int device_btn_add_device = 0x7f060096;
  public static final int device_con_connect_device = 0x7f060097;
  public static final int device_con_devcice_searching = 0x7f060098;
  public static final int device_con_network_init = 0x7f060099;
  public static final int device_con_router_conf_failed = 0x7f06009a;
  public static final int device_con_router_conf_success = 0x7f06009b;
  public static final int device_con_router_confing = 0x7f06009c;
  public static final int device_conncet_failed = 0x7f06009d;
  public static final int device_connceting = 0x7f06009e;
  public static final int device_empty_view_txt = 0x7f0601ca;
  public static final int device_empty_view_wlan = 0x7f0601cb;
  public static final int device_exp_wifi_permission_error = 0x7f06009f;
  public static final int device_hint_input_password = 0x7f0600a0;
  public static final int device_msg_conncet_failed = 0x7f0600a1;
  public static final int device_msg_disconncet = 0x7f0600a2;
  public static final int device_msg_login_illegal = 0x7f0600a3;
  public static final int device_msg_login_rejectee = 0x7f0600a4;
  public static final int device_msg_noselect = 0x7f0600a5;
  public static final int device_network_conncet_failed = 0x7f0600a6;
  public static final int device_title_nearby_nofound_device = 0x7f0600a7;
  public static final int device_title_set_cover_dlg = 0x7f0600a8;
  public static final int device_update_network_busy = 0x7f0600a9;
  public static final int device_update_progress_ing = 0x7f0600aa;
  public static final int device_update_success_prompt_wait = 0x7f0600ab;
  public static final int devinfo_lable_curr_logon_info = 0x7f0600ac;
  public static final int devinfo_lable_duration_run_time = 0x7f0600ad;
  public static final int devinfo_lable_e_mail = 0x7f0600ae;
  public static final int devinfo_lable_last_logon_alarm = 0x7f0600af;
  public static final int devinfo_lable_logon_date = 0x7f0600b0;
  public static final int devinfo_lable_logon_phone_name = 0x7f0600b1;
  public static final int devinfo_lable_main_website = 0x7f0600b2;
  public static final int devinfo_lable_model = 0x7f0600b3;
  public static final int devinfo_lable_server_call = 0x7f0600b4;
  public static final int devinfo_lable_version = 0x7f0600b5;
  public static final int do_next = 0x7f0600b6;
  public static final int done = 0x7f0600b7;
  public static final int down_capture_ddp_need_v3 = 0x7f0600b8;
  public static final int down_capture_notallow_when_playback = 0x7f0600b9;
  public static final int down_capture_progress_ing = 0x7f0600ba;
  public static final int down_remote_file_failed = 0x7f0600bb;
  /**
   * The 25 names from download_btn_waiting (0x7f0600bc) to download_title_user_defined_text
   * (0x7f0600d4) form one unbroken block. Checking the arithmetic: 0xd4 - 0xbc + 1 = 0x19 = 25, so
   * each line in the block is exactly one above the line before it.
   */
  public static final int download_btn_waiting = 0x7f0600bc;
  public static final int download_con_confirm_delete_download = 0x7f0600bd;
  public static final int download_con_confirm_down_video = 0x7f0600be;
  public static final int download_con_confirm_lock_video = 0x7f0600bf;
  public static final int download_con_confirm_stop_download = 0x7f0600c0;
  public static final int download_con_confirm_unlock_video = 0x7f0600c1;
  public static final int download_label_video_end_time = 0x7f0600c2;
  public static final int download_label_video_start_time = 0x7f0600c3;
  public static final int download_msg_cancel_down_failed = 0x7f0600c4;
  public static final int download_msg_cancel_down_success = 0x7f0600c5;
  public static final int download_msg_download_error = 0x7f0600c6;
  public static final int download_msg_download_recordstop = 0x7f0600c7;
  public static final int download_msg_download_stop_fail = 0x7f0600c8;
  public static final int download_msg_download_unsuportrecord = 0x7f0600c9;
  public static final int download_msg_fiel_down_error = 0x7f0600ca;
  public static final int download_msg_video_downing_wait = 0x7f0600cb;
  public static final int download_msg_video_lock_already_down = 0x7f0600cc;
  public static final int download_msg_video_lock_down_stop_record = 0x7f0600cd;
  public static final int download_msg_video_lock_fail = 0x7f0600ce;
  public static final int download_msg_video_lock_num_limit = 0x7f0600cf;
  public static final int download_msg_video_lock_success = 0x7f0600d0;
  public static final int download_msg_video_unlock_fail = 0x7f0600d1;
  public static final int download_msg_video_unlock_success = 0x7f0600d2;
  public static final int download_title_event_text = 0x7f0600d3;
  public static final int download_title_user_defined_text = 0x7f0600d4;
  public static final int drawer_close = 0x7f0600d5;
  public static final int drawer_open = 0x7f0600d6;
  public static final int file_list_unconnected = 0x7f0600d7;
  public static final int format_when_downloading = 0x7f0600d8;
  public static final int get_vcode = 0x7f0600d9;
  public static final int hour = 0x7f0600da;
  public static final int image_lable_descr_text = 0x7f0600db;
  public static final int img_del_done = 0x7f0600dc;
  public static final int img_del_failed = 0x7f0600dd;
  public static final int just_now = 0x7f0600de;
  public static final int login = 0x7f0600df;
  public static final int main_fragment_album = 0x7f0600e0;
  public static final int main_fragment_cameras = 0x7f0600e1;
  public static final int main_fragment_contact = 0x7f0600e2;
  public static final int main_fragment_setting = 0x7f0600e3;
  public static final int main_fragment_video = 0x7f0600e4;
  public static final int main_msg_exit_back_again = 0x7f0600e5;
  public static final int min = 0x7f0600e6;
  public static final int modify_password = 0x7f0600e7;
  public static final int new_series = 0x7f0601cc;
  public static final int no_sdcard_des = 0x7f0600e8;
  public static final int not_allow_when_rec = 0x7f0600e9;
  public static final int nvt_device_other_menu = 0x7f0600ea;
  public static final int nvt_device_update_progress_ing = 0x7f0600eb;
  public static final int nvt_device_update_uploading = 0x7f0600ec;
  public static final int nvt_max_quality = 0x7f0600ed;
  public static final int nvt_setting_con_confirm_update_device = 0x7f0600ee;
  public static final int nvt_stop_rec_before_other_opt = 0x7f0600ef;
  public static final int other_user_login_this_exit = 0x7f0600f0;
  public static final int password = 0x7f0600f1;
  public static final int play_buffering = 0x7f0600f2;
  public static final int play_buffering_num = 0x7f0600f3;
  public static final int play_mode_live = 0x7f0600f4;
  public static final int playback = 0x7f0600f5;
  public static final int player_brightness = 0x7f0600f6;
  public static final int player_caching = 0x7f0600f7;
  public static final int player_live = 0x7f0600f8;
  public static final int player_play_slow = 0x7f0600f9;
  public static final int player_playback = 0x7f0600fa;
  public static final int player_playing_err = 0x7f0600fb;
  public static final int player_recycle_all = 0x7f0600fc;
  public static final int player_recycle_off = 0x7f0600fd;
  public static final int player_recycle_one = 0x7f0600fe;
  public static final int player_thumb_loading = 0x7f0600ff;
  public static final int player_title_live = 0x7f060100;
  /**
   * The six pull_to_refresh_ names take 0x7f060101 through 0x7f060106. The from_bottom variants
   * come first because "f" sorts before "p", so pull_to_refresh_from_bottom_pull_label (0x101)
   * precedes pull_to_refresh_pull_label (0x104), and the two sets of three mirror each other by
   * offset three.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f060101;
  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f060102;
  public static final int pull_to_refresh_from_bottom_release_label = 0x7f060103;
  public static final int pull_to_refresh_pull_label = 0x7f060104;
  public static final int pull_to_refresh_refreshing_label = 0x7f060105;
  public static final int pull_to_refresh_release_label = 0x7f060106;
  public static final int rec_when_downloading = 0x7f060107;
  public static final int record_disable_failed = 0x7f060108;
  public static final int record_disable_success = 0x7f060109;
  public static final int record_enable_failed = 0x7f06010a;
  public static final int record_enable_success = 0x7f06010b;
  public static final int record_warn_formating = 0x7f06010c;
  public static final int record_warn_playbacking = 0x7f06010d;
  public static final int record_warn_sd_full = 0x7f06010e;
  public static final int reg_done = 0x7f06010f;
  public static final int register = 0x7f060110;
  public static final int replay_to_pre = 0x7f0601cd;
  public static final int reset_password = 0x7f060111;
  public static final int reset_system_cfg = 0x7f060112;
  public static final int reset_system_cfg_confirm = 0x7f060113;
  public static final int reset_system_cfg_failed = 0x7f060114;
  public static final int reset_system_cfg_success = 0x7f060115;
  public static final int router_choose = 0x7f060116;
  public static final int router_pwd = 0x7f060117;
  public static final int router_user = 0x7f060118;
  /**
   * Every s3_ name is only an int that points to an entry, whatever the word "key" in names such
   * as s3_access_key or s3_secret_access_key may suggest. s3_timezone_key (0x7f0601ce) interrupts
   * the low sequence: s3_sync_time_key is 0x7f060124 and sec, two lines later, is 0x7f060125.
   */
  public static final int s3_access_key = 0x7f060119;
  public static final int s3_auth_router_cfg = 0x7f06011a;
  public static final int s3_auth_save_failed = 0x7f06011b;
  public static final int s3_auth_save_success = 0x7f06011c;
  public static final int s3_auth_saving = 0x7f06011d;
  public static final int s3_auth_storage_cfg = 0x7f06011e;
  public static final int s3_auth_time_hour_info = 0x7f06011f;
  public static final int s3_auth_time_invalid_info = 0x7f060120;
  public static final int s3_auth_time_min_info = 0x7f060121;
  public static final int s3_bucket = 0x7f060122;
  public static final int s3_secret_access_key = 0x7f060123;
  public static final int s3_sync_time_key = 0x7f060124;
  public static final int s3_timezone_key = 0x7f0601ce;
  public static final int sec = 0x7f060125;
  public static final int set_moviesize_not_allow_recording = 0x7f060126;
  /**
   * The setting_ names span 0x7f060127 through 0x7f06017d, with one exception from the high
   * sequence, setting_lable_soft_decode at 0x7f0601cf. setting_label_record_graphic_QC (0x13e)
   * sorts before setting_lable_app_general (0x13f) because "e" precedes "l". Mixed case is part of
   * the identifier, so the QC suffix must be written in capitals.
   */
  public static final int setting_btn_account_logout = 0x7f060127;
  public static final int setting_btn_camera_remote_ctrl_enable_pair = 0x7f060128;
  public static final int setting_btn_device_delete = 0x7f060129;
  public static final int setting_btn_device_update = 0x7f06012a;
  public static final int setting_btn_device_update_des = 0x7f06012b;
  public static final int setting_camera_autorecord_switch = 0x7f06012c;
  public static final int setting_camera_date_imprint_switch = 0x7f06012d;
  public static final int setting_camera_motion_det_switch = 0x7f06012e;
  public static final int setting_camera_wdr_switch = 0x7f06012f;
  public static final int setting_con_camera_remote_ctrl_pair_time = 0x7f060130;
  public static final int setting_con_confirm_delete_device = 0x7f060131;
  public static final int setting_con_confirm_logout = 0x7f060132;
  public static final int setting_con_confirm_update_device = 0x7f060133;
  public static final int setting_con_reboot_device_wait = 0x7f060134;
  public static final int setting_exp_camera_bind_phone_hint = 0x7f060135;
  public static final int setting_exp_camera_remote_ctrl_pair_1 = 0x7f060136;
  public static final int setting_exp_camera_remote_ctrl_pair_2 = 0x7f060137;
  public static final int setting_exp_device_default_explain = 0x7f060138;
  public static final int setting_exp_device_router_explain = 0x7f060139;
  public static final int setting_exp_record_time = 0x7f06013a;
  public static final int setting_hint_camera_confirm_pwd = 0x7f06013b;
  public static final int setting_hint_camera_new_name = 0x7f06013c;
  public static final int setting_hint_camera_new_pwd = 0x7f06013d;
  public static final int setting_label_record_graphic_QC = 0x7f06013e;
  public static final int setting_lable_app_general = 0x7f06013f;
  public static final int setting_lable_app_language = 0x7f060140;
  public static final int setting_lable_app_storage = 0x7f060141;
  public static final int setting_lable_app_traffic = 0x7f060142;
  public static final int setting_lable_autodown_onbg = 0x7f060143;
  public static final int setting_lable_autodown_onwifi = 0x7f060144;
  public static final int setting_lable_camera_boot_sound = 0x7f060145;
  public static final int setting_lable_camera_confirm_pwd = 0x7f060146;
  public static final int setting_lable_camera_deformity_intensity = 0x7f060147;
  public static final int setting_lable_camera_gsensor_mode = 0x7f060148;
  public static final int setting_lable_camera_name = 0x7f060149;
  public static final int setting_lable_camera_new_pwd = 0x7f06014a;
  public static final int setting_lable_camera_remote_ctrl_pair = 0x7f06014b;
  public static final int setting_lable_camera_rid_fog_intensity = 0x7f06014c;
  public static final int setting_lable_camera_video_osd = 0x7f06014d;
  public static final int setting_lable_camera_wifi_channel = 0x7f06014e;
  public static final int setting_lable_camera_wifi_channel_auto = 0x7f06014f;
  public static final int setting_lable_camera_wifi_channel_manual = 0x7f060150;
  public static final int setting_lable_camera_wifi_channel_value = 0x7f060151;
  public static final int setting_lable_device_advanced = 0x7f060152;
  public static final int setting_lable_device_autorecord = 0x7f060153;
  public static final int setting_lable_device_awss3 = 0x7f060154;
  public static final int setting_lable_device_capture_size = 0x7f060155;
  public static final int setting_lable_device_default = 0x7f060156;
  /**
   * setting_lable_device_graphic_QC (0x7f060157), setting_label_record_graphic_QC (0x7f06013e) and
   * setting_title_graphic_QC (0x7f060176) are three distinct constants. A lookup with any one of
   * them returns only its own entry, and nothing in this class links them to each other.
   */
  public static final int setting_lable_device_graphic_QC = 0x7f060157;
  public static final int setting_lable_device_img_fetch_video = 0x7f060158;
  public static final int setting_lable_device_info = 0x7f060159;
  public static final int setting_lable_device_mic_switch = 0x7f06015a;
  public static final int setting_lable_device_name = 0x7f06015b;
  public static final int setting_lable_device_password = 0x7f06015c;
  public static final int setting_lable_device_rec_time_split = 0x7f06015d;
  public static final int setting_lable_device_record_size = 0x7f06015e;
  public static final int setting_lable_device_record_split_time = 0x7f06015f;
  public static final int setting_lable_device_reset_factory = 0x7f060160;
  public static final int setting_lable_device_router = 0x7f060161;
  public static final int setting_lable_device_storage = 0x7f060162;
  public static final int setting_lable_device_tv_mode = 0x7f060163;
  public static final int setting_lable_device_video_mode = 0x7f060164;
  public static final int setting_lable_device_volume = 0x7f060165;
  public static final int setting_lable_soft_decode = 0x7f0601cf;
  public static final int setting_msg_camera_match_pair_fail = 0x7f060166;
  public static final int setting_msg_camera_match_pair_success = 0x7f060167;
  public static final int setting_msg_reboot_device_fail = 0x7f060168;
  public static final int setting_msg_switchover_wifi_fail = 0x7f060169;
  public static final int setting_msg_update_failed = 0x7f06016a;
  public static final int setting_msg_update_success = 0x7f06016b;
  public static final int setting_other_camera_confirm_pwd_error = 0x7f06016c;
  public static final int setting_other_camera_name_error = 0x7f06016d;
  public static final int setting_title_advanced = 0x7f06016e;
  public static final int setting_title_app_general = 0x7f06016f;
  public static final int setting_title_app_language = 0x7f060170;
  public static final int setting_title_app_storage = 0x7f060171;
  public static final int setting_title_app_traffic = 0x7f060172;
  public static final int setting_title_camera_authname = 0x7f060173;
  public static final int setting_title_camera_password = 0x7f060174;
  public static final int setting_title_device_info = 0x7f060175;
  public static final int setting_title_graphic_QC = 0x7f060176;
  public static final int setting_title_storage = 0x7f060177;
  public static final int setting_title_video_mode = 0x7f060178;
  public static final int setting_title_voice_adjust = 0x7f060179;
  public static final int sliderbar_lab_about = 0x7f06017a;
  public static final int sliderbar_lab_factest = 0x7f0601d0;
  public static final int sliderbar_lab_feedback = 0x7f06017b;
  public static final int sliderbar_lab_onlinehelp = 0x7f06017c;
  public static final int sliderbar_lab_setting = 0x7f06017d;
  public static final int snapshot_failed = 0x7f06017e;
  public static final int snapshot_not_allow_whenrecording = 0x7f06017f;
  public static final int snapshot_success = 0x7f060180;
  /**
   * The 34 storage_ names take one unbroken block, from storage_btn_dev_sdcard_format (0x7f060181)
   * to storage_other_unit (0x7f0601a2). Checking the arithmetic: 0x1a2 - 0x181 + 1 = 0x22 = 34,
   * and none of the lines in between belongs to the high sequence.
   */
  public static final int storage_btn_dev_sdcard_format = 0x7f060181;
  public static final int storage_con_dev_sdcard_error = 0x7f060182;
  public static final int storage_con_dev_sdcard_format_confirm = 0x7f060183;
  public static final int storage_con_dev_sdcard_format_disallow = 0x7f060184;
  public static final int storage_con_dev_sdcard_formating = 0x7f060185;
  public static final int storage_con_dev_sdcard_full = 0x7f060186;
  public static final int storage_con_dev_sdcard_full_capture = 0x7f060187;
  public static final int storage_con_dev_sdcard_full_record = 0x7f060188;
  public static final int storage_con_dev_sdcard_insert_error = 0x7f060189;
  public static final int storage_con_dev_sdcard_need_format = 0x7f06018a;
  public static final int storage_con_dev_sdcard_notfound = 0x7f06018b;
  public static final int storage_con_dev_sdcard_writer_err = 0x7f06018c;
  public static final int storage_con_dev_sdcard_writer_slow = 0x7f06018d;
  public static final int storage_con_size_camera_clean_promp = 0x7f06018e;
  public static final int storage_con_size_clean_promp = 0x7f06018f;
  public static final int storage_exp_doorsill_explain = 0x7f060190;
  public static final int storage_exp_doorsill_undersize_error = 0x7f060191;
  public static final int storage_exp_edit_doorsill_error = 0x7f060192;
  public static final int storage_lable_camera_allsize = 0x7f060193;
  public static final int storage_lable_camera_allsize_pre = 0x7f060194;
  public static final int storage_lable_camera_info_olddate = 0x7f060195;
  public static final int storage_lable_free_lable = 0x7f060196;
  public static final int storage_lable_otherapp_lable = 0x7f060197;
  public static final int storage_lable_pic_lable = 0x7f060198;
  public static final int storage_lable_pic_promp = 0x7f060199;
  public static final int storage_lable_sdcard_avaliable = 0x7f06019a;
  public static final int storage_lable_sdcard_path = 0x7f06019b;
  public static final int storage_lable_video_lable = 0x7f06019c;
  public static final int storage_lable_video_promp = 0x7f06019d;
  public static final int storage_msg_arrive_doorsill_hint = 0x7f06019e;
  public static final int storage_msg_dev_sdcard_format_fail = 0x7f06019f;
  public static final int storage_msg_dev_sdcard_format_process = 0x7f0601a0;
  public static final int storage_msg_dev_sdcard_format_success = 0x7f0601a1;
  public static final int storage_other_unit = 0x7f0601a2;
  /**
   * The three svr_ names are 0x7f0601d1 to 0x7f0601d3. The text_ lines that follow hop between the
   * two sequences: text_no_cut_video is 0x1d4, text_no_device is 0x1a3, text_no_event_file is
   * 0x1d5 and text_no_song_down is 0x1a4. Reading a value from a neighbouring line therefore says
   * nothing reliable about a field.
   */
  public static final int svr_network_err = 0x7f0601d1;
  public static final int svr_sync_max_img = 0x7f0601d2;
  public static final int svr_sync_to = 0x7f0601d3;
  public static final int text_no_cut_video = 0x7f0601d4;
  public static final int text_no_device = 0x7f0601a3;
  public static final int text_no_event_file = 0x7f0601d5;
  public static final int text_no_song_down = 0x7f0601a4;
  public static final int text_not_allow_cut_video = 0x7f0601d6;
  public static final int text_say_something = 0x7f0601d7;
  public static final int timezone = 0x7f0601d8;
  public static final int title_ac_signin = 0x7f0601a5;
  public static final int unsupport_now = 0x7f0601a6;
  public static final int update_device_no_sd = 0x7f0601a7;
  public static final int update_verion_des = 0x7f0601a8;
  public static final int update_verion_filesize = 0x7f0601a9;
  public static final int update_verion_status = 0x7f0601aa;
  public static final int update_verion_type = 0x7f0601ab;
  /**
   * update_warn_mp4 (0x7f0601d9) and the seven upload_ names (0x7f0601da to 0x7f0601e0) form a
   * consecutive high block of eight values. Directly above it, update_verion_type is 0x7f0601ab,
   * so the low sequence resumes only at user_exp_nick_name with 0x7f0601ac.
   */
  public static final int update_warn_mp4 = 0x7f0601d9;
  public static final int upload_failed = 0x7f0601da;
  public static final int upload_hit_des = 0x7f0601db;
  public static final int upload_hit_title = 0x7f0601dc;
  public static final int upload_icon_name_square = 0x7f0601dd;
  public static final int upload_p_success = 0x7f0601de;
  public static final int upload_progress = 0x7f0601df;
  public static final int upload_success = 0x7f0601e0;
  /**
   * The user_ names interleave again. user_exp_nick_name is 0x7f0601ac, user_feedback_failed
   * through user_info_signature are 0x7f0601e1 to 0x7f0601ee, and user_lab_unknown_user drops back
   * to 0x7f0601ad, exactly one above user_exp_nick_name, even though fourteen lines separate them.
   */
  public static final int user_exp_nick_name = 0x7f0601ac;
  public static final int user_feedback_failed = 0x7f0601e1;
  public static final int user_feedback_ok = 0x7f0601e2;
  public static final int user_feedback_submitting = 0x7f0601e3;
  public static final int user_head_choose = 0x7f0601e4;
  public static final int user_head_photo = 0x7f0601e5;
  public static final int user_info_avator = 0x7f0601e6;
  public static final int user_info_gender = 0x7f0601e7;
  public static final int user_info_loc = 0x7f0601e8;
  public static final int user_info_name = 0x7f0601e9;
  public static final int user_info_name_hint = 0x7f0601ea;
  public static final int user_info_nick = 0x7f0601eb;
  public static final int user_info_shared = 0x7f0601ec;
  public static final int user_info_shared_no = 0x7f0601ed;
  public static final int user_info_signature = 0x7f0601ee;
  public static final int user_lab_unknown_user = 0x7f0601ad;
  public static final int user_logout = 0x7f0601ef;
  public static final int user_need_logon = 0x7f0601f0;
  public static final int user_sex_female = 0x7f0601f1;
  public static final int user_sex_male = 0x7f0601f2;
  public static final int user_sex_unknow = 0x7f0601f3;
  public static final int user_title_set_avatar = 0x7f0601ae;
  public static final int user_title_set_location = 0x7f0601af;
  public static final int user_title_set_nick_name = 0x7f0601b0;
  public static final int user_title_set_sex = 0x7f0601b1;
  public static final int user_title_set_signature = 0x7f0601f4;
  /**
   * The four uuid_ names are 0x7f0601f5 to 0x7f0601f8. volume_hint on the following line drops to
   * 0x7f0601b2, and the low sequence then climbs through widget_lable_device_voice and the wifi_
   * names to wifi_set_restart at 0x7f0601b7. That value is one less than account_hornor_normal's
   * 0x7f0601b8, so the two sequences meet with no gap.
   */
  public static final int uuid_fetch_failed = 0x7f0601f5;
  public static final int uuid_fetch_ok = 0x7f0601f6;
  public static final int uuid_num_invalid = 0x7f0601f7;
  public static final int uuid_test_rst = 0x7f0601f8;
  public static final int volume_hint = 0x7f0601b2;
  public static final int widget_lable_device_voice = 0x7f0601b3;
  public static final int wifi_connetected = 0x7f0601b4;
  public static final int wifi_pwd_error = 0x7f0601b5;
  public static final int wifi_pwd_noblank = 0x7f0601b6;
  public static final int wifi_set_restart = 0x7f0601b7;
  /**
   * x is 0x7f0601f9 and y is 0x7f0601fa, which is the highest value among all the fields (entry
   * 0x1fa, or 506). Both continue the high sequence directly after uuid_test_rst at 0x7f0601f8.
   */
  public static final int x = 0x7f0601f9;
  public static final int y = 0x7f0601fa;

  /**
   * The public no-argument constructor has an empty body, and instances carry no data, since every
   * field is static. Reading a constant never requires an object; the class name with the field
   * name is enough.
   */
  public R$string() {
  }
}
