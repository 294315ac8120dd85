package com.valmelor.globalsdk.plugin.center;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int activity_user_center = 2131099648;
        public static final int dialog_alerter = 2131099649;
        public static final int dialog_select_issue_type = 2131099650;
        public static final int fragment_alter_email = 2131099651;
        public static final int fragment_alter_pwd = 2131099652;
        public static final int fragment_bind_email = 2131099653;
        public static final int fragment_contact_service = 2131099654;
        public static final int fragment_message_details = 2131099655;
        public static final int fragment_messages = 2131099656;
        public static final int fragment_user_center = 2131099657;
        public static final int include_user_agreed = 2131099658;
        public static final int item_issue_add_image = 2131099659;
        public static final int item_issue_image = 2131099660;
        public static final int item_message = 2131099661;
        public static final int plugin_item_sample_text = 2131099662;

        private layout() {
        }
    }

    public static final class id {
        public static final int alerter_message = 2131034112;
        public static final int alerter_negative = 2131034113;
        public static final int alerter_positive = 2131034114;
        public static final int alerter_title = 2131034115;
        public static final int alter_email = 2131034116;
        public static final int alter_password = 2131034117;
        public static final int bind = 2131034118;
        public static final int bind_email = 2131034119;
        public static final int bind_facebook = 2131034120;
        public static final int bound_email = 2131034121;
        public static final int center_back = 2131034122;
        public static final int center_container = 2131034123;
        public static final int center_title = 2131034124;
        public static final int current_app_name = 2131034125;
        public static final int current_logged_account = 2131034126;
        public static final int email_badge = 2131034127;
        public static final int email_edit_center = 2131034128;
        public static final int empty_messages = 2131034129;
        public static final int facebook_badge = 2131034130;
        public static final int get_verification_code_center = 2131034131;
        public static final int icon_email = 2131034132;
        public static final int icon_facebook = 2131034133;
        public static final int icon_messages = 2131034134;
        public static final int icon_pwd = 2131034135;
        public static final int icon_service = 2131034136;
        public static final int image = 2131034137;
        public static final int image_del = 2131034138;
        public static final int issue_edit = 2131034139;
        public static final int issue_images = 2131034140;
        public static final int label_email = 2131034141;
        public static final int label_facebook = 2131034142;
        public static final int label_logged_account = 2131034143;
        public static final int label_messages = 2131034144;
        public static final int loading = 2131034145;
        public static final int message_badge = 2131034146;
        public static final int message_date = 2131034147;
        public static final int message_details = 2131034148;
        public static final int message_icon = 2131034149;
        public static final int message_list = 2131034150;
        public static final int message_summary = 2131034151;
        public static final int message_title = 2131034152;
        public static final int new_pwd_edit = 2131034153;
        public static final int old_pwd_edit = 2131034154;
        public static final int pwd_confirm_edit = 2131034155;
        public static final int reload = 2131034156;
        public static final int select_issue_type = 2131034157;
        public static final int start_alter_pwd = 2131034158;
        public static final int start_bind_email = 2131034159;
        public static final int start_contact_service = 2131034160;
        public static final int start_messages = 2131034161;
        public static final int submit_issue = 2131034162;
        public static final int suggest_bind_email_content = 2131034163;
        public static final int switch_account = 2131034164;
        public static final int tool_layout = 2131034165;
        public static final int unread = 2131034166;
        public static final int user_agreed = 2131034167;
        public static final int verification_code_edit_center = 2131034168;

        private id() {
        }
    }

    public static final class drawable {
        public static final int alerter_action_button = 2130968576;
        public static final int bg_alerter = 2130968577;
        public static final int button_get_verify_code_center = 2130968578;
        public static final int button_switch_account = 2130968579;
        public static final int center_container_background = 2130968580;
        public static final int center_divider_horizontal = 2130968581;
        public static final int check_box_protocol = 2130968582;
        public static final int contact_server_common_bg = 2130968583;
        public static final int cursor_center = 2130968584;
        public static final int divider_center_input = 2130968585;
        public static final int ic_arrow_down_center = 2130968586;
        public static final int ic_arrow_right = 2130968587;
        public static final int ic_cb_protocol_checked = 2130968588;
        public static final int ic_cb_protocol_unchecked = 2130968589;
        public static final int ic_center_back = 2130968590;
        public static final int ic_center_email = 2130968591;
        public static final int ic_center_pwd = 2130968592;
        public static final int ic_facebook_center = 2130968593;
        public static final int ic_image_add = 2130968594;
        public static final int ic_image_del = 2130968595;
        public static final int ic_messages = 2130968596;
        public static final int ic_service = 2130968597;
        public static final int ic_system_notice = 2130968598;
        public static final int ic_verify_code_center = 2130968599;
        public static final int read_point = 2130968600;
        public static final int select_issue_type_bg = 2130968601;
        public static final int selectable_item_background = 2130968602;

        private drawable() {
        }
    }

    public static final class color {
        public static final int list_item_pressed = 2130837504;

        private color() {
        }
    }

    public static final class style {
        public static final int AlerterActionButton = 2131230720;

        private style() {
        }
    }

    public static final class string {
        public static final int alert_remove_message = 2131165184;
        public static final int alert_switch_account_message = 2131165185;
        public static final int alter_email_succeed = 2131165186;
        public static final int alter_password_alert = 2131165187;
        public static final int alter_pwd_confirm = 2131165188;
        public static final int alter_pwd_succeed = 2131165189;
        public static final int bind_email = 2131165190;
        public static final int bind_email_now = 2131165191;
        public static final int bind_email_succeed = 2131165192;
        public static final int bind_facebook = 2131165193;
        public static final int bind_facebook_failed = 2131165194;
        public static final int bind_facebook_succeed = 2131165195;
        public static final int cancel_center = 2131165196;
        public static final int count_down_login_center = 2131165197;
        public static final int email_bind_state = 2131165198;
        public static final int empty_messages = 2131165199;
        public static final int error_confirm_pwd_empty_center = 2131165200;
        public static final int error_email_pattern = 2131165201;
        public static final int error_new_email_empty = 2131165202;
        public static final int error_new_pwd_empty_center = 2131165203;
        public static final int error_old_pwd_empty_center = 2131165204;
        public static final int error_verification_code_empty = 2131165205;
        public static final int fmt_bound_email = 2131165206;
        public static final int fmt_logged_account = 2131165207;
        public static final int get_verification_code_center = 2131165208;
        public static final int get_verification_code_succeed_center = 2131165209;
        public static final int hint_input_email_center = 2131165210;
        public static final int hint_input_issue_content = 2131165211;
        public static final int hint_input_new_email = 2131165212;
        public static final int hint_input_new_pwd = 2131165213;
        public static final int hint_input_old_pwd = 2131165214;
        public static final int hint_input_pwd_confirm = 2131165215;
        public static final int hint_input_verification_code_center = 2131165216;
        public static final int issue_type1 = 2131165217;
        public static final int issue_type2 = 2131165218;
        public static final int issue_type3 = 2131165219;
        public static final int issue_type4 = 2131165220;
        public static final int issue_type5 = 2131165221;
        public static final int label_logged_account = 2131165222;
        public static final int ok_center = 2131165223;
        public static final int please_select_issue_type = 2131165224;
        public static final int read_and_agree = 2131165225;
        public static final int reload = 2131165226;
        public static final int select_issue_type = 2131165227;
        public static final int submit_issue = 2131165228;
        public static final int submit_issue_succeed = 2131165229;
        public static final int suggest_bind_email = 2131165230;
        public static final int switch_account = 2131165231;
        public static final int title_alter_bound_email = 2131165232;
        public static final int title_alter_pwd = 2131165233;
        public static final int title_bind_email = 2131165234;
        public static final int title_contact_service = 2131165235;
        public static final int title_message_details = 2131165236;
        public static final int title_messages = 2131165237;
        public static final int title_switch_account = 2131165238;
        public static final int title_user_center = 2131165239;
        public static final int twice_pwd_diff = 2131165240;
        public static final int user_agreement = 2131165241;

        private string() {
        }
    }

    public static final class dimen {
        public static final int messages_content_height = 2130903040;
        public static final int navigation_item_height = 2130903041;

        private dimen() {
        }
    }

    public static final class array {
        public static final int issue_types = 2131689472;

        private array() {
        }
    }
}
