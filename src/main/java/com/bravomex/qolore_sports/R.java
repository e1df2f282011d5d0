package com.bravomex.qolore_sports;

public final class R {
  private R() {}

  public static final class color {
    public static int bg = 2131099681;
    public static int black = 2131099683;
    public static int blue = 2131099684;
    public static int grey = 2131099760;
    public static int ic_launcher_background = 2131099763;
    public static int orange = 2131100591;
    public static int white = 2131100614;
    private color() {}
  }

  public static final class drawable {
    public static int bg_button = 2131230842;
    public static int bg_dialog = 2131230843;
    public static int bottom = 2131230844;
    public static int button_bg = 2131230853;
    public static int dialog_bg = 2131230878;
    public static int gmr_eports_app_logo = 2131230881;
    public static int ic_back = 2131230885;
    public static int ic_coin = 2131230894;
    public static int ic_launcher_background = 2131230898;
    public static int ic_launcher_foreground = 2131230899;
    public static int ic_more = 2131230903;
    public static int ic_person = 2131230913;
    public static int ic_privacy = 2131230914;
    public static int ic_share = 2131230916;
    public static int ic_spin = 2131230917;
    public static int ic_support = 2131230918;
    public static int ic_terms = 2131230919;
    public static int icon_home = 2131230920;
    public static int icon_players = 2131230921;
    public static int icon_premium = 2131230922;
    public static int icon_teams = 2131230923;
    public static int main_bg = 2131230936;
    public static int red_dot = 2131230998;
    public static int selector_home = 2131230999;
    public static int selector_more = 2131231000;
    public static int selector_players = 2131231001;
    public static int selector_spin = 2131231002;
    public static int selector_teams = 2131231003;
    public static int spin_wheel = 2131231004;
    private drawable() {}
  }

  public static final class id {
    public static int backImg = 2131296352;
    public static int bnw_main = 2131296360;
    public static int btnClaim = 2131296371;
    public static int btnPrivacy = 2131296372;
    public static int btnShareApp = 2131296373;
    public static int btnSpin = 2131296374;
    public static int btnSupport = 2131296375;
    public static int btnTerms = 2131296376;
    public static int btnUpdate = 2131296377;
    public static int dot = 2131296438;
    public static int emailEditText = 2131296456;
    public static int etEmail = 2131296464;
    public static int imageView = 2131296513;
    public static int imageView2 = 2131296514;
    public static int loadingAdLayout = 2131296536;
    public static int loadingLayout = 2131296537;
    public static int main = 2131296539;
    public static int mainLayout = 2131296540;
    public static int nav_home = 2131296599;
    public static int nav_more = 2131296600;
    public static int nav_player = 2131296601;
    public static int nav_profile = 2131296602;
    public static int nav_spin = 2131296603;
    public static int rewardBtn = 2131296676;
    public static int rewardLayout = 2131296677;
    public static int spinWheel = 2131296724;
    public static int textView = 2131296768;
    public static int toolbarLayout = 2131296783;
    public static int tvMessage = 2131296799;
    public static int tvReward = 2131296800;
    public static int tvTitle = 2131296801;
    public static int txtUpdateInfo = 2131296802;
    public static int webView = 2131296819;
    public static int wonTxt = 2131296825;
    private id() {}
  }

  public static final class layout {
    public static int activity_main = 2131492892;
    public static int activity_more = 2131492893;
    public static int activity_page = 2131492894;
    public static int activity_spin_and_win = 2131492895;
    public static int dialog_daily_checkin = 2131492914;
    public static int dialog_update = 2131492915;
    private layout() {}
  }

  public static final class menu {
    public static int main_btn = 2131623936;
    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;
    public static int ic_launcher_foreground = 2131689473;
    public static int ic_launcher_round = 2131689474;
    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131886111;
    public static int gcm_defaultSenderId = 2131886166;
    public static int google_api_key = 2131886170;
    public static int google_app_id = 2131886171;
    public static int google_crash_reporting_api_key = 2131886172;
    public static int google_storage_bucket = 2131886173;
    public static int onesignal_app_id = 2131886290;
    public static int privacy_policy_link = 2131886299;
    public static int project_id = 2131886300;
    public static int support_mail = 2131886308;
    public static int terms_link = 2131886309;
    public static int unity_id = 2131886310;
    private string() {}
  }

  public static final class style {
    public static int Base_Theme_QolorESports = 2131951735;
    public static int Theme_QolorESports = 2131952315;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2132082688;
    public static int data_extraction_rules = 2132082689;
    private xml() {}
  }
}
