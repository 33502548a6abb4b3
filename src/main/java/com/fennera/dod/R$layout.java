/*
 * Binds each layout resource of the app to its integer ID, so code can pass names such as
 * R$layout.activity_main to Android calls that take a layout ID, for example
 * Activity.setContentView or LayoutInflater.inflate. Each value has the platform's resource ID
 * form 0xPPTTEEEE. The package byte is 0x7f and the type byte 0x03 is shared by every field here,
 * leaving a 16-bit entry index. The indexes start at 0 and rise by one in the order the fields are
 * listed. The class holds no state and no methods, and its fields are read statically.
 */
package com.fennera.dod;

/**
 * Holds only static final int fields with constant initializers, so javac copies each value into
 * every class that reads it. A class compiled against old values keeps them until it is
 * recompiled, so a renumbered entry has to be rebuilt together with all of its readers.
 */
public final class R$layout {
		/**
		 * Entry index 0, since the low 16 bits are 0x0000. An ID is 0x7f000000 | (0x03 << 16) |
		 * index, so index 0 gives 0x7f030000.
		 */
		public static final int abc_action_bar_decor = 0x7f030000;
		public static final int abc_action_bar_decor_include = 0x7f030001;
		public static final int abc_action_bar_decor_overlay = 0x7f030002;
		public static final int abc_action_bar_home = 0x7f030003;
		public static final int abc_action_bar_tab = 0x7f030004;
		public static final int abc_action_bar_tabbar = 0x7f030005;
		public static final int abc_action_bar_title_item = 0x7f030006;
		public static final int abc_action_bar_view_list_nav_layout = 0x7f030007;
		public static final int abc_action_menu_item_layout = 0x7f030008;
		public static final int abc_action_menu_layout = 0x7f030009;
		public static final int abc_action_mode_bar = 0x7f03000a;
		public static final int abc_action_mode_close_item = 0x7f03000b;
		public static final int abc_activity_chooser_view = 0x7f03000c;
		public static final int abc_activity_chooser_view_include = 0x7f03000d;
		public static final int abc_activity_chooser_view_list_item = 0x7f03000e;
		public static final int abc_expanded_menu_layout = 0x7f03000f;
		public static final int abc_list_menu_item_checkbox = 0x7f030010;
		public static final int abc_list_menu_item_icon = 0x7f030011;
		public static final int abc_list_menu_item_layout = 0x7f030012;
		public static final int abc_list_menu_item_radio = 0x7f030013;
		public static final int abc_popup_menu_item_layout = 0x7f030014;
		public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
		/**
		 * abc_search_view is the 23rd field and carries index 0x16 = 22, which is its zero-based
		 * position; the abc_ names cover indexes 0 through 22.
		 */
		public static final int abc_search_view = 0x7f030016;
		/**
		 * Indexes continue at 0x17 with no gap between the abc_ names and the account_ names, so
		 * adding or removing a name earlier in the list would shift every value after it.
		 */
		public static final int account_fragment_nick_name_layout = 0x7f030017;
		public static final int account_fragment_signature_layout = 0x7f030018;
		public static final int account_info = 0x7f030019;
		public static final int account_logon = 0x7f03001a;
		public static final int account_showavator = 0x7f03001b;
		public static final int account_sign_reset = 0x7f03001c;
		public static final int account_signup = 0x7f03001d;
		public static final int account_verify = 0x7f03001e;
		public static final int activity_main = 0x7f03001f;
		public static final int album_activity_thumb_preview_layout = 0x7f030020;
		public static final int album_file_bottommenu_layout = 0x7f030021;
		public static final int album_folder_bottommenu_layout = 0x7f030022;
		public static final int album_fragment_modes_layout = 0x7f030023;
		public static final int album_griditem_file_layout = 0x7f030024;
		public static final int album_griditem_folder_layout = 0x7f030025;
		public static final int album_handler_photo_grid = 0x7f030026;
		public static final int aws_s3_activity_layout = 0x7f030027;
		public static final int comm_listview_layout = 0x7f030028;
		public static final int comm_spinner_simple_item = 0x7f030029;
		public static final int dev_unconnect_layout = 0x7f03002a;
		public static final int device_activity_password_reinput_layout = 0x7f03002b;
		public static final int device_activity_search_layout = 0x7f03002c;
		public static final int device_fragment_camera_layout = 0x7f03002d;
		public static final int device_listitem_already_addexist = 0x7f03002e;
		public static final int device_listitem_search_line = 0x7f03002f;
		public static final int devinfo_activity_layout = 0x7f030030;
		public static final int devinfo_listitem_logon_head = 0x7f030031;
		public static final int devinfo_listitem_logon_normal = 0x7f030032;
		/**
		 * dialog_progress_bar is 0x7f030033, index 51. Callers should use the field name rather
		 * than the number, because the number depends on how many names come before it.
		 */
		public static final int dialog_progress_bar = 0x7f030033;
		public static final int download_activity_preview_layout = 0x7f030034;
		public static final int download_file_bottommenu_layout = 0x7f030035;
		public static final int download_listitem_file_load = 0x7f030036;
		public static final int download_listitem_lock_video = 0x7f030037;
		public static final int download_tab_user_defined = 0x7f030038;
		public static final int emojicon_fragment_activity = 0x7f030039;
		public static final int emojicon_grid = 0x7f03003a;
		public static final int emojicon_item = 0x7f03003b;
		public static final int emojicons = 0x7f03003c;
		public static final int fac_activity_uuid_fetch_layout = 0x7f03003d;
		public static final int face_fragment = 0x7f03003e;
		public static final int faces_board = 0x7f03003f;
		public static final int fragment_collection_object = 0x7f030040;
		public static final int fragment_emoj = 0x7f030041;
		public static final int graphic_level_line = 0x7f030042;
		public static final int image_activity_pager_layout = 0x7f030043;
		public static final int image_listitem_pager_image = 0x7f030044;
		public static final int info_dialog_two_btn = 0x7f030045;
		public static final int language_choice_line = 0x7f030046;
		/**
		 * nvt_player_frag_live_osd (index 0x47) and player_frag_live_osd (index 0x52) are separate
		 * resources with separate IDs; the shared suffix does not make them interchangeable when
		 * passed to an inflater.
		 */
		public static final int nvt_player_frag_live_osd = 0x7f030047;
		public static final int paiu_activity_detail = 0x7f030048;
		public static final int paiu_activity_detail_list_head = 0x7f030049;
		public static final int paiu_activity_detail_vp_img = 0x7f03004a;
		public static final int paiu_activity_list = 0x7f03004b;
		public static final int paiu_comment_list_item = 0x7f03004c;
		public static final int paiu_listview_content_item = 0x7f03004d;
		public static final int paiu_listview_viewflow = 0x7f03004e;
		public static final int paiu_listview_viewflow_item = 0x7f03004f;
		public static final int perfe_activity_config_layout = 0x7f030050;
		public static final int player_activity_layout = 0x7f030051;
		public static final int player_frag_live_osd = 0x7f030052;
		public static final int player_frag_local_osd = 0x7f030053;
		public static final int player_sub_menu_line = 0x7f030054;
		public static final int pull_to_refresh_header_horizontal = 0x7f030055;
		public static final int pull_to_refresh_header_vertical = 0x7f030056;
		public static final int router_activity_conf_layout = 0x7f030057;
		public static final int router_listitem_search_line = 0x7f030058;
		public static final int setting_activity_camera_layout = 0x7f030059;
		public static final int setting_activity_camera_nvt_layout = 0x7f03005a;
		public static final int setting_fragment_app_general_layout = 0x7f03005b;
		public static final int setting_fragment_app_language_layout = 0x7f03005c;
		public static final int setting_fragment_app_storage_layout = 0x7f03005d;
		public static final int setting_fragment_device_account_layout = 0x7f03005e;
		public static final int setting_fragment_device_advanced_layout = 0x7f03005f;
		public static final int setting_fragment_device_nvt_advanced_layout = 0x7f030060;
		public static final int setting_fragment_device_nvt_parameters_layout = 0x7f030061;
		public static final int setting_fragment_device_parameters_layout = 0x7f030062;
		public static final int setting_fragment_device_storage_layout = 0x7f030063;
		public static final int silde_activity_about_layout = 0x7f030064;
		public static final int slide_activity_feedback_layout = 0x7f030065;
		public static final int slide_activity_setting_layout = 0x7f030066;
		public static final int slider_menu = 0x7f030067;
		public static final int splash_activity_layout = 0x7f030068;
		public static final int storage_upload_edit = 0x7f030069;
		public static final int storage_upload_item = 0x7f03006a;
		/**
		 * support_simple_spinner_dropdown_item keeps its place in listing order among the s- names
		 * at index 0x6b = 107, even though it shares none of their prefixes, so the prefix groups
		 * are not separate numbering blocks.
		 */
		public static final int support_simple_spinner_dropdown_item = 0x7f03006b;
		public static final int update_warn_activity_layout = 0x7f03006c;
		public static final int version_update_list_line = 0x7f03006d;
		public static final int web_activity_layout = 0x7f03006e;
		/**
		 * widget_dialog_view_0bt, _1bt and _2bt take the consecutive indexes 0x6f, 0x70 and 0x71;
		 * each is its own resource with its own ID.
		 */
		public static final int widget_dialog_view_0bt = 0x7f03006f;
		public static final int widget_dialog_view_1bt = 0x7f030070;
		public static final int widget_dialog_view_2bt = 0x7f030071;
		public static final int widget_dialog_waiting_cancel = 0x7f030072;
		public static final int widget_dialog_waiting_dlg = 0x7f030073;
		public static final int widget_listitem_menu_view = 0x7f030074;
		public static final int widget_listview_menu = 0x7f030075;
		public static final int widget_menu_action_provider = 0x7f030076;
		public static final int widget_switch_preference = 0x7f030077;
		public static final int widget_switch_preference_widget_switch = 0x7f030078;
		public static final int widget_video_edit_seekbar = 0x7f030079;
		public static final int widget_voice_seekbar = 0x7f03007a;
		/**
		 * Last entry, index 0x7b = 123, so the class defines 124 layout IDs with indexes 0 through
		 * 123, each used once.
		 */
		public static final int xy_chart = 0x7f03007b;
	}
