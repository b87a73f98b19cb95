package com.sydara.android.strategy;

public final class R {

    public static final class anim {
        public static final int fade_in_up = 2130968576;
        public static final int fade_out_dowm = 2130968577;
    }

    public static final class array {
        public static final int package_names = 2131165185;
        public static final int subject = 2131165184;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int alfa = 2131034129;
        public static final int login_body = 2131034112;
        public static final int login_bt = 2131034113;
        public static final int login_line = 2131034123;
        public static final int login_link = 2131034115;
        public static final int orange = 2131034131;
        public static final int register_bt = 2131034114;
        public static final int search_bg = 2131034130;
        public static final int select_student = 2131034124;
        public static final int select_teacher = 2131034125;
        public static final int text_black = 2131034116;
        public static final int text_blue = 2131034120;
        public static final int text_gray = 2131034117;
        public static final int text_light_black = 2131034118;
        public static final int text_pink = 2131034121;
        public static final int text_red = 2131034122;
        public static final int text_white = 2131034119;
        public static final int choose_identity = 2131034126;
        public static final int choose_text = 2131034127;
        public static final int choose_list_background = 2131034128;
    }

    public static final class drawable {
        public static final int add_class_title = 2130837504;
        public static final int auto_close_bt = 2130837505;
        public static final int auto_close_bt2 = 2130837506;
        public static final int auto_close_select = 2130837507;
        public static final int backward_bt = 2130837508;
        public static final int cancel_class_bt = 2130837509;
        public static final int choose_grade_bt = 2130837510;
        public static final int choose_subject_bt = 2130837511;
        public static final int choose_subject_confirm_bt = 2130837512;
        public static final int choose_subject_confirm_nomal = 2130837513;
        public static final int choose_subject_confirm_pressed = 2130837514;
        public static final int count_bg = 2130837515;
        public static final int create_class_bt = 2130837516;
        public static final int draw_dialog_bound_bg = 2130837517;
        public static final int draw_dialog_bt_bg_pressed = 2130837518;
        public static final int draw_share_bt = 2130837519;
        public static final int draw_share_cancel_bt = 2130837520;
        public static final int focus = 2130837521;
        public static final int guide_1 = 2130837522;
        public static final int guide_2 = 2130837523;
        public static final int guide_bt = 2130837524;
        public static final int guide_content = 2130837525;
        public static final int guide_detail_bt = 2130837526;
        public static final int guide_detail_nomal_bt = 2130837527;
        public static final int guide_detail_press_bt = 2130837528;
        public static final int ic_launcher = 2130837529;
        public static final int icon150 = 2130837530;
        public static final int jumpover_bt = 2130837531;
        public static final int login_banner_backgroud = 2130837532;
        public static final int login_bt_background = 2130837533;
        public static final int login_bt_background2 = 2130837534;
        public static final int login_bt_selector = 2130837535;
        public static final int ok_img = 2130837536;
        public static final int qq_icon = 2130837537;
        public static final int register_bt_background = 2130837538;
        public static final int register_bt_background2 = 2130837539;
        public static final int register_bt_selector = 2130837540;
        public static final int select_bt = 2130837541;
        public static final int select_bt2 = 2130837542;
        public static final int text_background = 2130837543;
        public static final int unfocus = 2130837544;
        public static final int warning = 2130837545;
        public static final int warning_tv_bg = 2130837546;
    }

    public static final class id {
        public static final int account_layout = 2131296265;
        public static final int account_tip = 2131296316;
        public static final int article_content = 2131296313;
        public static final int at_account = 2131296287;
        public static final int auto_account = 2131296295;
        public static final int back = 2131296330;
        public static final int backup_bt = 2131296275;
        public static final int banner = 2131296256;
        public static final int bind_info = 2131296303;
        public static final int bind_layout = 2131296297;
        public static final int bt_cancel = 2131296312;
        public static final int bt_create = 2131296311;
        public static final int bt_login = 2131296291;
        public static final int bt_register = 2131296290;
        public static final int button_layout = 2131296310;
        public static final int cancel_bt = 2131296337;
        public static final int cb_agree = 2131296270;
        public static final int confirm = 2131296258;
        public static final int confirm_bt = 2131296336;
        public static final int days = 2131296259;
        public static final int del_account = 2131296296;
        public static final int email_address = 2131296271;
        public static final int et_confirm_password = 2131296321;
        public static final int et_name = 2131296324;
        public static final int et_register_account = 2131296315;
        public static final int et_register_password = 2131296318;
        public static final int exit = 2131296276;
        public static final int exit_bt = 2131296333;
        public static final int find_pw_title = 2131296264;
        public static final int forget_password = 2131296294;
        public static final int guide_content = 2131296282;
        public static final int guide_info = 2131296273;
        public static final int guide_list = 2131296334;
        public static final int guide_title = 2131296281;
        public static final int help_bt = 2131296278;
        public static final int helpless_bt = 2131296279;
        public static final int img = 2131296327;
        public static final int info = 2131296272;
        public static final int layout = 2131296331;
        public static final int msg = 2131296269;
        public static final int mybottomviewgroup = 2131296284;
        public static final int myviewpager = 2131296283;
        public static final int new_account_et = 2131296266;
        public static final int new_account_tv = 2131296304;
        public static final int new_password_et = 2131296307;
        public static final int new_password_tv = 2131296306;
        public static final int next = 2131296274;
        public static final int password = 2131296289;
        public static final int password_layout = 2131296305;
        public static final int password_tip = 2131296319;
        public static final int pre = 2131296340;
        public static final int qq_head = 2131296298;
        public static final int qq_icon = 2131296292;
        public static final int qq_nickname = 2131296299;
        public static final int sydara_article = 2131296309;
        public static final int qx_check_layout = 2131296308;
        public static final int real_name_tip = 2131296325;
        public static final int regist_bt = 2131296326;
        public static final int regist_info = 2131296300;
        public static final int regist_qx = 2131296301;
        public static final int repeat_password_tip = 2131296322;
        public static final int result_tag = 2131296342;
        public static final int scroll = 2131296285;
        public static final int send_info = 2131296328;
        public static final int share_bt = 2131296280;
        public static final int share_cancel = 2131296262;
        public static final int share_wx_cycle = 2131296261;
        public static final int share_wx_friend = 2131296260;
        public static final int subject_gv = 2131296257;
        public static final int submit = 2131296341;
        public static final int test_bt = 2131296332;
        public static final int test_info = 2131296329;
        public static final int test_list = 2131296338;
        public static final int test_title = 2131296339;
        public static final int tip_msg = 2131296268;
        public static final int title = 2131296263;
        public static final int tv_account = 2131296286;
        public static final int tv_confirm_password = 2131296320;
        public static final int tv_name = 2131296323;
        public static final int tv_password = 2131296288;
        public static final int tv_register_account = 2131296314;
        public static final int tv_register_password = 2131296317;
        public static final int tv_use_qq_account = 2131296293;
        public static final int unregist_qx = 2131296302;
        public static final int update_info = 2131296335;
        public static final int warning = 2131296267;
        public static final int webview = 2131296277;
    }

