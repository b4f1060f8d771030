package com.miderex.downloadplay;

/**
 * Automatically-generated file. Do not modify!
 */
public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int alpha1=0x7f040001;
        public static final int blink=0x7f040002;
        public static final int crossone=0x7f040003;
        public static final int crosstwo=0x7f040004;
        public static final int lefttoright=0x7f040005;
        public static final int lefttorightsimple=0x7f040006;
        public static final int rignttoleft=0x7f040007;
        public static final int rignttoleftsimple=0x7f040008;
        public static final int translate=0x7f040009;
        public static final int translate1=0x7f04000a;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int PageBG=0x7f050004;
        public static final int black=0x7f050001;
        public static final int circle_border=0x7f050005;
        public static final int common_action_bar_splitter=0x7f050014;
        public static final int common_signin_btn_dark_text_default=0x7f05000b;
        public static final int common_signin_btn_dark_text_disabled=0x7f05000d;
        public static final int common_signin_btn_dark_text_focused=0x7f05000e;
        public static final int common_signin_btn_dark_text_pressed=0x7f05000c;
        public static final int common_signin_btn_default_background=0x7f050013;
        public static final int common_signin_btn_light_text_default=0x7f05000f;
        public static final int common_signin_btn_light_text_disabled=0x7f050011;
        public static final int common_signin_btn_light_text_focused=0x7f050012;
        public static final int common_signin_btn_light_text_pressed=0x7f050010;
        public static final int lightgrey=0x7f050003;
        public static final int list_subitem_deselect=0x7f050009;
        public static final int list_subitem_select=0x7f05000a;
        public static final int purpal=0x7f050002;
        public static final int seekbar_bg=0x7f050006;
        public static final int seekbar_progress=0x7f050007;
        public static final int seekbar_sec_progress=0x7f050008;
        public static final int white=0x7f050000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int delete_icon=0x7f020000;
        public static final int end=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int icon_favorites_off=0x7f020003;
        public static final int icon_favorites_on=0x7f020004;
        public static final int image_bg=0x7f020005;
        public static final int mp3_icon=0x7f020006;
        public static final int next=0x7f020007;
        public static final int next_selected=0x7f020008;
        public static final int next_selector=0x7f020009;
        public static final int notification1=0x7f02000a;
        public static final int notification10=0x7f02000b;
        public static final int notification11=0x7f02000c;
        public static final int notification12=0x7f02000d;
        public static final int notification13=0x7f02000e;
        public static final int notification14=0x7f02000f;
        public static final int notification15=0x7f020010;
        public static final int notification16=0x7f020011;
        public static final int notification17=0x7f020012;
        public static final int notification18=0x7f020013;
        public static final int notification19=0x7f020014;
        public static final int notification2=0x7f020015;
        public static final int notification20=0x7f020016;
        public static final int notification3=0x7f020017;
        public static final int notification4=0x7f020018;
        public static final int notification5=0x7f020019;
        public static final int notification6=0x7f02001a;
        public static final int notification7=0x7f02001b;
        public static final int notification8=0x7f02001c;
        public static final int notification9=0x7f02001d;
        public static final int option_deselect=0x7f02001e;
        public static final int option_select=0x7f02001f;
        public static final int pause=0x7f020020;
        public static final int play=0x7f020021;
        public static final int playerbg=0x7f020022;
        public static final int playoption_selector=0x7f020023;
        public static final int previous=0x7f020024;
        public static final int previous_selected=0x7f020025;
        public static final int previous_selector=0x7f020026;
        public static final int progress=0x7f020027;
        public static final int rand=0x7f020028;
        public static final int search_btn=0x7f020029;
        public static final int searchbg=0x7f02002a;
        public static final int splash=0x7f02002b;
        public static final int thumb=0x7f02002c;
    }
    public static final class id {
        public static final int ButtonTestPlayPause=0x7f070019;
        public static final int SeekBarTestPlay=0x7f070013;
        public static final int action_end=0x7f070028;
        public static final int action_gotoOffline=0x7f07002f;
        public static final int action_gotoOnline=0x7f070029;
        public static final int button_search=0x7f07000c;
        public static final int editText_search=0x7f07000b;
        public static final int el=0x7f07000d;
        public static final int favorite=0x7f070020;
        public static final int feedback=0x7f07002a;
        public static final int help=0x7f07002d;
        public static final int hybrid=0x7f070004;
        public static final int imageView_next=0x7f07001a;
        public static final int imageView_previous=0x7f070017;
        public static final int linear_bottom=0x7f07000a;
        public static final int linear_favorite=0x7f07000e;
        public static final int linear_now=0x7f070010;
        public static final int linear_search=0x7f070009;
        public static final int linear_tab=0x7f070005;
        public static final int list_favorite=0x7f07000f;
        public static final int list_image=0x7f07001e;
        public static final int list_now=0x7f070011;
        public static final int menu_item_share=0x7f07002e;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int progressBar1=0x7f070018;
        public static final int progressBar2=0x7f07001b;
        public static final int relative_detail=0x7f07001c;
        public static final int relative_listrow_playing=0x7f070027;
        public static final int relative_progress=0x7f070012;
        public static final int satellite=0x7f070002;
        public static final int suggestion=0x7f07002b;
        public static final int tell_friends=0x7f07002c;
        public static final int terrain=0x7f070003;
        public static final int textView_addtoqueue=0x7f070024;
        public static final int textView_currentDuration=0x7f070014;
        public static final int textView_download=0x7f070025;
        public static final int textView_play=0x7f070023;
        public static final int textView_size=0x7f070021;
        public static final int textView_songname=0x7f070016;
        public static final int textView_time=0x7f070022;
        public static final int textView_totalDuration=0x7f070015;
        public static final int textview_favorite=0x7f070007;
        public static final int textview_now=0x7f070008;
        public static final int textview_search=0x7f070006;
        public static final int thumbnail=0x7f07001d;
        public static final int title=0x7f07001f;
        public static final int view1=0x7f070026;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_tab_host=0x7f030000;
        public static final int activity_tab_host_off=0x7f030001;
        public static final int list_row=0x7f030002;
        public static final int list_row_off=0x7f030003;
        public static final int list_row_playing=0x7f030004;
        public static final int loading_list=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
        public static final int main_activity_actions=0x7f0b0001;
        public static final int playermenu=0x7f0b0002;
    }
    public static final class string {
        public static final int action_settings=0x7f080002;
        public static final int app_name=0x7f080000;
        public static final int drawer_close=0x7f080004;
        public static final int drawer_open=0x7f080003;
        public static final int hello_world=0x7f080001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int MyActionBar=0x7f090003;
        public static final int MyTheme=0x7f090002;
    }
    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
    }
}
