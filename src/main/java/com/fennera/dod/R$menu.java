/*
 * Binds eight menu resources to IDs for calls such as MenuInflater.inflate; all share package byte
 * 0x7f and type byte 0x0e, with indexes 0 to 7 in listing order.
 */
package com.fennera.dod;

public final class R$menu {
		public static final int comm_select_opt_menu = 0x7f0e0000;
		public static final int device_action_add_camera = 0x7f0e0001;
		public static final int feedback_send_menu = 0x7f0e0002;
		public static final int menu_refresh = 0x7f0e0003;
		public static final int menu_save = 0x7f0e0004;
		public static final int menu_share_imgs_del = 0x7f0e0005;
		public static final int menu_signin = 0x7f0e0006;
		public static final int res_upload_send = 0x7f0e0007;
	}
