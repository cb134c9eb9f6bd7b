package com.android.packagelib;

public final class R {
    public static final class anim {
        public static final int dialog_dismiss = 2130968579;
        public static final int dialog_show = 2130968580;
        public static final int reverse_anim = 2130968593;
        public static final int rotating = 2130968594;
        public static final int spinner = 2130968599;
    }

    public static final class array {
        public static final int jazzy_effects = 2131099648;
    }

    public static final class attr {
        public static final int border_color = 2130771973;
        public static final int border_width = 2130771972;
        public static final int fadeEnabled1 = 2130771986;
        public static final int outlineColor = 2130771988;
        public static final int outlineEnabled = 2130771987;
        public static final int shape = 2130771980;
        public static final int style = 2130771985;
        public static final int svg_raw_resource = 2130771981;
    }

    public static final class color {
        public static final int Gray = 2131230720;
        public static final int Gray_stroke = 2131230721;
        public static final int bgColor = 2131230722;
        public static final int black = 2131230723;
        public static final int black_drak = 2131230725;
        public static final int black_light = 2131230726;
        public static final int c_ffbd3e = 2131230752;
        public static final int c_progressbarBg = 2131230753;
        public static final int dialogColor = 2131230771;
        public static final int dialogTxtColor = 2131230772;
        public static final int gray = 2131230777;
        public static final int green = 2131230780;
        public static final int holo_blue = 2131230790;
        public static final int light_blue = 2131230791;
        public static final int listGray = 2131230792;
        public static final int listItem = 2131230793;
        public static final int newsInfoList = 2131230799;
        public static final int red = 2131230801;
        public static final int typeBlack = 2131230807;
        public static final int white = 2131230809;
        public static final int white_grey = 2131230810;
        public static final int white_ligght = 2131230811;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
        public static final int padding10 = 2131296294;
    }

    public static final class drawable {
        public static final int dialog_background = 2130837677;
        public static final int dialog_selector = 2130837680;
        public static final int dialog_selector_left = 2130837681;
        public static final int dialog_selector_right = 2130837682;
        public static final int ic_launcher = 2130837751;
        public static final int load_failed = 2130837770;
        public static final int load_succeed = 2130837771;
        public static final int loading = 2130837772;
        public static final int menudialog_bottom2_selector = 2130837796;
        public static final int menudialog_bottom_selector = 2130837797;
        public static final int menudialog_center_selector = 2130837798;
        public static final int menudialog_top_selector = 2130837799;
        public static final int page_indicator_select = 2130837837;
        public static final int page_indicator_unselect = 2130837838;
        public static final int progress_custom_bg = 2130837841;
        public static final int pull_icon_big = 2130837842;
        public static final int pullup_icon_big = 2130837843;
        public static final int refresh_failed = 2130837861;
        public static final int refresh_succeed = 2130837862;
        public static final int refreshing = 2130837863;
        public static final int spinner_0 = 2130837928;
        public static final int spinner_1 = 2130837929;
        public static final int spinner_10 = 2130837930;
        public static final int spinner_11 = 2130837931;
        public static final int spinner_2 = 2130837932;
        public static final int spinner_3 = 2130837933;
        public static final int spinner_4 = 2130837934;
        public static final int spinner_5 = 2130837935;
        public static final int spinner_6 = 2130837936;
        public static final int spinner_7 = 2130837937;
        public static final int spinner_8 = 2130837938;
        public static final int spinner_9 = 2130837939;
        public static final int stroke_dialog = 2130837941;
        public static final int stroke_dialog_down = 2130837942;
        public static final int stroke_dialog_down_left = 2130837943;
        public static final int stroke_dialog_down_right = 2130837944;
    }