    public static final class layout {
        public static final int choose_subject = 2130903040;
        public static final int count_page = 2130903041;
        public static final int draw_share_info = 2130903042;
        public static final int find_password = 2130903043;
        public static final int find_password_result = 2130903044;
        public static final int guide_1 = 2130903045;
        public static final int guide_2 = 2130903046;
        public static final int guide_detail = 2130903047;
        public static final int guide_list_item = 2130903048;
        public static final int guide_page = 2130903049;
        public static final int guide_test_info = 2130903050;
        public static final int login = 2130903051;
        public static final int login_autocomplite_adapter = 2130903052;
        public static final int login_qq_binding = 2130903053;
        public static final int main = 2130903054;
        public static final int not_g3_info = 2130903055;
        public static final int quxuearticle = 2130903057;
        public static final int regist = 2130903058;
        public static final int test_submit_info = 2130903059;
        public static final int not_login_info = 2130903056;
        public static final int today_guide = 2130903060;
        public static final int update_dialog = 2130903061;
        public static final int week_test = 2130903062;
        public static final int week_test_detail = 2130903063;
        public static final int week_test_item = 2130903064;
    }

    public static final class string {
        public static final int account_nyet = 2131099686;
        public static final int account_tip = 2131099658;
        public static final int agree = 2131099654;
        public static final int app_name = 2131099648;
        public static final int article_content = 2131099666;
        public static final int auto_login = 2131099678;
        public static final int backward = 2131099685;
        public static final int bind_account = 2131099676;
        public static final int bind_email = 2131099689;
        public static final int bind_qq = 2131099673;
        public static final int check_account = 2131099662;
        public static final int check_password = 2131099663;
        public static final int check_real_name = 2131099665;
        public static final int check_repeat_password = 2131099664;
        public static final int clause = 2131099655;
        public static final int confirm = 2131099688;
        public static final int confirm_password = 2131099651;
        public static final int create_account = 2131099675;
        public static final int findback_password = 2131099687;
        public static final int forget_password = 2131099679;
        public static final int free_reg = 2131099657;
        public static final int gender = 2131099653;
        public static final int guide_info = 2131099668;
        public static final int login = 2131099680;
        public static final int login_name = 2131099683;
        public static final int login_password = 2131099684;
        public static final int login_qq = 2131099682;
        public static final int login_sydara = 2131099677;
        public static final int name = 2131099652;
        public static final int no_qx = 2131099674;
        public static final int password_repeat_tip = 2131099660;
        public static final int password_tip = 2131099659;
        public static final int qq_bind = 2131099669;
        public static final int qq_bind_info = 2131099670;
        public static final int sydara_article_title = 2131099667;
        public static final int real_name_tip = 2131099661;
        public static final int reg_free = 2131099681;
        public static final int regist_qx = 2131099671;
        public static final int register = 2131099656;
        public static final int send_email_info = 2131099691;
        public static final int send_email_msg = 2131099690;
        public static final int student = 2131099649;
        public static final int teacher = 2131099650;
        public static final int test_detail_title = 2131099694;
        public static final int test_info = 2131099693;
        public static final int test_result = 2131099695;
        public static final int unregist_qx = 2131099672;
        public static final int update_info = 2131099692;
    }

    public static final class style {
        public static final int AnimationFadeUpDown = 2131230722;
        public static final int dialog = 2131230720;
        public static final int dialog_fullscreen = 2131230721;
    }
}
