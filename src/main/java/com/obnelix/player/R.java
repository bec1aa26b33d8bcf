package com.obnelix.player;

public final class R {
    private R() {
    }

    public static final class color {
        public static int bg = 2131099681;
        public static int bg_card = 2131099682;
        public static int bg_card_focused = 2131099683;
        public static int bg_deep = 2131099684;
        public static int bg_medium = 2131099685;
        public static int brand_accent = 2131099686;
        public static int brand_bright = 2131099687;
        public static int brand_primary = 2131099688;
        public static int brand_primary_dark = 2131099689;
        public static int danger = 2131099704;
        public static int divider = 2131099747;
        public static int success = 2131100433;
        public static int text_dim = 2131100440;
        public static int text_muted = 2131100441;
        public static int text_primary = 2131100442;
        public static int text_secondary = 2131100443;
        public static int warning = 2131100446;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_icon = 2131230839;
        public static int app_icon_pro = 2131230840;
        public static int bg_action_button = 2131230843;
        public static int bg_activation_box = 2131230844;
        public static int bg_card_panel = 2131230845;
        public static int bg_card_selector = 2131230846;
        public static int bg_count_badge = 2131230847;
        public static int bg_dialog_account = 2131230848;
        public static int bg_dialog_gold = 2131230849;
        public static int bg_gradient = 2131230850;
        public static int bg_home_action = 2131230851;
        public static int bg_home_footer = 2131230852;
        public static int bg_home_tile = 2131230853;
        public static int bg_home_tile_large = 2131230854;
        public static int bg_ibo_action = 2131230855;
        public static int bg_ibo_episode = 2131230856;
        public static int bg_ibo_panel = 2131230857;
        public static int bg_icon_box = 2131230858;
        public static int bg_input = 2131230859;
        public static int bg_live_badge = 2131230860;
        public static int bg_logo_glow = 2131230861;
        public static int bg_number_badge = 2131230862;
        public static int bg_pill_connected = 2131230863;
        public static int bg_player_circle = 2131230864;
        public static int bg_player_pill = 2131230865;
        public static int bg_pro_card = 2131230866;
        public static int bg_pro_card_focused = 2131230867;
        public static int bg_pro_chip = 2131230868;
        public static int bg_pro_stage = 2131230869;
        public static int bg_qr_card = 2131230870;
        public static int bg_rating_badge = 2131230871;
        public static int bg_status_chip = 2131230872;
        public static int btn_primary = 2131230877;
        public static int ic_account = 2131230966;
        public static int ic_back_down = 2131230968;
        public static int ic_brightness = 2131230969;
        public static int ic_exit = 2131230978;
        public static int ic_fullscreen = 2131230979;
        public static int ic_heart = 2131230980;
        public static int ic_launcher_background = 2131230982;
        public static int ic_launcher_foreground = 2131230983;
        public static int ic_launcher_lion = 2131230984;
        public static int ic_live = 2131230985;
        public static int ic_movies = 2131230989;
        public static int ic_nav_home = 2131230994;
        public static int ic_nav_live = 2131230995;
        public static int ic_nav_playlist = 2131230996;
        public static int ic_pause = 2131230997;
        public static int ic_play = 2131230998;
        public static int ic_reload = 2131230999;
        public static int ic_rotate = 2131231000;
        public static int ic_search = 2131231001;
        public static int ic_series = 2131231003;
        public static int ic_settings_simple = 2131231004;
        public static int ic_volume = 2131231005;
        public static int logo = 2131231007;
        public static int tile_gradient = 2131231081;
        public static int tile_selector = 2131231082;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_nav = 2131361887;
        public static int box_m3u = 2131361892;
        public static int box_xtream = 2131361893;
        public static int brightness_slider = 2131361894;
        public static int btn_back = 2131361895;
        public static int btn_back_fake = 2131361896;
        public static int btn_cancel = 2131361897;
        public static int btn_catchup = 2131361898;
        public static int btn_continue = 2131361899;
        public static int btn_detail_favorite = 2131361900;
        public static int btn_detail_search = 2131361901;
        public static int btn_exit = 2131361902;
        public static int btn_favorite = 2131361903;
        public static int btn_forward = 2131361904;
        public static int btn_fullscreen = 2131361905;
        public static int btn_login = 2131361906;
        public static int btn_m3u = 2131361907;
        public static int btn_mode_m3u = 2131361908;
        public static int btn_mode_xtream = 2131361909;
        public static int btn_my_list = 2131361910;
        public static int btn_play = 2131361911;
        public static int btn_play_pause = 2131361912;
        public static int btn_reload = 2131361913;
        public static int btn_rewind = 2131361914;
        public static int btn_search = 2131361915;
        public static int btn_subtitles = 2131361916;
        public static int btn_trailer = 2131361917;
        public static int buffering = 2131361918;
        public static int category_panel = 2131361925;
        public static int center_controls = 2131361929;
        public static int content_header = 2131361951;
        public static int content_panel = 2131361952;
        public static int content_row = 2131361953;
        public static int controls_overlay = 2131361956;
        public static int detail_content = 2131361977;
        public static int detail_page = 2131361978;
        public static int detail_panel = 2131361979;
        public static int detail_root = 2131361980;
        public static int episodes_page = 2131362012;
        public static int error_overlay = 2131362013;
        public static int et_m3u = 2131362015;
        public static int et_pass = 2131362016;
        public static int et_playlist_name = 2131362017;
        public static int et_search = 2131362018;
        public static int et_server = 2131362019;
        public static int et_user = 2131362020;
        public static int img_backdrop = 2131362115;
        public static int img_episode_backdrop = 2131362116;
        public static int img_episode_thumb = 2131362117;
        public static int img_hero = 2131362118;
        public static int img_icon = 2131362119;
        public static int img_logo = 2131362120;
        public static int img_poster = 2131362121;
        public static int img_qr = 2131362122;
        public static int img_qr_playlist = 2131362123;
        public static int info_bar = 2131362128;
        public static int loading_hint = 2131362146;
        public static int loading_mb = 2131362147;
        public static int loading_overlay = 2131362148;
        public static int loading_progress = 2131362149;
        public static int media_header = 2131362178;
        public static int media_icon = 2131362179;
        public static int media_tools = 2131362180;
        public static int nav_home = 2131362215;
        public static int nav_live = 2131362216;
        public static int nav_movies = 2131362217;
        public static int nav_playlist = 2131362218;
        public static int nav_series = 2131362219;
        public static int optConnect = 2131362256;
        public static int optDelete = 2131362257;
        public static int optRename = 2131362258;
        public static int order_button = 2131362259;
        public static int panel_back = 2131362264;
        public static int panel_search = 2131362265;
        public static int player_panel = 2131362277;
        public static int player_view = 2131362278;
        public static int preview_back = 2131362283;
        public static int preview_brightness_box = 2131362284;
        public static int preview_brightness_slider = 2131362285;
        public static int preview_error_overlay = 2131362286;
        public static int preview_info_bar = 2131362287;
        public static int preview_live_badge = 2131362288;
        public static int preview_player = 2131362289;
        public static int preview_title = 2131362290;
        public static int preview_volume_box = 2131362291;
        public static int preview_volume_slider = 2131362292;
        public static int progress = 2131362293;
        public static int progress_watch = 2131362296;
        public static int rating_bar = 2131362298;
        public static int right_panel = 2131362306;
        public static int rv_categories = 2131362310;
        public static int rv_content = 2131362311;
        public static int rv_episodes = 2131362312;
        public static int rv_playlists = 2131362313;
        public static int rv_profiles = 2131362314;
        public static int rv_results = 2131362315;
        public static int season_list = 2131362336;
        public static int seek_bar = 2131362337;
        public static int tile_account = 2131362413;
        public static int tile_change_playlist = 2131362414;
        public static int tile_exit = 2131362415;
        public static int tile_live = 2131362416;
        public static int tile_movies = 2131362417;
        public static int tile_reload = 2131362418;
        public static int tile_series = 2131362419;
        public static int tile_settings = 2131362420;
        public static int top_bar = 2131362428;
        public static int total_count = 2131362429;
        public static int tvAccountState = 2131362442;
        public static int tvDeviceKey = 2131362443;
        public static int tvExpireDate = 2131362444;
        public static int tvMacAddress = 2131362445;
        public static int tvPlaylistExpiry = 2131362446;
        public static int tvTitle = 2131362447;
        public static int tv_cast = 2131362448;
        public static int tv_clock = 2131362449;
        public static int tv_connected = 2131362450;
        public static int tv_count = 2131362451;
        public static int tv_date = 2131362452;
        public static int tv_delete = 2131362453;
        public static int tv_detail_subtitle = 2131362454;
        public static int tv_detail_title = 2131362455;
        public static int tv_device = 2131362456;
        public static int tv_device_key = 2131362457;
        public static int tv_empty = 2131362458;
        public static int tv_episode_number = 2131362459;
        public static int tv_episode_page_title = 2131362460;
        public static int tv_episode_side_season = 2131362461;
        public static int tv_episode_title = 2131362462;
        public static int tv_error_message = 2131362463;
        public static int tv_expire = 2131362464;
        public static int tv_live_badge = 2131362465;
        public static int tv_loading_subtitle = 2131362466;
        public static int tv_loading_title = 2131362467;
        public static int tv_mac = 2131362468;
        public static int tv_manage_url = 2131362469;
        public static int tv_meta = 2131362470;
        public static int tv_name = 2131362471;
        public static int tv_now_playing = 2131362472;
        public static int tv_number = 2131362473;
        public static int tv_overview = 2131362474;
        public static int tv_pl_key = 2131362475;
        public static int tv_pl_mac = 2131362476;
        public static int tv_pl_status = 2131362477;
        public static int tv_profile = 2131362478;
        public static int tv_progress = 2131362479;
        public static int tv_rating = 2131362480;
        public static int tv_remaining = 2131362481;
        public static int tv_saved_title = 2131362482;
        public static int tv_season = 2131362483;
        public static int tv_section = 2131362484;
        public static int tv_status = 2131362485;
        public static int tv_subtitle = 2131362486;
        public static int tv_time = 2131362487;
        public static int tv_title = 2131362488;
        public static int tv_trial_sub = 2131362489;
        public static int tv_url = 2131362490;
        public static int volume_slider = 2131362506;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_activation = 2131558428;
        public static int activity_browse = 2131558429;
        public static int activity_detail = 2131558430;
        public static int activity_home = 2131558431;
        public static int activity_login = 2131558432;
        public static int activity_movie_detail = 2131558433;
        public static int activity_player = 2131558434;
        public static int activity_playlist = 2131558435;
        public static int activity_search = 2131558436;
        public static int activity_splash = 2131558437;
        public static int activity_trial = 2131558438;
        public static int dialog_account = 2131558455;
        public static int dialog_playlist_options = 2131558456;
        public static int item_category = 2131558469;
        public static int item_channel = 2131558470;
        public static int item_continue_card = 2131558471;
        public static int item_episode = 2131558472;
        public static int item_hero_card = 2131558473;
        public static int item_home_media = 2131558474;
        public static int item_playlist_add = 2131558475;
        public static int item_playlist_card = 2131558476;
        public static int item_poster = 2131558477;
        public static int item_profile = 2131558478;
        public static int item_sport_event = 2131558479;
        public static int item_tile = 2131558480;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_load = 2131820571;
        public static int action_login = 2131820572;
        public static int add_m3u = 2131820573;
        public static int add_xtream = 2131820574;
        public static int app_name = 2131820576;
        public static int bein_events = 2131820578;
        public static int cat_all = 2131820592;
        public static int channel_unavailable = 2131820593;
        public static int choose_login_type = 2131820597;
        public static int continue_watching = 2131820599;
        public static int delete = 2131820600;
        public static int empty_list = 2131820601;
        public static int episodes = 2131820602;
        public static int err_login = 2131820603;
        public static int err_m3u_detail = 2131820604;
        public static int err_network = 2131820605;
        public static int favorite = 2131820665;
        public static int favorited = 2131820666;
        public static int fullscreen = 2131820667;
        public static int hint_device = 2131820669;
        public static int hint_m3u = 2131820670;
        public static int hint_password = 2131820671;
        public static int hint_server = 2131820672;
        public static int hint_username = 2131820673;
        public static int in_my_list = 2131820675;
        public static int latest_movies = 2131820677;
        public static int latest_series = 2131820678;
        public static int loading_m3u = 2131820679;
        public static int loading_xtream = 2131820680;
        public static int login_subtitle = 2131820681;
        public static int menu_home = 2131820720;
        public static int menu_live = 2131820721;
        public static int menu_logout = 2131820722;
        public static int menu_movies = 2131820723;
        public static int menu_series = 2131820724;
        public static int menu_sports = 2131820725;
        public static int my_list = 2131820788;
        public static int overview = 2131820789;
        public static int play = 2131820795;
        public static int playlist = 2131820796;
        public static int playlist_name = 2131820797;
        public static int saved_playlists = 2131820798;
        public static int search = 2131820799;
        public static int search_hint = 2131820800;
        public static int season = 2131820805;
        public static int similar = 2131820808;
        public static int tab_m3u = 2131820810;
        public static int tab_xtream = 2131820811;
        public static int tap_to_watch = 2131820812;
        public static int top_picks = 2131820813;
        public static int welcome = 2131820814;

        private string() {
        }
    }

    public static final class style {
        public static int Field = 2131886402;
        public static int SectionLabel = 2131886454;
        public static int ShapeAppearanceObnelixHeroPoster = 2131886498;
        public static int Theme_ObnelixPlayer = 2131886665;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2132017152;

        private xml() {
        }
    }
}