    public static final class id {
        public static final int accordion = 2131623939;
        public static final int action_settings = 2131624525;
        public static final int ad_rl = 2131624237;
        public static final int adv_pager = 2131624238;
        public static final int cancel = 2131624289;
        public static final int circle = 2131623936;
        public static final int confirm = 2131624291;
        public static final int cubein = 2131623940;
        public static final int cubeout = 2131623941;
        public static final int dialogLayout = 2131624303;
        public static final int divider = 2131624290;
        public static final int divider1 = 2131624287;
        public static final int fliphorizontal = 2131623942;
        public static final int flipvertical = 2131623943;
        public static final int head_view = 2131624462;
        public static final int loading_icon = 2131624419;
        public static final int loadmore_view = 2131624417;
        public static final int loadstate_iv = 2131624421;
        public static final int loadstate_tv = 2131624420;
        public static final int message = 2131624457;
        public static final int ok = 2131624288;
        public static final int point = 2131624285;
        public static final int pull_icon = 2131624463;
        public static final int pullup_icon = 2131624418;
        public static final int rectangle = 2131623937;
        public static final int refreshing_icon = 2131624464;
        public static final int rotatedown = 2131623944;
        public static final int rotateup = 2131623945;
        public static final int spinnerImageView = 2131624456;
        public static final int stack = 2131623946;
        public static final int standard = 2131623947;
        public static final int state_iv = 2131624466;
        public static final int state_tv = 2131624465;
        public static final int svg = 2131623938;
        public static final int tablet = 2131623948;
        public static final int title = 2131623963;
        public static final int toast = 2131624286;
        public static final int viewGroup = 2131624239;
        public static final int zoomin = 2131623949;
        public static final int zoomout = 2131623950;
    }

    public static final class layout {
        public static final int activity_main = 2130903061;
        public static final int ad_cycle_view = 2130903094;
        public static final int dialog = 2130903112;
        public static final int dialog_radio = 2130903116;
        public static final int jazzyviewpager = 2130903144;
        public static final int load_more = 2130903151;
        public static final int progress_custom = 2130903164;
        public static final int refresh_head = 2130903166;
    }

    public static final class menu {
        public static final int main = 2131558403;
    }

    public static final class string {
        public static final int action_settings = 2131427328;
        public static final int app_key = 2131427329;
        public static final int app_name = 2131427330;
        public static final int appid = 2131427331;
        public static final int cancel = 2131427337;
        public static final int confirm = 2131427339;
        public static final int des_id = 2131427340;
        public static final int des_key = 2131427341;
        public static final int hello_world = 2131427345;
        public static final int home_url = 2131427346;
        public static final int load_fail = 2131427347;
        public static final int load_succeed = 2131427348;
        public static final int loading = 2131427349;
        public static final int main_manager_key = 2131427354;
        public static final int packageid = 2131427355;
        public static final int password = 2131427356;
        public static final int pointMessage = 2131427358;
        public static final int pull_to_refresh = 2131427359;
        public static final int pullup_to_load = 2131427360;
        public static final int push_api_key = 2131427361;
        public static final int refresh_fail = 2131427365;
        public static final int refresh_succeed = 2131427366;
        public static final int refreshing = 2131427367;
        public static final int release_to_load = 2131427368;
        public static final int release_to_refresh = 2131427369;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131492872;
        public static final int AppTheme = 2131492873;
        public static final int Custom_Progress = 2131492875;
        public static final int DialogStyle = 2131492876;
        public static final int dialogAnim = 2131492890;
        public static final int divider_horizontal = 2131492891;
        public static final int divider_vertical = 2131492892;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = {2130771972, 2130771973};
        public static final int CustomShapeImageView_shape = 0;
        public static final int CustomShapeImageView_svg_raw_resource = 1;
        public static final int[] CustomShapeImageView = {2130771980, 2130771981};
        public static final int JazzyViewPager_fadeEnabled1 = 1;
        public static final int JazzyViewPager_outlineColor = 3;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 0;
        public static final int[] JazzyViewPager = {2130771985, 2130771986, 2130771987, 2130771988};
    }
}
