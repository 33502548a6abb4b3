/*
 * Binds each style and theme resource of the app to its integer ID, so code can pass names such as
 * R$style.AppTheme to Android calls that take a style ID, for example Context.setTheme. Every
 * value uses package byte 0x7f and type byte 0x0b, followed by a 16-bit entry index. Unlike the
 * layout IDs, these indexes do not follow the listing. 66 entries scattered through the list hold
 * indexes 0x00 to 0x41, and the other 123 rise by one in listing order from 0x42 to 0xbc. The
 * class has no state or methods, and its fields are read statically.
 */
package com.fennera.dod;

/**
 * Holds only compile-time int constants, which javac inlines into the classes that read them, so
 * changing a value here without recompiling those classes leaves them with the old ID. Because the
 * indexes are not positional, an ID cannot be worked out from a field's place in the list.
 */
public final class R$style {
		/**
		 * This is the first field, but its index is 0x42 = 66. It opens the ascending run, because
		 * indexes 0 through 65 belong to the out-of-order entries further down.
		 */
		public static final int ActionBar = 0x7f0b0042;
		public static final int ActionBar_Accounts = 0x7f0b0043;
		public static final int ActionBar_DevInfo = 0x7f0b0044;
		public static final int ActionBar_Home = 0x7f0b0045;
		public static final int ActionBar_Overlay = 0x7f0b0046;
		/**
		 * ActionBar_Solid_White sits between the entries at 0x46 and 0x47 in the list yet holds
		 * 0x09, one of the low indexes. The run resumes at 0x47 on the next line, so the low
		 * entries take no numbers from the ascending run.
		 */
		public static final int ActionBar_Solid_White = 0x7f0b0009;
		public static final int ActionBar_TabText = 0x7f0b0047;
		public static final int ActionBar_TitleText = 0x7f0b0048;
		public static final int ActionBar_Transparent_White = 0x7f0b000a;
		public static final int ActionBar_Warn = 0x7f0b0049;
		public static final int ActionBarTabBar = 0x7f0b004a;
		public static final int ActionBarTabStyle_White = 0x7f0b004b;
		public static final int ActionBarTabTextStyle_White = 0x7f0b004c;
		public static final int ActionButton_CloseMode_White = 0x7f0b004d;
		public static final int AnimFade = 0x7f0b004e;
		/**
		 * AppBaseTheme holds index 0x0000, while AppTheme on the next line holds 0x4f. Adjacent
		 * names can be far apart in value, so one ID can never be inferred from a neighbour's.
		 */
		public static final int AppBaseTheme = 0x7f0b0000;
		public static final int AppTheme = 0x7f0b004f;
		public static final int ChattingUISplit = 0x7f0b0050;
		public static final int CropButton = 0x7f0b0051;
		public static final int DropDownListView_White = 0x7f0b0052;
		public static final int DropDownNav_White = 0x7f0b0053;
		public static final int Font_chart_des = 0x7f0b0054;
		public static final int Font_res_des = 0x7f0b0055;
		public static final int Font_setting_left = 0x7f0b0056;
		public static final int Font_setting_right = 0x7f0b0057;
		/**
		 * FullscreenActionBarStyle and FullscreenTheme take the low indexes 0x01 and 0x02, right
		 * after AppBaseTheme's 0x00, whereas HoloEditStyle below them continues the ascending run
		 * at 0x58.
		 */
		public static final int FullscreenActionBarStyle = 0x7f0b0001;
		public static final int FullscreenTheme = 0x7f0b0002;
		public static final int HoloEditStyle = 0x7f0b0058;
		public static final int NPWidget = 0x7f0b0059;
		public static final int NPWidget_NumberPicker = 0x7f0b005a;
		public static final int NoParent = 0x7f0b005b;
		public static final int PopupMenu_White = 0x7f0b005c;
		public static final int Preference_SwitchPreference = 0x7f0b005d;
		public static final int ProgressBar_White = 0x7f0b005e;
		public static final int RightSlidestyle = 0x7f0b005f;
		/**
		 * TextAppearance_AppCompat_Base_CompactMenu_Dialog has Base in its name but index 0x60
		 * from the ascending run, while TextAppearance_AppCompat_Base_SearchResult_Subtitle two
		 * lines down has the low index 0x0b. A name segment does not decide which range an entry
		 * falls in.
		 */
		public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 0x7f0b0060;
		public static final int TextAppearance_AppCompat_Base_SearchResult = 0x7f0b0061;
		public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 0x7f0b000b;
		public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 0x7f0b000c;
		public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 0x7f0b000d;
		public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 0x7f0b000e;
		public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 0x7f0b0062;
		public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 0x7f0b000f;
		public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 0x7f0b0010;
		public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 0x7f0b0011;
		public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 0x7f0b0012;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0b0063;
		public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0b0064;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0b0065;
		public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0b0066;
		public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0b0067;
		public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0b0068;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0b0069;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0b006a;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0b006b;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0b006c;
		public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0b006d;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0b006e;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0b006f;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0b0070;
		public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0b0071;
		/**
		 * The nine TextAppearance_AppCompat_Widget_Base_ ActionBar and ActionMode entries hold the
		 * consecutive low indexes 0x13 to 0x1b, while their non-Base counterparts above hold 0x69
		 * to 0x71.
		 */
		public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 0x7f0b0013;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 0x7f0b0014;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 0x7f0b0015;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 0x7f0b0016;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 0x7f0b0017;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 0x7f0b0018;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 0x7f0b0019;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 0x7f0b001a;
		public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 0x7f0b001b;
		public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 0x7f0b0072;
		public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0b0073;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0b0074;
		public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0b0075;
		public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 0x7f0b0076;
		public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0b0077;
		/**
		 * Theme_AppCompat through Theme_AppCompat_Light_DarkActionBar take the ascending indexes
		 * 0x78 to 0x7e. Theme_Base then breaks the run at 0x03, ahead of the Theme_Base_AppCompat
		 * entries at 0x1c to 0x1e.
		 */
		public static final int Theme_AppCompat = 0x7f0b0078;
		public static final int Theme_AppCompat_Base_CompactMenu = 0x7f0b0079;
		public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 0x7f0b007a;
		public static final int Theme_AppCompat_CompactMenu = 0x7f0b007b;
		public static final int Theme_AppCompat_CompactMenu_Dialog = 0x7f0b007c;
		public static final int Theme_AppCompat_Light = 0x7f0b007d;
		public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0b007e;
		public static final int Theme_Base = 0x7f0b0003;
		public static final int Theme_Base_AppCompat = 0x7f0b001c;
		public static final int Theme_Base_AppCompat_Light = 0x7f0b001d;
		public static final int Theme_Base_AppCompat_Light_DarkActionBar = 0x7f0b001e;
		public static final int Theme_Base_Light = 0x7f0b0004;
		/**
		 * The eight Theme_VY_ entries occupy the contiguous indexes 0x7f to 0x86, which are IDs
		 * 0x7f0b007f to 0x7f0b0086. The first of them has index 0x7f only because it is entry 127
		 * in the count; the match with the package byte has no other meaning.
		 */
		public static final int Theme_VY_Accounts = 0x7f0b007f;
		public static final int Theme_VY_DevInfo = 0x7f0b0080;
		public static final int Theme_VY_FullScreen = 0x7f0b0081;
		public static final int Theme_VY_Home = 0x7f0b0082;
		public static final int Theme_VY_Overlay = 0x7f0b0083;
		public static final int Theme_VY_Transparent = 0x7f0b0084;
		public static final int Theme_VY_Warn = 0x7f0b0085;
		public static final int Theme_VY_White = 0x7f0b0086;
		/**
		 * Theme_White and Theme_White_Widget hold the low indexes 0x1f and 0x20, just below the
		 * Widget_AppCompat_Base_ entries that start at 0x21.
		 */
		public static final int Theme_White = 0x7f0b001f;
		public static final int Theme_White_Widget = 0x7f0b0020;
		public static final int Widget_AppCompat_ActionBar = 0x7f0b0087;
		public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0b0088;
		public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0b0089;
		public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0b008a;
		public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0b008b;
		public static final int Widget_AppCompat_ActionButton = 0x7f0b008c;
		public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0b008d;
		public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0b008e;
		public static final int Widget_AppCompat_ActionMode = 0x7f0b008f;
		public static final int Widget_AppCompat_ActivityChooserView = 0x7f0b0090;
		public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0b0091;
		public static final int Widget_AppCompat_Base_ActionBar = 0x7f0b0021;
		public static final int Widget_AppCompat_Base_ActionBar_Solid = 0x7f0b0022;
		public static final int Widget_AppCompat_Base_ActionBar_TabBar = 0x7f0b0023;
		public static final int Widget_AppCompat_Base_ActionBar_TabText = 0x7f0b0024;
		public static final int Widget_AppCompat_Base_ActionBar_TabView = 0x7f0b0025;
		public static final int Widget_AppCompat_Base_ActionButton = 0x7f0b0026;
		public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 0x7f0b0027;
		public static final int Widget_AppCompat_Base_ActionButton_Overflow = 0x7f0b0028;
		/**
		 * Widget_AppCompat_Base_ActionMode holds 0x92, breaking the low run of its neighbours
		 * Base_ActionButton_Overflow at 0x28 and Base_ActivityChooserView at 0x29. In the same
		 * way, Widget_AppCompat_Base_AutoCompleteTextView two lines down is 0x05.
		 */
		public static final int Widget_AppCompat_Base_ActionMode = 0x7f0b0092;
		public static final int Widget_AppCompat_Base_ActivityChooserView = 0x7f0b0029;
		public static final int Widget_AppCompat_Base_AutoCompleteTextView = 0x7f0b0005;
		public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 0x7f0b002a;
		public static final int Widget_AppCompat_Base_ListPopupWindow = 0x7f0b002b;
		public static final int Widget_AppCompat_Base_ListView_DropDown = 0x7f0b002c;
		public static final int Widget_AppCompat_Base_ListView_Menu = 0x7f0b002d;
		public static final int Widget_AppCompat_Base_PopupMenu = 0x7f0b002e;
		/**
		 * The two Widget_AppCompat_Base_ProgressBar entries hold 0x06 and 0x07, while the non-Base
		 * Widget_AppCompat_ProgressBar pair further down holds 0xad and 0xae.
		 */
		public static final int Widget_AppCompat_Base_ProgressBar = 0x7f0b0006;
		public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 0x7f0b0007;
		public static final int Widget_AppCompat_Base_Spinner = 0x7f0b002f;
		public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0b0093;
		public static final int Widget_AppCompat_Light_ActionBar = 0x7f0b0094;
		public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0b0095;
		public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0b0096;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0b0097;
		public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0b0098;
		public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0b0099;
		public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0b009a;
		public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0b009b;
		public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0b009c;
		public static final int Widget_AppCompat_Light_ActionButton = 0x7f0b009d;
		public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0b009e;
		public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0b009f;
		public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0b00a0;
		public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0b00a1;
		public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0b00a2;
		/**
		 * The Widget_AppCompat_Light_Base_ group fills 0x30 to 0x41 in listing order, apart from
		 * ActivityChooserView at 0xa3 and AutoCompleteTextView at 0x08.
		 */
		public static final int Widget_AppCompat_Light_Base_ActionBar = 0x7f0b0030;
		public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 0x7f0b0031;
		public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 0x7f0b0032;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 0x7f0b0033;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 0x7f0b0034;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 0x7f0b0035;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 0x7f0b0036;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 0x7f0b0037;
		public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 0x7f0b0038;
		public static final int Widget_AppCompat_Light_Base_ActionButton = 0x7f0b0039;
		public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 0x7f0b003a;
		public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 0x7f0b003b;
		public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 0x7f0b003c;
		public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 0x7f0b00a3;
		public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 0x7f0b0008;
		public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 0x7f0b003d;
		public static final int Widget_AppCompat_Light_Base_ListPopupWindow = 0x7f0b003e;
		public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 0x7f0b003f;
		public static final int Widget_AppCompat_Light_Base_PopupMenu = 0x7f0b0040;
		/**
		 * Widget_AppCompat_Light_Base_Spinner holds 0x41, the highest low index. The next field
		 * returns to the ascending run at 0xa4, one past Light_Base_ActivityChooserView's 0xa3.
		 */
		public static final int Widget_AppCompat_Light_Base_Spinner = 0x7f0b0041;
		public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0b00a4;
		public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0b00a5;
		public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0b00a6;
		public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0b00a7;
		public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0b00a8;
		public static final int Widget_AppCompat_ListPopupWindow = 0x7f0b00a9;
		public static final int Widget_AppCompat_ListView_DropDown = 0x7f0b00aa;
		public static final int Widget_AppCompat_ListView_Menu = 0x7f0b00ab;
		public static final int Widget_AppCompat_PopupMenu = 0x7f0b00ac;
		public static final int Widget_AppCompat_ProgressBar = 0x7f0b00ad;
		public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0b00ae;
		public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0b00af;
		public static final int Widget_Holo_CompoundButton_Switch = 0x7f0b00b0;
		public static final int Widget_Holo_Light_CompoundButton_Switch = 0x7f0b00b1;
		/**
		 * bottomstyle and the other lowercase names come after every capitalized name in the
		 * listing and continue the ascending run at 0xb2.
		 */
		public static final int bottomstyle = 0x7f0b00b2;
		public static final int orange_btn_text = 0x7f0b00b3;
		public static final int reset_btn_text = 0x7f0b00b4;
		public static final int setting_item_flat = 0x7f0b00b5;
		public static final int setting_item_topflat = 0x7f0b00b6;
		public static final int setting_list_flat = 0x7f0b00b7;
		public static final int simple_progressbar_rotate = 0x7f0b00b8;
		public static final int video_duration = 0x7f0b00b9;
		public static final int widget_dialog_bottom_style = 0x7f0b00ba;
		public static final int widget_dialog_style = 0x7f0b00bb;
		/**
		 * Last field, index 0xbc = 188. The low range 0x00–0x41 is used once each and the run
		 * covers 0x42–0xbc, so the 189 fields map to 189 distinct IDs.
		 */
		public static final int widget_switch_font = 0x7f0b00bc;
	}
