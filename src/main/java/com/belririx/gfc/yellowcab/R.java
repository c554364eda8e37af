package com.belririx.gfc.yellowcab;

public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
        public static final int mapType=0x7f010002;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04001c;
        public static final int common_signin_btn_text_light=0x7f04001d;
        public static final int theme_bar_btn_parrent=0x7f040013;
        public static final int theme_bar_btn_parrent_shadow=0x7f040014;
        public static final int theme_bg_gradient_end=0x7f04000d;
        public static final int theme_bg_gradient_end_dark=0x7f040010;
        public static final int theme_bg_gradient_middle=0x7f04000c;
        public static final int theme_bg_gradient_middle_dark=0x7f04000f;
        public static final int theme_bg_gradient_start=0x7f04000b;
        public static final int theme_bg_gradient_start_dark=0x7f04000e;
        public static final int theme_circle_loader=0x7f04000a;
        public static final int theme_edit_text=0x7f040011;
        public static final int theme_edit_text_shadow=0x7f040012;
        public static final int theme_order_parrent=0x7f040015;
        public static final int theme_order_parrent2=0x7f040016;
        public static final int theme_order_parrent_shadow=0x7f040017;
        public static final int theme_rb=0x7f040018;
        public static final int theme_rb_selected=0x7f04001a;
        public static final int theme_rb_selected_shadow=0x7f04001b;
        public static final int theme_rb_shadow=0x7f040019;
    }
    public static final class dimen {
        public static final int btn_big=0x7f080000;
        public static final int btn_corner_radius=0x7f080004;
        public static final int btn_medium=0x7f080001;
        public static final int btn_medium_width=0x7f080002;
        public static final int btn_tiny=0x7f080003;
        public static final int value_10=0x7f080006;
        public static final int value_30=0x7f080007;
        public static final int value_5=0x7f080005;
    }
    public static final class drawable {
        public static final int black_arrow_icon=0x7f020000;
        public static final int btn_add_new_text_icon=0x7f020001;
        public static final int btn_arrow_selector=0x7f020002;
        public static final int btn_back_selector=0x7f020003;
        public static final int btn_bar_selector=0x7f020004;
        public static final int btn_bg_normal=0x7f020005;
        public static final int btn_bg_pressed=0x7f020006;
        public static final int btn_bg_round_normal=0x7f020007;
        public static final int btn_bg_round_pressed=0x7f020008;
        public static final int btn_cross_selector=0x7f020009;
        public static final int btn_driver_info_selector=0x7f02000a;
        public static final int btn_favorite_selector=0x7f02000b;
        public static final int btn_fb_share_selector=0x7f02000c;
        public static final int btn_new_order_text_icon=0x7f02000d;
        public static final int btn_no_cab_text_icon=0x7f02000e;
        public static final int btn_order_cancel_selector=0x7f02000f;
        public static final int btn_order_selector=0x7f020010;
        public static final int btn_order_text_icon=0x7f020011;
        public static final int btn_pin_selector=0x7f020012;
        public static final int btn_profile_selector=0x7f020013;
        public static final int btn_save_location_text_icon=0x7f020014;
        public static final int btn_save_text_icon=0x7f020015;
        public static final int btn_share_it_on_fb_bg=0x7f020016;
        public static final int btn_share_it_on_fb_bg_pressed=0x7f020017;
        public static final int btn_span_selector=0x7f020018;
        public static final int btn_use_this_location_text_icon=0x7f020019;
        public static final int but_cancel_order_bg=0x7f02001a;
        public static final int but_cancel_order_bg_pressed=0x7f02001b;
        public static final int but_cancel_order_text_icon=0x7f02001c;
        public static final int but_cancelling_order_text_icon=0x7f02001d;
        public static final int but_share_it_on_fb_text_icon=0x7f02001e;
        public static final int car=0x7f02001f;
        public static final int common_signin_btn_icon_dark=0x7f020020;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020021;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020022;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020023;
        public static final int common_signin_btn_icon_disabled_light=0x7f020024;
        public static final int common_signin_btn_icon_focus_dark=0x7f020025;
        public static final int common_signin_btn_icon_focus_light=0x7f020026;
        public static final int common_signin_btn_icon_light=0x7f020027;
        public static final int common_signin_btn_icon_normal_dark=0x7f020028;
        public static final int common_signin_btn_icon_normal_light=0x7f020029;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02002a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02002b;
        public static final int common_signin_btn_text_dark=0x7f02002c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02002d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02002e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02002f;
        public static final int common_signin_btn_text_disabled_light=0x7f020030;
        public static final int common_signin_btn_text_focus_dark=0x7f020031;
        public static final int common_signin_btn_text_focus_light=0x7f020032;
        public static final int common_signin_btn_text_light=0x7f020033;
        public static final int common_signin_btn_text_normal_dark=0x7f020034;
        public static final int common_signin_btn_text_normal_light=0x7f020035;
        public static final int common_signin_btn_text_pressed_dark=0x7f020036;
        public static final int common_signin_btn_text_pressed_light=0x7f020037;
        public static final int cross_black=0x7f020038;
        public static final int cross_red=0x7f020039;
        public static final int external_circle=0x7f02003a;
        public static final int facebook_icon=0x7f02003b;
        public static final int header_bg=0x7f02003c;
        public static final int ic_launcher=0x7f02003d;
        public static final int ic_plusone_medium_off_client=0x7f02003e;
        public static final int ic_plusone_small_off_client=0x7f02003f;
        public static final int ic_plusone_standard_off_client=0x7f020040;
        public static final int ic_plusone_tall_off_client=0x7f020041;
        public static final int img_clear_text=0x7f020042;
        public static final int internal_circle=0x7f020043;
        public static final int lock_icon=0x7f020044;
        public static final int map_popup=0x7f020045;
        public static final int pickup=0x7f020046;
        public static final int pin=0x7f020047;
        public static final int pin_a=0x7f020048;
        public static final int pin_c=0x7f020049;
        public static final int rb_list_item_selector=0x7f02004a;
        public static final int rb_when_left_selector=0x7f02004b;
        public static final int rb_when_right_selector=0x7f02004c;
        public static final int theme_bar_bottom_bg=0x7f02004d;
        public static final int theme_bar_logo=0x7f02004e;
        public static final int theme_bar_logo_bottom=0x7f02004f;
        public static final int theme_block_bg=0x7f020050;
        public static final int theme_block_bg_bottom=0x7f020051;
        public static final int theme_block_bg_inner=0x7f020052;
        public static final int theme_block_bg_top=0x7f020053;
        public static final int theme_btn_back=0x7f020054;
        public static final int theme_btn_back_pressed=0x7f020055;
        public static final int theme_btn_bar=0x7f020056;
        public static final int theme_btn_bar_pressed=0x7f020057;
        public static final int theme_btn_favorite=0x7f020058;
        public static final int theme_btn_favorite_pressed=0x7f020059;
        public static final int theme_btn_pin=0x7f02005a;
        public static final int theme_btn_pin_pressed=0x7f02005b;
        public static final int theme_btn_profile=0x7f02005c;
        public static final int theme_btn_profile_pressed=0x7f02005d;
        public static final int theme_btn_span=0x7f02005e;
        public static final int theme_btn_span_pressed=0x7f02005f;
        public static final int theme_button=0x7f020060;
        public static final int theme_divider=0x7f020061;
        public static final int theme_input_bg=0x7f020062;
        public static final int theme_list_item_bg=0x7f020063;
        public static final int theme_list_item_bg_active=0x7f020064;
        public static final int theme_list_item_bg_not_active=0x7f020065;
        public static final int theme_main_bg=0x7f020066;
        public static final int theme_phone_icon=0x7f020067;
        public static final int theme_phone_num_bg=0x7f020068;
        public static final int theme_picup_loc_bg=0x7f020069;
        public static final int theme_radion_box_left=0x7f02006a;
        public static final int theme_radion_box_right=0x7f02006b;
        public static final int theme_splash=0x7f02006c;
        public static final int theme_text_bg=0x7f02006d;
    }
    public static final class id {
        public static final int CancelDialog=0x7f05000a;
        public static final int ControlButtons=0x7f050007;
        public static final int DatePicker=0x7f05000b;
        public static final int DateTimeDialog=0x7f050005;
        public static final int DateTimePicker=0x7f050006;
        public static final int DateTimePickerVS=0x7f05000f;
        public static final int ResetDateTime=0x7f050009;
        public static final int SetDateTime=0x7f050008;
        public static final int SwitchToDate=0x7f05000d;
        public static final int SwitchToTime=0x7f05000e;
        public static final int TimePicker=0x7f05001e;
        public static final int ViewSwitchButtons=0x7f05000c;
        public static final int arrowHolder=0x7f050018;
        public static final int bgCircle=0x7f050051;
        public static final int btnAddNew=0x7f050066;
        public static final int btnBack=0x7f050014;
        public static final int btnCallDisptacher=0x7f05005c;
        public static final int btnCancelOrder=0x7f050044;
        public static final int btnClearAddressInput=0x7f050024;
        public static final int btnContinue=0x7f05006f;
        public static final int btnDontNeedCab=0x7f05005e;
        public static final int btnDriverInfo=0x7f050031;
        public static final int btnFacebookShare=0x7f050042;
        public static final int btnFavorite=0x7f05002b;
        public static final int btnFeatures=0x7f050030;
        public static final int btnFeedback=0x7f050016;
        public static final int btnHelpImNotInCab=0x7f050058;
        public static final int btnLogOut=0x7f050015;
        public static final int btnMyRideOver=0x7f050056;
        public static final int btnNewOrder=0x7f050046;
        public static final int btnOrder=0x7f050032;
        public static final int btnPin=0x7f050025;
        public static final int btnProfile=0x7f050035;
        public static final int btnRecover=0x7f05006c;
        public static final int btnRelocate=0x7f050013;
        public static final int btnRemove=0x7f05001a;
        public static final int btnSave=0x7f05004e;
        public static final int btnSaveLocation=0x7f050061;
        public static final int btnStillNeedCab=0x7f05005a;
        public static final int btnUseLocation=0x7f050029;
        public static final int editAddress=0x7f050022;
        public static final int editDriverInfo=0x7f050021;
        public static final int editEmail=0x7f05004b;
        public static final int editLable=0x7f05005f;
        public static final int editLastName=0x7f05004a;
        public static final int editLocation=0x7f050060;
        public static final int editName=0x7f050049;
        public static final int editNewPassword=0x7f05004c;
        public static final int editPassword=0x7f05006b;
        public static final int editPhone=0x7f05006e;
        public static final int editPhoneNumber=0x7f05006a;
        public static final int editRepPassword=0x7f05004d;
        public static final int hybrid=0x7f050004;
        public static final int incRideInProgress=0x7f050047;
        public static final int inclNavBar=0x7f05001f;
        public static final int inputAddress=0x7f05002a;
        public static final int labelCab=0x7f05003f;
        public static final int labelETA=0x7f05003d;
        public static final int layoutCallDisptacher=0x7f05005b;
        public static final int layoutCancelOrder=0x7f050043;
        public static final int layoutDontNeedCab=0x7f05005d;
        public static final int layoutExistingUser=0x7f050069;
        public static final int layoutFacebookShare=0x7f050041;
        public static final int layoutHelpImNotInCab=0x7f050057;
        public static final int layoutMyRideOver=0x7f050055;
        public static final int layoutNewOrder=0x7f050045;
        public static final int layoutNewUser=0x7f05006d;
        public static final int layoutNotInCabText=0x7f050054;
        public static final int layoutStillNeedCab=0x7f050059;
        public static final int list=0x7f050020;
        public static final int loaderRoot=0x7f050050;
        public static final int map=0x7f050027;
        public static final int mapFragmentContainer=0x7f050026;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int profilePanel=0x7f050033;
        public static final int progress=0x7f05001c;
        public static final int progressAddress=0x7f050023;
        public static final int progressInfo=0x7f050039;
        public static final int progressMap=0x7f050028;
        public static final int radioGroup=0x7f05002c;
        public static final int rbExistingUser=0x7f050068;
        public static final int rbLater=0x7f05002e;
        public static final int rbNewUser=0x7f050067;
        public static final int rbNow=0x7f05002d;
        public static final int rb_feature=0x7f050017;
        public static final int recentLocationsHolder=0x7f050064;
        public static final int ride_in_progress_main_text=0x7f050053;
        public static final int root=0x7f050010;
        public static final int satellite=0x7f050002;
        public static final int savedLocationsHolder=0x7f050062;
        public static final int scrollView1=0x7f050052;
        public static final int terrain=0x7f050003;
        public static final int textView1=0x7f050036;
        public static final int textViewLU=0x7f050037;
        public static final int textViewT=0x7f050038;
        public static final int txtAddress=0x7f050012;
        public static final int txtCab=0x7f050040;
        public static final int txtConfirmationNumber_=0x7f05003a;
        public static final int txtETA=0x7f05003e;
        public static final int txtExtra=0x7f050011;
        public static final int txtLocation=0x7f05003b;
        public static final int txtName=0x7f050019;
        public static final int txtNoRecent=0x7f050065;
        public static final int txtNoSaved=0x7f050063;
        public static final int txtNumber=0x7f05001b;
        public static final int txtPhone=0x7f050048;
        public static final int txtStatus=0x7f05003c;
        public static final int txtTitle=0x7f05004f;
        public static final int txtVersion=0x7f05001d;
        public static final int txtWelcome=0x7f050034;
        public static final int txtWhen=0x7f05002f;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int date_time_dialog=0x7f030000;
        public static final int datepicker=0x7f030001;
        public static final int datetimepicker=0x7f030002;
        public static final int incl_map_dialog=0x7f030003;
        public static final int incl_nav_bar=0x7f030004;
        public static final int item_feature=0x7f030005;
        public static final int item_location=0x7f030006;
        public static final int item_referral=0x7f030007;
        public static final int main=0x7f030008;
        public static final int timepicker=0x7f030009;
        public static final int view_features=0x7f03000a;
        public static final int view_location_map=0x7f03000b;
        public static final int view_order=0x7f03000c;
        public static final int view_order_info=0x7f03000d;
        public static final int view_order_info_map=0x7f03000e;
        public static final int view_profile=0x7f03000f;
        public static final int view_referral=0x7f030010;
        public static final int view_relocate=0x7f030011;
        public static final int view_ride_in_progress=0x7f030012;
        public static final int view_save_location=0x7f030013;
        public static final int view_saved_locations=0x7f030014;
        public static final int view_user=0x7f030015;
    }
    public static final class string {
        public static final int _1=0x7f060066;
        public static final int _optional_=0x7f060054;
        public static final int action_gps_not_found=0x7f06007f;
        public static final int action_update=0x7f06007e;
        public static final int add_extra_info_for_driver=0x7f060041;
        public static final int addredd_you_entered_is_not_valid=0x7f060092;
        public static final int address=0x7f060057;
        public static final int app_name=0x7f06003e;
        public static final int are_you_sure_you_want_to_cancel_this_order_=0x7f060088;
        public static final int are_you_sure_you_want_to_remove=0x7f060089;
        public static final int attention=0x7f06007a;
        public static final int auth_client_needs_enabling_title=0x7f060015;
        public static final int auth_client_needs_installation_title=0x7f060016;
        public static final int auth_client_needs_update_title=0x7f060017;
        public static final int auth_client_play_services_err_notification_msg=0x7f060018;
        public static final int auth_client_requested_by_msg=0x7f060019;
        public static final int auth_client_using_bad_version_title=0x7f060014;
        public static final int back=0x7f060050;
        public static final int base_url=0x7f06001c;
        public static final int booking_trip=0x7f060095;
        public static final int business_name=0x7f060055;
        public static final int cab=0x7f06006d;
        public static final int call_back_phone_number=0x7f06005b;
        public static final int call_dispatch_center=0x7f060099;
        public static final int call_operator=0x7f060098;
        public static final int cancel=0x7f060076;
        public static final int canceled=0x7f0600aa;
        public static final int cannot_determinate_valid_address=0x7f06007c;
        public static final int cannot_determinate_your_location=0x7f060093;
        public static final int cannot_determine_address=0x7f060091;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000b;
        public static final int common_google_play_services_network_error_text=0x7f06000a;
        public static final int common_google_play_services_network_error_title=0x7f060009;
        public static final int common_google_play_services_unknown_issue=0x7f06000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f060010;
        public static final int common_google_play_services_unsupported_text=0x7f06000f;
        public static final int common_google_play_services_unsupported_title=0x7f06000e;
        public static final int common_google_play_services_update_button=0x7f060011;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f060012;
        public static final int common_signin_button_text_long=0x7f060013;
        public static final int confirmation_number_=0x7f060069;
        public static final int create_table_locations=0x7f06003d;
        public static final int creating_profile=0x7f06008f;
        public static final int detecting_cab_companies=0x7f060074;
        public static final int driver_info=0x7f060056;
        public static final int email=0x7f060049;
        public static final int error=0x7f06007b;
        public static final int eta=0x7f06006b;
        public static final int existing_user=0x7f06005e;
        public static final int extra_info_for_driver=0x7f06009d;
        public static final int facebook_enable=0x7f06001d;
        public static final int facebook_link=0x7f06001e;
        public static final int facebook_message=0x7f06001f;
        public static final int facebook_name=0x7f060020;
        public static final int facebook_on_cancle=0x7f060081;
        public static final int facebook_on_dialog_error=0x7f060082;
        public static final int facebook_on_facebook_error=0x7f060083;
        public static final int facebook_on_not_login=0x7f060084;
        public static final int facebook_on_posted=0x7f060085;
        public static final int facebook_picture=0x7f060021;
        public static final int features=0x7f06007d;
        public static final int feedback=0x7f060064;
        public static final int first_name=0x7f060047;
        public static final int flurry_adding_a_new_address=0x7f060035;
        public static final int flurry_address_field_edit=0x7f06002a;
        public static final int flurry_back=0x7f060031;
        public static final int flurry_communication_error=0x7f060024;
        public static final int flurry_communication_retry_attempt=0x7f060025;
        public static final int flurry_data_edits=0x7f060030;
        public static final int flurry_driver_data_entry=0x7f060038;
        public static final int flurry_key=0x7f060022;
        public static final int flurry_later_setting=0x7f06002b;
        public static final int flurry_location_fail=0x7f060027;
        public static final int flurry_logou=0x7f06002f;
        public static final int flurry_manual_address_data_entry=0x7f060036;
        public static final int flurry_open_succ_conn=0x7f060023;
        public static final int flurry_pin_drop_on_map_fail=0x7f06003a;
        public static final int flurry_pin_drop_on_map_success=0x7f060039;
        public static final int flurry_pin_press_for_current_location=0x7f060037;
        public static final int flurry_pin_press_map=0x7f060028;
        public static final int flurry_profile=0x7f06002e;
        public static final int flurry_referral_call=0x7f06003c;
        public static final int flurry_relocation=0x7f06002d;
        public static final int flurry_save=0x7f060032;
        public static final int flurry_star_press_recent_saved_=0x7f060029;
        public static final int flurry_successful_determination=0x7f060026;
        public static final int flurry_use_location=0x7f06003b;
        public static final int flurry_using_a_recent_address=0x7f060034;
        public static final int flurry_using_a_saved_address=0x7f060033;
        public static final int flurry_what_selection_change=0x7f06002c;
        public static final int forgot_your_password_=0x7f060063;
        public static final int go_fast_cab=0x7f060058;
        public static final int gps_is_disabled=0x7f0600a6;
        public static final int help_i_m_not_in_the_cab_=0x7f0600a3;
        public static final int hey_i_m_not_in_the_cab=0x7f06009f;
        public static final int i_don_t_need_a_cab_anymore=0x7f0600a1;
        public static final int i_still_need_a_cab=0x7f0600a0;
        public static final int label=0x7f06006f;
        public static final int last_name=0x7f060048;
        public static final int last_updated=0x7f0600a8;
        public static final int later=0x7f06005c;
        public static final int location=0x7f06006a;
        public static final int location_=0x7f060070;
        public static final int location_map=0x7f060045;
        public static final int log_out=0x7f06004e;
        public static final int log_out_fb=0x7f06004f;
        public static final int map_api_key=0x7f0600b5;
        public static final int multiple=0x7f06008a;
        public static final int my_ride_is_over=0x7f0600a2;
        public static final int new_password=0x7f06004a;
        public static final int new_user=0x7f06005d;
        public static final int no=0x7f060078;
        public static final int no_electronic_booking=0x7f060096;
        public static final int no_internet_connection=0x7f0600a9;
        public static final int no_recent_locations=0x7f060087;
        public static final int no_saved_locations=0x7f060072;
        public static final int not_implemented_yet=0x7f06003f;
        public static final int nothing_special=0x7f06009c;
        public static final int nothing_special_here=0x7f06004c;
        public static final int now=0x7f060042;
        public static final int ok=0x7f060079;
        public static final int password=0x7f060061;
        public static final int phone_number=0x7f060060;
        public static final int pickup_location=0x7f06005f;
        public static final int placing_order=0x7f060075;
        public static final int please_call_one=0x7f060097;
        public static final int please_enter_your_email_=0x7f060073;
        public static final int please_specify_your_pickup_location_first_=0x7f060080;
        public static final int profile=0x7f06008d;
        public static final int profile_login=0x7f06001a;
        public static final int profile_password=0x7f06001b;
        public static final int profile_updated_successfully=0x7f06009b;
        public static final int provider_login=0x7f0600ab;
        public static final int provider_password=0x7f0600ac;
        public static final int recent_locations=0x7f060086;
        public static final int recover=0x7f060062;
        public static final int regular_taxi=0x7f060043;
        public static final int relocate=0x7f06004d;
        public static final int repeat_password=0x7f06004b;
        public static final int reset=0x7f06008e;
        public static final int retry=0x7f06005a;
        public static final int save_location=0x7f06006e;
        public static final int saved_locations=0x7f060071;
        public static final int set_date=0x7f06008b;
        public static final int set_time=0x7f06008c;
        public static final int status=0x7f060068;
        public static final int thank_you=0x7f060067;
        public static final int unable_to_communicate=0x7f060059;
        public static final int unknown=0x7f0600a5;
        public static final int updating_profile=0x7f060090;
        public static final int url_base=0x7f0600b6;
        public static final int url_suffix_customer_account_reset=0x7f0600b4;
        public static final int url_suffix_customer_delete=0x7f0600af;
        public static final int url_suffix_customer_forgot_password=0x7f0600b2;
        public static final int url_suffix_customer_profile=0x7f0600b0;
        public static final int url_suffix_customer_registration=0x7f0600ad;
        public static final int url_suffix_customer_update=0x7f0600ae;
        public static final int url_suffix_customer_validate_anonymous=0x7f0600b3;
        public static final int url_suffix_customer_validate_password=0x7f0600b1;
        public static final int validating_address=0x7f060094;
        public static final int verifying_cred=0x7f06006c;
        public static final int version=0x7f060040;
        public static final int we_are_unable_to_find=0x7f0600a7;
        public static final int we_were_unable_to_create_your_order=0x7f06009a;
        public static final int welcome_back=0x7f060044;
        public static final int what=0x7f060052;
        public static final int when=0x7f060051;
        public static final int where=0x7f060053;
        public static final int xxx_xxx_xxxx=0x7f060065;
        public static final int yes=0x7f060077;
        public static final int you_can_t_create_a_new_order=0x7f0600a4;
        public static final int your_profile=0x7f060046;
        public static final int your_ride_is_in_progress=0x7f06009e;
    }
    public static final class style {
        public static final int editTextBig=0x7f090020;
        public static final int editTextMedium=0x7f09001f;
        public static final int order_big=0x7f090011;
        public static final int order_big_bold=0x7f090012;
        public static final int order_large=0x7f09000d;
        public static final int order_large_black=0x7f090010;
        public static final int order_large_white=0x7f09000f;
        public static final int order_little=0x7f090015;
        public static final int order_little_gray=0x7f090018;
        public static final int order_little_gray_2=0x7f090019;
        public static final int order_little_not_bold=0x7f090016;
        public static final int order_medium_gray=0x7f090014;
        public static final int order_medium_white=0x7f090013;
        public static final int order_parrent=0x7f090006;
        public static final int order_very_little_not_bold=0x7f090017;
        public static final int order_xlarge_Bold=0x7f09000e;
        public static final int text_white=0x7f09001a;
        public static final int text_white_big=0x7f09001d;
        public static final int text_white_small=0x7f09001c;
        public static final int text_white_tiny=0x7f09001b;
        public static final int theme_bar_btn_btm_little=0x7f090005;
        public static final int theme_bar_btn_little=0x7f090004;
        public static final int theme_bar_btn_parrent=0x7f090000;
        public static final int theme_edit_text_base=0x7f09001e;
        public static final int theme_order_large=0x7f090008;
        public static final int theme_order_large_Bold=0x7f090009;
        public static final int theme_order_large_Bold2=0x7f09000a;
        public static final int theme_order_little_bold=0x7f09000c;
        public static final int theme_order_medium_white_bold=0x7f09000b;
        public static final int theme_order_parrent=0x7f090007;
        public static final int theme_rb=0x7f090002;
        public static final int theme_rb_selected=0x7f090003;
        public static final int timePicker=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
   @attr name com.belririx.gfc.yellowcab:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
   @attr name com.belririx.gfc.yellowcab:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 1;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.belririx.gfc.yellowcab.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
   @attr name com.belririx.gfc.yellowcab:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
