package com.jalderel.sob;

public final class R {

    public static final class color {
        public static int black = 2131034145;
        public static int black_alpha = 2131034146;
        public static int bottom_navigation_item_colors = 2131034147;
        public static int button_main = 2131034158;
        public static int purple_200 = 2131034885;
        public static int purple_500 = 2131034886;
        public static int purple_700 = 2131034887;
        public static int red = 2131034888;
        public static int teal_200 = 2131034901;
        public static int teal_700 = 2131034902;
        public static int theme_gray = 2131034903;
        public static int theme_main = 2131034904;
        public static int white = 2131034909;

        private color() {
        }
    }

    public static final class drawable {
        public static int back = 2131165306;
        public static int badge_round = 2131165307;
        public static int border_black = 2131165308;
        public static int button_rounded_background = 2131165317;
        public static int card_view = 2131165318;
        public static int cart = 2131165319;
        public static int categories = 2131165320;
        public static int home = 2131165347;
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int logo_saleonbrand = 2131165362;
        public static int logo_saleonbrandsss = 2131165363;
        public static int sale_logo = 2131165435;
        public static int search_view_background = 2131165436;
        public static int settings = 2131165437;

        private drawable() {
        }
    }

    public static final class id {
        public static int account_seperator = 2131230768;
        public static int account_tv = 2131230769;
        public static int addcart_button = 2131230793;
        public static int address_et = 2131230794;
        public static int address_seperator = 2131230795;
        public static int address_tv = 2131230796;
        public static int back_iv = 2131230816;
        public static int badge_count = 2131230817;
        public static int billing_layout = 2131230823;
        public static int billing_tv = 2131230824;
        public static int bottom_navigation_view = 2131230827;
        public static int cart_container = 2131230842;
        public static int cart_delivery_layout = 2131230843;
        public static int cart_discount_layout = 2131230844;
        public static int cart_iv = 2131230845;
        public static int cart_layout = 2131230846;
        public static int cart_price_layout = 2131230847;
        public static int cart_total_layout = 2131230848;
        public static int category_menu = 2131230849;
        public static int city_et = 2131230862;
        public static int city_tv = 2131230863;
        public static int coupon_layout = 2131230883;
        public static int date_tv = 2131230891;
        public static int delete_iv = 2131230896;
        public static int delivery_tv = 2131230897;
        public static int description_tv = 2131230900;
        public static int discount_tv = 2131230913;
        public static int email_et = 2131230931;
        public static int email_tv = 2131230932;
        public static int fname_et = 2131230954;
        public static int fname_tv = 2131230955;
        public static int forgot_button = 2131230957;
        public static int header_layout = 2131230970;
        public static int home_frame_holder = 2131230976;
        public static int home_menu = 2131230977;
        public static int image_view = 2131230987;
        public static int item_layout = 2131230997;
        public static int itemcount_tv = 2131230999;
        public static int lname_et = 2131231013;
        public static int lname_tv = 2131231014;
        public static int login_button = 2131231015;
        public static int login_move_button = 2131231016;
        public static int logo_iv = 2131231017;
        public static int logout_seperator = 2131231018;
        public static int logout_tv = 2131231019;
        public static int menu_tab1 = 2131231046;
        public static int minus_tv = 2131231050;
        public static int name_tv = 2131231082;
        public static int no_item_tv = 2131231095;
        public static int order_id = 2131231119;
        public static int order_seperator = 2131231120;
        public static int order_tv = 2131231121;
        public static int password_et = 2131231131;
        public static int password_tv = 2131231133;
        public static int phone_et = 2131231138;
        public static int phone_tv = 2131231139;
        public static int pin_et = 2131231141;
        public static int pin_tv = 2131231142;
        public static int plus_tv = 2131231143;
        public static int price_tv = 2131231148;
        public static int privacy_seperator = 2131231149;
        public static int privacy_tv = 2131231150;
        public static int proceed_button = 2131231151;
        public static int productImage = 2131231152;
        public static int productPrice = 2131231153;
        public static int productTitle = 2131231154;
        public static int product_main_layout = 2131231155;
        public static int product_name_tv = 2131231156;
        public static int product_tv = 2131231157;
        public static int rate_layout = 2131231161;
        public static int rate_tv = 2131231162;
        public static int recycler_view = 2131231165;
        public static int register_button = 2131231166;
        public static int register_move_button = 2131231167;
        public static int regular_rate_tv = 2131231168;
        public static int scroll_view = 2131231186;
        public static int search_et = 2131231193;
        public static int search_view = 2131231198;
        public static int seperator1_view = 2131231203;
        public static int seperator_view = 2131231204;
        public static int seperator_view_b = 2131231205;
        public static int seperatorbilling_view = 2131231206;
        public static int seperatorproduct_view = 2131231207;
        public static int setting_menu = 2131231208;
        public static int shipping_seperator = 2131231211;
        public static int shipping_tv = 2131231212;
        public static int splash_image = 2131231228;
        public static int state_et = 2131231243;
        public static int state_tv = 2131231244;
        public static int terms_seperator = 2131231266;
        public static int terms_tv = 2131231267;
        public static int title_layout = 2131231287;
        public static int title_tv = 2131231289;
        public static int total_tv = 2131231293;
        public static int username_et = 2131231308;
        public static int username_tv = 2131231309;
        public static int webView = 2131231319;
        public static int webViewPop = 2131231320;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_cart = 2131427356;
        public static int activity_category_detail = 2131427357;
        public static int activity_checkout = 2131427358;
        public static int activity_home = 2131427359;
        public static int activity_login = 2131427360;
        public static int activity_order_detail = 2131427361;
        public static int activity_orders = 2131427362;
        public static int activity_product_detail = 2131427363;
        public static int activity_register = 2131427364;
        public static int activity_splash = 2131427365;
        public static int bottom_navigation_menu = 2131427366;
        public static int cart_listitem_layout = 2131427369;
        public static int category_listitem_layout = 2131427370;
        public static int fragment_category = 2131427387;
        public static int fragment_home = 2131427388;
        public static int fragment_product = 2131427389;
        public static int fragment_setting = 2131427390;
        public static int order_lineitem_layout = 2131427448;
        public static int order_listitem_layout = 2131427449;
        public static int product_listitem_layout = 2131427450;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131820572;
        public static int gcm_defaultSenderId = 2131820619;
        public static int google_api_key = 2131820620;
        public static int google_app_id = 2131820621;
        public static int google_crash_reporting_api_key = 2131820622;
        public static int google_storage_bucket = 2131820623;
        public static int hello_blank_fragment = 2131820624;
        public static int project_id = 2131820739;

        private string() {
        }
    }

    public static final class style {
        public static int ThemeOverlay_BottomNavView = 2131886718;
        public static int Theme_Jalderel = 2131886708;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;

        private xml() {
        }
    }

    private R() {
    }
}
