/*
 * Holds the integer identifiers that other code refers to by name: 1047 public static final int
 * fields, each set to a literal and listed in character-code order of its name, with values that
 * climb from 2131361792 at AFRIKAANS to 2131362838 at wrap_content.
 */
package app.databinding;

/**
 * Declared final, so it cannot be subclassed. Since no constructor is written, Java still supplies
 * a public no-argument one, but every member is static and callers read the constants through the
 * class name. Each field is a compile-time constant, so the compiler copies its number into every
 * class that uses it. A value changed here therefore stays old inside any caller that is not
 * recompiled. The same property lets the fields serve directly as switch case labels, where two
 * labels compile only if their values differ.
 */
public final class ViewIds {
    /**
     * Names are ordered by character code, not dictionary order. Every name that starts with a
     * capital letter, from AFRIKAANS through Work, comes before every lowercase name. The size of
     * a value therefore reflects only the spelling of its name and never a ranking of meaning, so
     * range checks between two of these constants select by spelling alone.
     */
    public static final int AFRIKAANS = 2131361792;

    public static final int ALT = 2131361793;

    public static final int ARABIC = 2131361794;

    public static final int BENGALI = 2131361795;

    /**
     * BOTTOM_END (2131361796) is one below BOTTOM_START (2131361797) only because E sorts before
     * S. Do not assume a start value is lower than its matching end anywhere in this table.
     */
    public static final int BOTTOM_END = 2131361796;

    public static final int BOTTOM_START = 2131361797;

    /**
     * CENTER (2131361798) and the lowercase center (2131362007) are separate constants. Java names
     * are case-sensitive, so confusing them compiles without error but yields a different number.
     * LEFT/left, RIGHT/right, Home/home, Other/other and Work/work are pairs of the same kind.
     */
    public static final int CENTER = 2131361798;

    public static final int CHINESE_SIMPLIFIED = 2131361799;

    public static final int CHINESE_TRADITIONAL = 2131361800;

    /**
     * None of CTRL, ALT (2131361793), META, SHIFT, SYM or FUNCTION is a power of two, so they are
     * not separate bit flags. A bitwise OR of two of them need not equal any named value, so test
     * each one with == instead of masking.
     */
    public static final int CTRL = 2131361801;

    public static final int CZECH = 2131361802;

    public static final int DANISH = 2131361803;

    public static final int DUTCH = 2131361804;

    /**
     * ENGLISH (2131361805) precedes Email (2131361806), which precedes FARSI (2131361807), because
     * uppercase N has a lower character code than lowercase m. For the same reason the capitalised
     * names Email, Home, Integers, Letters, Other, Phone, Url and Work sit interleaved with the
     * all-caps ones.
     */
    public static final int ENGLISH = 2131361805;

    public static final int Email = 2131361806;

    public static final int FARSI = 2131361807;

    /**
     * FIXED_LINE_OR_MOBILE has its own number, 2131361809, one above FIXED_LINE. It is not the OR
     * of FIXED_LINE (2131361808) and MOBILE (2131361832): both of those are even, so their OR is
     * even, while 2131361809 is odd. Code that accepts any of these types must test the three
     * constants separately.
     */
    public static final int FIXED_LINE = 2131361808;

    public static final int FIXED_LINE_OR_MOBILE = 2131361809;

    public static final int FRENCH = 2131361810;

    public static final int FUNCTION = 2131361811;

    public static final int GERMAN = 2131361812;

    public static final int GREEK = 2131361813;

    public static final int GUJARATI = 2131361814;

    public static final int HEBREW = 2131361815;

    public static final int HINDI = 2131361816;

    /**
     * Home (2131361817), home (2131362181) and drawer_home (2131362098) are three unrelated
     * values, so equality with one never holds for the others.
     */
    public static final int Home = 2131361817;

    public static final int INDONESIA = 2131361818;

    public static final int ITALIAN = 2131361819;

    /**
     * Integers (2131361820) and Letters (2131361830) begin with a capital, so they sit in the
     * uppercase block near the top. Looking for them among the lowercase names lower down finds
     * nothing.
     */
    public static final int Integers = 2131361820;

    public static final int JAPANESE = 2131361821;

    public static final int KAZAKH = 2131361822;

    public static final int KOREAN = 2131361823;

    public static final int LEFT = 2131361824;

    /**
     * The fifteen LOCALE_, NETWORK_ and SIM_ names cover each word alone (with _ONLY) and every
     * ordering of two or three of the words. Word order is significant: LOCALE_NETWORK_SIM
     * (2131361826), NETWORK_LOCALE_SIM (2131361834) and SIM_LOCALE_NETWORK (2131361851) are three
     * different values, and other names such as Letters and META fall between the groups by
     * spelling.
     */
    public static final int LOCALE_NETWORK = 2131361825;

    public static final int LOCALE_NETWORK_SIM = 2131361826;

    public static final int LOCALE_ONLY = 2131361827;

    public static final int LOCALE_SIM = 2131361828;

    public static final int LOCALE_SIM_NETWORK = 2131361829;

    public static final int Letters = 2131361830;

    public static final int META = 2131361831;

    public static final int MOBILE = 2131361832;

    public static final int NETWORK_LOCALE = 2131361833;

    public static final int NETWORK_LOCALE_SIM = 2131361834;

    public static final int NETWORK_ONLY = 2131361835;

    public static final int NETWORK_SIM = 2131361836;

    public static final int NETWORK_SIM_LOCALE = 2131361837;

    /**
     * Other (2131361838) and other (2131362430) differ only in the case of the first letter, yet
     * they are nearly six hundred apart, so a misspelt case silently selects the wrong identifier.
     */
    public static final int Other = 2131361838;

    public static final int PAGER = 2131361839;

    public static final int PERSONAL_NUMBER = 2131361840;

    public static final int POLISH = 2131361841;

    public static final int PORTUGUESE = 2131361842;

    public static final int PREMIUM_RATE = 2131361843;

    public static final int PUNJABI = 2131361844;

    public static final int Phone = 2131361845;

    public static final int RIGHT = 2131361846;

    public static final int RUSSIAN = 2131361847;

    public static final int SHARED_COST = 2131361848;

    public static final int SHIFT = 2131361849;

    public static final int SIM_LOCALE = 2131361850;

    public static final int SIM_LOCALE_NETWORK = 2131361851;

    public static final int SIM_NETWORK = 2131361852;

    public static final int SIM_NETWORK_LOCALE = 2131361853;

    public static final int SIM_ONLY = 2131361854;

    public static final int SLOVAK = 2131361855;

    public static final int SPANISH = 2131361856;

    public static final int SWEDISH = 2131361857;

    public static final int SYM = 2131361858;

    public static final int TOLL_FREE = 2131361859;

    public static final int TOP_END = 2131361860;

    public static final int TOP_START = 2131361861;

    public static final int TURKISH = 2131361862;

    public static final int UAN = 2131361863;

    public static final int UKRAINIAN = 2131361864;

    public static final int UNKNOWN = 2131361865;

    public static final int URDU = 2131361866;

    public static final int UZBEK = 2131361867;

    public static final int Url = 2131361868;

    public static final int VIETNAMESE = 2131361869;

    public static final int VOICEMAIL = 2131361870;

    public static final int VOIP = 2131361871;

    /**
     * Work (2131361872) is the last capitalised name, and the next field starts the lowercase run.
     * The lowercase work near the end of the table is a separate value, 2131362836.
     */
    public static final int Work = 2131361872;

    public static final int accessibility_action_clickable_span = 2131361873;

    /**
     * The 32 accessibility_custom_action_ names, 0 through 31, are ordered as text, so _10 to _19
     * fall between _1 and _2: _19 is 2131361885 and _2 is 2131361886. Adding an index to _0
     * (2131361874) gives the right field only for indexes 0 and 1. For example, index 2 lands on
     * _10 and index 31 lands on _9, so map each index to its field explicitly.
     */
    public static final int accessibility_custom_action_0 = 2131361874;

    public static final int accessibility_custom_action_1 = 2131361875;

    public static final int accessibility_custom_action_10 = 2131361876;

    public static final int accessibility_custom_action_11 = 2131361877;

    public static final int accessibility_custom_action_12 = 2131361878;

    public static final int accessibility_custom_action_13 = 2131361879;

    public static final int accessibility_custom_action_14 = 2131361880;

    public static final int accessibility_custom_action_15 = 2131361881;

    public static final int accessibility_custom_action_16 = 2131361882;

    public static final int accessibility_custom_action_17 = 2131361883;

    public static final int accessibility_custom_action_18 = 2131361884;

    public static final int accessibility_custom_action_19 = 2131361885;

    public static final int accessibility_custom_action_2 = 2131361886;

    public static final int accessibility_custom_action_20 = 2131361887;

    public static final int accessibility_custom_action_21 = 2131361888;

    public static final int accessibility_custom_action_22 = 2131361889;

    public static final int accessibility_custom_action_23 = 2131361890;

    public static final int accessibility_custom_action_24 = 2131361891;

    public static final int accessibility_custom_action_25 = 2131361892;

    public static final int accessibility_custom_action_26 = 2131361893;

    public static final int accessibility_custom_action_27 = 2131361894;

    public static final int accessibility_custom_action_28 = 2131361895;

    public static final int accessibility_custom_action_29 = 2131361896;

    public static final int accessibility_custom_action_3 = 2131361897;

    public static final int accessibility_custom_action_30 = 2131361898;

    /**
     * _31 (2131361899) is followed by _4 (2131361900), and the block ends with _9 at 2131361905,
     * which is 31 above _0. The block thus fills 32 consecutive values even though its internal
     * order is textual.
     */
    public static final int accessibility_custom_action_31 = 2131361899;

    public static final int accessibility_custom_action_4 = 2131361900;

    public static final int accessibility_custom_action_5 = 2131361901;

    public static final int accessibility_custom_action_6 = 2131361902;

    public static final int accessibility_custom_action_7 = 2131361903;

    public static final int accessibility_custom_action_8 = 2131361904;

    public static final int accessibility_custom_action_9 = 2131361905;

    public static final int account_verification_info = 2131361906;

    /**
     * action0 (2131361907) sorts before action_bar because the digit 0 (code 48) precedes the
     * underscore (95). It is a standalone name rather than the first member of the action_ run
     * that follows.
     */
    public static final int action0 = 2131361907;

    public static final int action_bar = 2131361908;

    public static final int action_bar_activity_content = 2131361909;

    public static final int action_bar_container = 2131361910;

    public static final int action_bar_root = 2131361911;

    public static final int action_bar_spinner = 2131361912;

    public static final int action_bar_subtitle = 2131361913;

    public static final int action_bar_title = 2131361914;

    public static final int action_cancel_signup = 2131361915;

    public static final int action_container = 2131361916;

    public static final int action_context_bar = 2131361917;

    public static final int action_divider = 2131361918;

    public static final int action_image = 2131361919;

    public static final int action_list = 2131361920;

    public static final int action_menu_divider = 2131361921;

    public static final int action_menu_presenter = 2131361922;

    public static final int action_mode_bar = 2131361923;

    public static final int action_mode_bar_stub = 2131361924;

    public static final int action_mode_close_button = 2131361925;

    /**
     * action_save (2131361926) and action_save_profile (2131361927) are adjacent only because one
     * name is a prefix of the other. They are distinct identifiers with no relation between their
     * values.
     */
    public static final int action_save = 2131361926;

    public static final int action_save_profile = 2131361927;

    public static final int action_share_trip_details = 2131361928;

    public static final int action_sos = 2131361929;

    public static final int action_special_requests = 2131361930;

    public static final int action_text = 2131361931;

    public static final int action_toggle_stops = 2131361932;

    /**
     * actions (2131361933) follows action_toggle_stops (2131361932) because s (115) sorts after
     * the underscore (95). A check on the action_ names by value range would therefore stop just
     * before it.
     */
    public static final int actions = 2131361933;

    public static final int activate = 2131361934;

    public static final int activity_chooser_view_content = 2131361935;

    public static final int add = 2131361936;

    public static final int addTipLabel = 2131361937;

    public static final int add_source_card_entry_widget = 2131361938;

    public static final int add_source_error_container = 2131361939;

    public static final int adjust_height = 2131361940;

    public static final int adjust_width = 2131361941;

    public static final int alertTitle = 2131361942;

    /**
     * all (2131361943) and always (2131361944) are adjacent by shared prefix only, and each must
     * be compared on its own.
     */
    public static final int all = 2131361943;

    public static final int always = 2131361944;

    public static final int amu_text = 2131361945;

    public static final int answerFab = 2131361946;

    public static final int appBarLayout = 2131361947;

    public static final int app_version = 2131361948;

    public static final int arrowIcon = 2131361949;

    public static final int async = 2131361950;

    public static final int auto = 2131361951;

    public static final int autocomplete_country_cat = 2131361952;

    public static final int average_pickup_time = 2131361953;

    public static final int balanceDivider = 2131361954;

    public static final int barrier = 2131361955;

    public static final int beginning = 2131361956;

    public static final int blankView = 2131361957;

    public static final int blocking = 2131361958;

    public static final int bookMarkName = 2131361959;

    public static final int bottom = 2131361960;

    public static final int bottomPaymentSelection = 2131361961;

    public static final int bottom_sheet_buttons = 2131361962;

    public static final int bottom_sheet_cancel_button = 2131361963;

    public static final int bottom_sheet_layout = 2131361964;

    public static final int bottom_sheet_subtitle = 2131361965;

    public static final int bottom_sheet_title = 2131361966;

    /**
     * btnAddCard (2131361967), btnAddPaymentCard (2131361968), buttonAddPaymentMethod (2131361976)
     * and button_add_card (2131361982) are four unrelated values despite similar names, so
     * references must match the exact spelling.
     */
    public static final int btnAddCard = 2131361967;

    public static final int btnAddPaymentCard = 2131361968;

    public static final int btnBookPackage = 2131361969;

    public static final int btnKeepPaymentMethod = 2131361970;

    public static final int btnLetsGo = 2131361971;

    public static final int btnRemovePaymentMethod = 2131361972;

    public static final int btnSendPasscode = 2131361973;

    /**
     * btn_send_password (2131361974) comes right after btnSendPasscode (2131361973) because
     * uppercase S (83) sorts before the underscore (95). camelCase and snake_case names with a
     * common start are therefore interleaved rather than grouped by style.
     */
    public static final int btn_send_password = 2131361974;

    public static final int buttonAddLocation = 2131361975;

    public static final int buttonAddPaymentMethod = 2131361976;

    public static final int buttonPanel = 2131361977;

    public static final int buttonRate = 2131361978;

    public static final int buttonRemoveBookmark = 2131361979;

    public static final int buttonSaveBookmark = 2131361980;

    public static final int buttonSend = 2131361981;

    public static final int button_add_card = 2131361982;

    public static final int button_cancel_request = 2131361983;

    public static final int button_dismiss_special = 2131361984;

    public static final int button_done = 2131361985;

    public static final int button_feedback = 2131361986;

    public static final int button_onboard = 2131361987;

    public static final int button_optimized_ok = 2131361988;

    public static final int button_optimized_stop_info = 2131361989;

    /**
     * button_request (2131361990), layout_request (2131362284), request_layout (2131362521) and
     * llRequestRide (2131362317) share a word but not a value. Reordering the words of a name, as
     * in layout_request versus request_layout, picks a different constant.
     */
    public static final int button_request = 2131361990;

    public static final int button_resend_verification = 2131361991;

    public static final int button_signin = 2131361992;

    public static final int button_signin_saml = 2131361993;

    public static final int button_signup = 2131361994;

    public static final int button_toggle_signup = 2131361995;

    public static final int button_verify = 2131361996;

    public static final int callLabelLayout = 2131361997;

    public static final int callOptionsLayout = 2131361998;

    public static final int callTime = 2131361999;

    public static final int callingLabel = 2131362000;

    /**
     * cancelButton (2131362001), cancel_action (2131362002) and cancel_button (2131362003) are
     * three values. The camelCase form sorts first because B (66) precedes the underscore (95),
     * which leaves cancel_action between the two button spellings.
     */
    public static final int cancelButton = 2131362001;

    public static final int cancel_action = 2131362002;

    public static final int cancel_button = 2131362003;

    public static final int card_number_label = 2131362004;

    public static final int cbBikeRack = 2131362005;

    public static final int cbWheelChair = 2131362006;

    public static final int center = 2131362007;

    public static final int center_horizontal = 2131362008;

    public static final int center_vertical = 2131362009;

    public static final int chains = 2131362010;

    public static final int checkbox = 2131362011;

    /**
     * checked (2131362012) and unchecked (2131362815) are about eight hundred apart, since the u
     * of unchecked places it near the end. No arithmetic turns one into the other.
     */
    public static final int checked = 2131362012;

    public static final int chip = 2131362013;

    public static final int chip_group = 2131362014;

    public static final int chronometer = 2131362015;

    public static final int clBikeRack = 2131362016;

    public static final int clCard = 2131362017;

    public static final int clComments = 2131362018;

    public static final int clEstimatedTotal = 2131362019;

    public static final int clPackages = 2131362020;

    public static final int clPickUpDetails = 2131362021;

    public static final int clPinDetails = 2131362022;

    public static final int clSelectedPackage = 2131362023;

    public static final int clWheelChair = 2131362024;

    public static final int clear_text = 2131362025;

    public static final int clip_horizontal = 2131362026;

    public static final int clip_vertical = 2131362027;

    public static final int collapseActionView = 2131362028;

    /**
     * The fifteen names with the com_mixpanel_android_ prefix occupy 2131362029 through 2131362043
     * in text order. Each name must be written with the full prefix, because no shorter alias for
     * these fields exists in this class.
     */
    public static final int com_mixpanel_android_activity_survey_id = 2131362029;

    public static final int com_mixpanel_android_button_exit = 2131362030;

    public static final int com_mixpanel_android_button_exit_wrapper = 2131362031;

    public static final int com_mixpanel_android_button_next = 2131362032;

    public static final int com_mixpanel_android_button_previous = 2131362033;

    public static final int com_mixpanel_android_image_close = 2131362034;

    public static final int com_mixpanel_android_multiple_choice_answer_text = 2131362035;

    public static final int com_mixpanel_android_notification_bottom_wrapper = 2131362036;

    public static final int com_mixpanel_android_notification_button = 2131362037;

    public static final int com_mixpanel_android_notification_gradient = 2131362038;

    public static final int com_mixpanel_android_notification_image = 2131362039;

    public static final int com_mixpanel_android_notification_subtext = 2131362040;

    public static final int com_mixpanel_android_notification_title = 2131362041;

    public static final int com_mixpanel_android_progress_text = 2131362042;

    public static final int com_mixpanel_android_question_card_holder = 2131362043;

    /**
     * comments (2131362044), clComments (2131362018), etComments (2131362121) and ivEditComments
     * (2131362219) are separate identifiers. Equality with one says nothing about the others.
     */
    public static final int comments = 2131362044;

    public static final int confirm_button = 2131362045;

    public static final int constraintOptionParent = 2131362046;

    public static final int constraintTimer = 2131362047;

    public static final int container = 2131362048;

    public static final int containerView = 2131362049;

    public static final int content = 2131362050;

    public static final int contentPanel = 2131362051;

    public static final int contentViewParent = 2131362052;

    public static final int coordinator = 2131362053;

    public static final int coordinatorRideSharing = 2131362054;

    public static final int countryCodeHolder = 2131362055;

    public static final int countryCodePicker = 2131362056;

    public static final int country_autocomplete_aaw = 2131362057;

    public static final int credits = 2131362058;

    public static final int ctPackageTimer = 2131362059;

    public static final int currentBalanceTitle = 2131362060;

    public static final int currentPromoTitle = 2131362061;

    public static final int custom = 2131362062;

    public static final int customDropoffLocationName = 2131362063;

    public static final int customPanel = 2131362064;

    public static final int customPickupLocationName = 2131362065;

    public static final int customTip = 2131362066;

    public static final int customTipLink = 2131362067;

    public static final int cut = 2131362068;

    public static final int cvBookPackage = 2131362069;

    public static final int cvLinkWallet = 2131362070;

    public static final int cvPickUpDetails = 2131362071;

    public static final int cvSourceDetails = 2131362072;

    public static final int dark = 2131362073;

    public static final int dashes = 2131362074;

    public static final int dataBinding = 2131362075;

    public static final int dateSelector = 2131362076;

    public static final int dateSelectorLayout = 2131362077;

    public static final int dateSelectorText = 2131362078;

    public static final int dateTimeSelectedButton = 2131362079;

    public static final int dateTimeSelectorLayout = 2131362080;

    public static final int date_picker_actions = 2131362081;

    public static final int decor_content_parent = 2131362082;

    public static final int default_activity_button = 2131362083;

    public static final int design_bottom_sheet = 2131362084;

    public static final int design_menu_item_action_area = 2131362085;

    public static final int design_menu_item_action_area_stub = 2131362086;

    public static final int design_menu_item_text = 2131362087;

    public static final int design_navigation_view = 2131362088;

    public static final int dialog_button = 2131362089;

    public static final int dimensions = 2131362090;

    public static final int direct = 2131362091;

    public static final int disableHome = 2131362092;

    public static final int dividerViewRecent = 2131362093;

    /**
     * The drawer_ names run from drawer_about (2131362094) to drawer_rides (2131362103).
     * drawer_layout (2131362099) sits inside that span purely by spelling, so a range test from
     * drawer_about to drawer_rides also matches drawer_layout.
     */
    public static final int drawer_about = 2131362094;

    public static final int drawer_contact_us = 2131362095;

    public static final int drawer_credit_balance_info = 2131362096;

    public static final int drawer_faq = 2131362097;

    public static final int drawer_home = 2131362098;

    public static final int drawer_layout = 2131362099;

    public static final int drawer_logout = 2131362100;

    public static final int drawer_payments = 2131362101;

    public static final int drawer_profile = 2131362102;

    public static final int drawer_rides = 2131362103;

    /**
     * driverName (2131362104), txtDriverName (2131362804) and tv_driver_info (2131362772) look
     * alike but hold unrelated numbers.
     */
    public static final int driverName = 2131362104;

    public static final int driverProfileImage = 2131362105;

    public static final int dropdown_menu = 2131362106;

    public static final int dropoffImage = 2131362107;

    public static final int dropoffLocation = 2131362108;

    public static final int dropoffLocationLayout = 2131362109;

    public static final int editText_search = 2131362110;

    public static final int edit_query = 2131362111;

    public static final int edit_text = 2131362112;

    public static final int edittextCouponCodeInput = 2131362113;

    public static final int empty = 2131362114;

    public static final int emptyPackagesLayout = 2131362115;

    /**
     * end (2131362116) lies far below start (2131362619), and textEnd (2131362664) lies below
     * textStart (2131362673). In both pairs the order follows spelling, not the meaning of start
     * before end.
     */
    public static final int end = 2131362116;

    public static final int end_padder = 2131362117;

    public static final int enterAlways = 2131362118;

    public static final int enterAlwaysCollapsed = 2131362119;

    /**
     * etCcNumber (2131362120) and et_card_number (2131362134) are distinct, and so are etCvv
     * (2131362124) and et_cvc_number (2131362136). The two naming styles never share a value.
     */
    public static final int etCcNumber = 2131362120;

    public static final int etComments = 2131362121;

    public static final int etContactUsMessage = 2131362122;

    public static final int etContactUsSubject = 2131362123;

    public static final int etCvv = 2131362124;

    public static final int etExpiryMonth = 2131362125;

    public static final int etOtp = 2131362126;

    public static final int etPhoneNumber = 2131362127;

    /**
     * Each et_add_source_*_ml field shares its suffix with a tl_add_source_*_ml field further
     * down. For example, et_add_source_card_number_ml is 2131362128 and
     * tl_add_source_card_number_ml is 2131362699, and nothing links the two numbers, so each must
     * be named directly.
     */
    public static final int et_add_source_card_number_ml = 2131362128;

    public static final int et_add_source_cvc_ml = 2131362129;

    public static final int et_add_source_expiry_ml = 2131362130;

    public static final int et_add_source_postal_ml = 2131362131;

    /**
     * et_address_line_one_aaw (2131362132) and et_address_line_two_aaw spell the number as a word.
     * The tl_address_line1_aaw (2131362703) and tl_address_line2_aaw names use a digit, so
     * matching on a shared suffix does not pair these fields.
     */
    public static final int et_address_line_one_aaw = 2131362132;

    public static final int et_address_line_two_aaw = 2131362133;

    public static final int et_card_number = 2131362134;

    public static final int et_city_aaw = 2131362135;

    public static final int et_cvc_number = 2131362136;

    public static final int et_email = 2131362137;

    public static final int et_expiry_date = 2131362138;

    public static final int et_feedback = 2131362139;

    public static final int et_name = 2131362140;

    public static final int et_name_aaw = 2131362141;

    public static final int et_phone = 2131362142;

    public static final int et_phone_number_aaw = 2131362143;

    public static final int et_postal_code_aaw = 2131362144;

    public static final int et_special_requests = 2131362145;

    public static final int et_state_aaw = 2131362146;

    public static final int et_verify = 2131362147;

    public static final int exitUntilCollapsed = 2131362148;

    public static final int expand_activities_button = 2131362149;

    public static final int expanded_menu = 2131362150;

    public static final int expiry_date_label = 2131362151;

    public static final int fab_gps = 2131362152;

    public static final int fade = 2131362153;

    public static final int fareEstimate = 2131362154;

    public static final int fareTextView = 2131362155;

    public static final int fastscroll = 2131362156;

    public static final int fill = 2131362157;

    public static final int fill_horizontal = 2131362158;

    public static final int fill_vertical = 2131362159;

    public static final int filled = 2131362160;

    public static final int filter_chip = 2131362161;

    public static final int firstLine = 2131362162;

    public static final int fitToContents = 2131362163;

    public static final int fixed = 2131362164;

    public static final int flExpand = 2131362165;

    public static final int fl_call_driver = 2131362166;

    public static final int fl_cancel_ride = 2131362167;

    public static final int forever = 2131362168;

    public static final int fragmentSelectLocationLayout = 2131362169;

    public static final int fragment_container_view_tag = 2131362170;

    public static final int frameLayoutError = 2131362171;

    public static final int frameStartScreen = 2131362172;

    public static final int frame_container = 2131362173;

    public static final int ghost_view = 2131362174;

    public static final int ghost_view_holder = 2131362175;

    /**
     * gone (2131362176), invisible (2131362209) and visible (2131362829) are ordinary entries of
     * this table whose order follows their spelling. The numbers carry no state meaning of their
     * own.
     */
    public static final int gone = 2131362176;

    public static final int group_divider = 2131362177;

    public static final int groups = 2131362178;

    public static final int hangUpFab = 2131362179;

    public static final int hideable = 2131362180;

    public static final int home = 2131362181;

    /**
     * homeAsUp (2131362182) is one above home only because home is a prefix of it. The two are
     * independent identifiers.
     */
    public static final int homeAsUp = 2131362182;

    /**
     * hybrid (2131362183), normal (2131362419), satellite (2131362542) and terrain (2131362650)
     * are scattered by spelling. mapNormalView (2131362333) and mapSatelliteView (2131362334) are
     * separate values again, so none of these six equals another.
     */
    public static final int hybrid = 2131362183;

    public static final int icon = 2131362184;

    public static final int icon_frame = 2131362185;

    public static final int icon_group = 2131362186;

    public static final int icon_only = 2131362187;

    public static final int ifRoom = 2131362188;

    public static final int image = 2131362189;

    public static final int imageConfirmation = 2131362190;

    public static final int imageView_arrow = 2131362191;

    public static final int image_flag = 2131362192;

    public static final int imgBookmarkType = 2131362193;

    public static final int imgCancelRider = 2131362194;

    public static final int imgClose = 2131362195;

    public static final int imgContentImage = 2131362196;

    public static final int imgLogo = 2131362197;

    public static final int imgPackagePack = 2131362198;

    public static final int imgPackagePin = 2131362199;

    public static final int imgSuccess = 2131362200;

    public static final int imgWarning = 2131362201;

    public static final int img_clear_query = 2131362202;

    public static final int img_dismiss = 2131362203;

    public static final int includedDestinationParent = 2131362204;

    public static final int info = 2131362205;

    public static final int infoWindow = 2131362206;

    public static final int insideInset = 2131362207;

    public static final int insideOverlay = 2131362208;

    public static final int invisible = 2131362209;

    public static final int italic = 2131362210;

    public static final int item_touch_helper_previous_elevation = 2131362211;

    /**
     * ivCard (2131362212) and iv_card (2131362232) are different values. Several iv names exist in
     * both a camelCase and a snake_case form, for example ivExpand (2131362222) and iv_expand
     * (2131362245), and a reference must use the exact form intended.
     */
    public static final int ivCard = 2131362212;

    /**
     * ivCenterMarkerBackground (2131362213) and ivCenterMarkerInner (2131362214) have snake_case
     * counterparts, iv_center_marker_background (2131362234) and iv_center_marker_inner
     * (2131362235). In each pair the values differ by 21, which is only the count of names sorting
     * between them.
     */
    public static final int ivCenterMarkerBackground = 2131362213;

    public static final int ivCenterMarkerInner = 2131362214;

    public static final int ivClose = 2131362215;

    public static final int ivDecreaseCount = 2131362216;

    public static final int ivDirections = 2131362217;

    public static final int ivDispatchRegion = 2131362218;

    public static final int ivEditComments = 2131362219;

    public static final int ivEditPackage = 2131362220;

    /**
     * ivEditSource (2131362221) and iv_edit_source (2131362244) are two identifiers. The same
     * split holds for ivMarkerSource/iv_marker_source (2131362225/2131362250),
     * ivPickDropMarker/iv_pick_drop_marker (2131362226/2131362254) and ivSaveSource/iv_save_source
     * (2131362227/2131362258).
     */
    public static final int ivEditSource = 2131362221;

    public static final int ivExpand = 2131362222;

    public static final int ivExpandedImage = 2131362223;

    public static final int ivIncreaseCount = 2131362224;

    public static final int ivMarkerSource = 2131362225;

    public static final int ivPickDropMarker = 2131362226;

    public static final int ivSaveSource = 2131362227;

    public static final int ivSource = 2131362228;

    public static final int ivWalker = 2131362229;

    /**
     * Every camelCase iv name precedes every iv_ name, because any uppercase letter (at most 90)
     * sorts before the underscore (95). ivWalker (2131362229) is therefore directly followed by
     * iv_about (2131362230).
     */
    public static final int iv_about = 2131362230;

    public static final int iv_bottom_line = 2131362231;

    public static final int iv_card = 2131362232;

    public static final int iv_card_icon = 2131362233;

    public static final int iv_center_marker_background = 2131362234;

    public static final int iv_center_marker_inner = 2131362235;

    public static final int iv_check = 2131362236;

    public static final int iv_chevron = 2131362237;

    public static final int iv_circle = 2131362238;

    public static final int iv_clear = 2131362239;

    /**
     * iv_clock_1 (2131362240) and iv_clock_2 (2131362241) are consecutive because both suffixes
     * are single digits. Text order and numeric order agree here only while every suffix in the
     * group has one digit.
     */
    public static final int iv_clock_1 = 2131362240;

    public static final int iv_clock_2 = 2131362241;

    public static final int iv_driver_icon = 2131362242;

    public static final int iv_edit_destination = 2131362243;

    public static final int iv_edit_source = 2131362244;

    public static final int iv_expand = 2131362245;

    public static final int iv_header_bg = 2131362246;

    public static final int iv_header_logo = 2131362247;

    public static final int iv_logo = 2131362248;

    public static final int iv_marker = 2131362249;

    public static final int iv_marker_source = 2131362250;

    public static final int iv_marker_two = 2131362251;

    public static final int iv_minus = 2131362252;

    public static final int iv_optomized_stop = 2131362253;

    public static final int iv_pick_drop_marker = 2131362254;

    public static final int iv_plus = 2131362255;

    public static final int iv_rider_icon = 2131362256;

    public static final int iv_save_destination = 2131362257;

    public static final int iv_save_source = 2131362258;

    public static final int iv_selected_icon = 2131362259;

    public static final int iv_splash = 2131362260;

    public static final int iv_time = 2131362261;

    public static final int iv_top_line = 2131362262;

    public static final int iv_vehicle_icon = 2131362263;

    public static final int label = 2131362264;

    public static final int labelBusinessDefault = 2131362265;

    public static final int labelBusinessHelpText = 2131362266;

    public static final int labeled = 2131362267;

    public static final int largeLabel = 2131362268;

    public static final int lay_down = 2131362269;

    /**
     * layoutMapFragmentContainer (2131362270), layout_map_container (2131362279),
     * layout_map_fragment_container (2131362280), mapFrameLayout (2131362331) and mapLayout
     * (2131362332) are five separate identifiers. The two fragment-container spellings differ by
     * 10.
     */
    public static final int layoutMapFragmentContainer = 2131362270;

    public static final int layout_bottom = 2131362271;

    public static final int layout_data_message = 2131362272;

    public static final int layout_edit = 2131362273;

    public static final int layout_fragment_container = 2131362274;

    public static final int layout_job_details = 2131362275;

    public static final int layout_job_header = 2131362276;

    public static final int layout_lines = 2131362277;

    public static final int layout_main = 2131362278;

    public static final int layout_map_container = 2131362279;

    public static final int layout_map_fragment_container = 2131362280;

    public static final int layout_optimized_info = 2131362281;

    public static final int layout_optimized_stop = 2131362282;

    public static final int layout_pickup_down_timer = 2131362283;

    public static final int layout_request = 2131362284;

    public static final int layout_riders = 2131362285;

    public static final int layout_route_container = 2131362286;

    public static final int layout_saml_container = 2131362287;

    public static final int layout_signin_email = 2131362288;

    public static final int layout_signin_google = 2131362289;

    public static final int layout_signin_saml = 2131362290;

    public static final int layout_signup = 2131362291;

    public static final int layout_system_message = 2131362292;

    public static final int layout_task_route_info = 2131362293;

    public static final int layout_verify = 2131362294;

    public static final int layout_warning = 2131362295;

    public static final int left = 2131362296;

    public static final int light = 2131362297;

    /**
     * line is 2131362298, line1 is 2131362299 and line3 is 2131362300. The digit in these names is
     * not an offset, since line3 is only one above line1.
     */
    public static final int line = 2131362298;

    public static final int line1 = 2131362299;

    public static final int line3 = 2131362300;

    public static final int linearActionRight = 2131362301;

    public static final int linearDestinationInformation = 2131362302;

    public static final int linearParentSourceDestination = 2131362303;

    public static final int linearRecentDestination = 2131362304;

    public static final int linearSourceInformation = 2131362305;

    public static final int linear_flag_border = 2131362306;

    public static final int linear_flag_holder = 2131362307;

    /**
     * listMode (2131362308) precedes list_item (2131362309) because uppercase M (77) sorts before
     * the underscore (95).
     */
    public static final int listMode = 2131362308;

    public static final int list_item = 2131362309;

    public static final int llActionSource = 2131362310;

    public static final int llBikeRackWheelChair = 2131362311;

    public static final int llDefaultPaymentOption = 2131362312;

    public static final int llDefaultProfilesPaymentOption = 2131362313;

    public static final int llInstructions = 2131362314;

    public static final int llLocation = 2131362315;

    public static final int llPackageDetails = 2131362316;

    public static final int llRequestRide = 2131362317;

    /**
     * llSourceInformation (2131362318), linearSourceInformation (2131362305) and
     * relSourceInformation (2131362513) share a suffix but are three unrelated values.
     */
    public static final int llSourceInformation = 2131362318;

    public static final int llTimedPackaged = 2131362319;

    public static final int ll_rider_actions = 2131362320;

    public static final int loading = 2131362321;

    public static final int loadingDates = 2131362322;

    public static final int loadingTimes = 2131362323;

    public static final int locateMeButton = 2131362324;

    public static final int locationAddress = 2131362325;

    public static final int locationIcon = 2131362326;

    public static final int locationName = 2131362327;

    public static final int locationText = 2131362328;

    public static final int locationsLayout = 2131362329;

    public static final int main_root_view_group = 2131362330;

    public static final int mapFrameLayout = 2131362331;

    public static final int mapLayout = 2131362332;

    public static final int mapNormalView = 2131362333;

    public static final int mapSatelliteView = 2131362334;

    public static final int masked = 2131362335;

    public static final int masked_card_info_view = 2131362336;

    public static final int masked_card_item = 2131362337;

    public static final int masked_check_icon = 2131362338;

    public static final int masked_icon_view = 2131362339;

    /**
     * The thirty mdtp_ names occupy 2131362340 through 2131362369 in text order. mdtp_hour_space
     * (2131362352) precedes mdtp_hours (2131362353) because the underscore (95) sorts before s
     * (115).
     */
    public static final int mdtp_am_label = 2131362340;

    public static final int mdtp_ampm_layout = 2131362341;

    public static final int mdtp_animator = 2131362342;

    public static final int mdtp_cancel = 2131362343;

    public static final int mdtp_center_view = 2131362344;

    public static final int mdtp_date_picker_day = 2131362345;

    public static final int mdtp_date_picker_header = 2131362346;

    public static final int mdtp_date_picker_month = 2131362347;

    public static final int mdtp_date_picker_month_and_day = 2131362348;

    public static final int mdtp_date_picker_year = 2131362349;

    public static final int mdtp_day_picker_selected_date_layout = 2131362350;

    public static final int mdtp_done_background = 2131362351;

    public static final int mdtp_hour_space = 2131362352;

    public static final int mdtp_hours = 2131362353;

    public static final int mdtp_minutes = 2131362354;

    public static final int mdtp_minutes_space = 2131362355;

    public static final int mdtp_month_text_view = 2131362356;

    public static final int mdtp_next_month_arrow = 2131362357;

    public static final int mdtp_ok = 2131362358;

    public static final int mdtp_pm_label = 2131362359;

    public static final int mdtp_previous_month_arrow = 2131362360;

    public static final int mdtp_seconds = 2131362361;

    public static final int mdtp_seconds_space = 2131362362;

    public static final int mdtp_separator = 2131362363;

    public static final int mdtp_separator_seconds = 2131362364;

    public static final int mdtp_time_display = 2131362365;

    public static final int mdtp_time_display_background = 2131362366;

    public static final int mdtp_time_picker = 2131362367;

    public static final int mdtp_time_picker_dialog = 2131362368;

    public static final int mdtp_time_picker_header = 2131362369;

    public static final int media_actions = 2131362370;

    public static final int message = 2131362371;

    public static final int met_email = 2131362372;

    public static final int met_name = 2131362373;

    public static final int met_password = 2131362374;

    public static final int met_phone = 2131362375;

    public static final int met_signup_email = 2131362376;

    public static final int met_signup_password = 2131362377;

    public static final int middle = 2131362378;

    public static final int mini = 2131362379;

    public static final int month_grid = 2131362380;

    public static final int month_navigation_bar = 2131362381;

    public static final int month_navigation_fragment_toggle = 2131362382;

    public static final int month_navigation_next = 2131362383;

    public static final int month_navigation_previous = 2131362384;

    public static final int month_title = 2131362385;

    public static final int more_progress = 2131362386;

    /**
     * The twenty mtrl_ names occupy 2131362387 through 2131362406. They are placed between
     * more_progress and multiply purely by spelling.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362387;

    public static final int mtrl_calendar_days_of_week = 2131362388;

    public static final int mtrl_calendar_frame = 2131362389;

    public static final int mtrl_calendar_main_pane = 2131362390;

    public static final int mtrl_calendar_months = 2131362391;

    public static final int mtrl_calendar_selection_frame = 2131362392;

    public static final int mtrl_calendar_text_input_frame = 2131362393;

    public static final int mtrl_calendar_year_selector_frame = 2131362394;

    public static final int mtrl_card_checked_layer_id = 2131362395;

    public static final int mtrl_child_content_container = 2131362396;

    public static final int mtrl_internal_children_alpha_tag = 2131362397;

    public static final int mtrl_picker_fullscreen = 2131362398;

    public static final int mtrl_picker_header = 2131362399;

    public static final int mtrl_picker_header_selection_text = 2131362400;

    public static final int mtrl_picker_header_title_and_selection = 2131362401;

    public static final int mtrl_picker_header_toggle = 2131362402;

    public static final int mtrl_picker_text_input_date = 2131362403;

    public static final int mtrl_picker_text_input_range_end = 2131362404;

    public static final int mtrl_picker_text_input_range_start = 2131362405;

    public static final int mtrl_picker_title_text = 2131362406;

    public static final int multiply = 2131362407;

    public static final int muteIcon = 2131362408;

    public static final int muteLayout = 2131362409;

    public static final int muteText = 2131362410;

    public static final int name = 2131362411;

    public static final int navigation = 2131362412;

    public static final int navigation_header_container = 2131362413;

    public static final int never = 2131362414;

    public static final int next_arrival_info = 2131362415;

    public static final int noScroll = 2131362416;

    public static final int no_separator = 2131362417;

    public static final int none = 2131362418;

    public static final int normal = 2131362419;

    public static final int notification_background = 2131362420;

    public static final int notification_main_column = 2131362421;

    public static final int notification_main_column_container = 2131362422;

    /**
     * off (2131362423) is one below on (2131362424) because f precedes n. Neither value encodes a
     * boolean, so compare by equality.
     */
    public static final int off = 2131362423;

    public static final int on = 2131362424;

    public static final int onAttachStateChangeListener = 2131362425;

    public static final int onDateChanged = 2131362426;

    /**
     * onboard_1 to onboard_3 are 2131362427 to 2131362429, so onboard_1 + (n - 1) yields onboard_n
     * for n from 1 to 3. This holds because none of the suffixes has two digits.
     */
    public static final int onboard_1 = 2131362427;

    public static final int onboard_2 = 2131362428;

    public static final int onboard_3 = 2131362429;

    public static final int other = 2131362430;

    public static final int outline = 2131362431;

    public static final int outsideInset = 2131362432;

    public static final int outsideOverlay = 2131362433;

    public static final int packageBottomSheet = 2131362434;

    public static final int packageDurationLabel = 2131362435;

    public static final int packagePickupLocation = 2131362436;

    /**
     * packagePrice (2131362437) and tvPackagePrice (2131362741) are separate identifiers. Likewise
     * packageTime (2131362439), txtPackageTime (2131362809) and progressPackageTime (2131362478)
     * are all distinct.
     */
    public static final int packagePrice = 2131362437;

    public static final int packageRideLocationDetailsLayout = 2131362438;

    public static final int packageTime = 2131362439;

    public static final int packages_fragment_container = 2131362440;

    public static final int packed = 2131362441;

    public static final int pageWebView = 2131362442;

    public static final int pager_onboarding = 2131362443;

    public static final int parallax = 2131362444;

    public static final int parent = 2131362445;

    public static final int parentPanel = 2131362446;

    public static final int parent_matrix = 2131362447;

    public static final int password_toggle = 2131362448;

    public static final int paymentImage = 2131362449;

    public static final int paymentLayout = 2131362450;

    public static final int paymentMethodInfo = 2131362451;

    public static final int paymentMethodLayout = 2131362452;

    public static final int payment_methods_add_payment_container = 2131362453;

    public static final int payment_methods_progress_bar = 2131362454;

    public static final int payment_methods_recycler = 2131362455;

    public static final int payment_methods_toolbar = 2131362456;

    public static final int paymentsLoading = 2131362457;

    public static final int pbPackage = 2131362458;

    public static final int pbPackageBooking = 2131362459;

    public static final int peekHeight = 2131362460;

    public static final int percent = 2131362461;

    public static final int percentagesTipLayout = 2131362462;

    public static final int personalPaymentSelectedLayout = 2131362463;

    public static final int phoneCallLayout = 2131362464;

    public static final int phoneNumberLayout = 2131362465;

    public static final int pickupImage = 2131362466;

    public static final int pickupLocation = 2131362467;

    public static final int pickupLocationLayout = 2131362468;

    public static final int pin = 2131362469;

    public static final int pinDetailsBottomSheet = 2131362470;

    public static final int preferenceDivider = 2131362471;

    public static final int profilePaymentSwitch = 2131362472;

    public static final int profilesPaymentSelectedLayout = 2131362473;

    public static final int progress = 2131362474;

    public static final int progressBar = 2131362475;

    public static final int progressCircularContentView = 2131362476;

    public static final int progressCustom = 2131362477;

    public static final int progressPackageTime = 2131362478;

    public static final int progressText = 2131362479;

    public static final int progress_bar_as = 2131362480;

    public static final int progress_circular = 2131362481;

    public static final int progress_horizontal = 2131362482;

    public static final int progress_optimizing = 2131362483;

    public static final int ptr_layout = 2131362484;

    public static final int pull_out = 2131362485;

    public static final int radio = 2131362486;

    public static final int radioBusinessSelect = 2131362487;

    public static final int radioCard = 2131362488;

    /**
     * radio_call (2131362489), radio_notification (2131362490) and radio_sms (2131362491) are
     * consecutive in alphabetical order of their last word. radio itself is 2131362486, so the
     * three are not offsets from it.
     */
    public static final int radio_call = 2131362489;

    public static final int radio_notification = 2131362490;

    public static final int radio_sms = 2131362491;

    public static final int ratingBar = 2131362492;

    public static final int ratingDetails = 2131362493;

    public static final int ratingToolBar = 2131362494;

    public static final int rating_ride_layout = 2131362495;

    public static final int rectangle = 2131362496;

    public static final int recyclerBusinessAccounts = 2131362497;

    public static final int recyclerPassengerType = 2131362498;

    public static final int recyclerPastRides = 2131362499;

    public static final int recyclerPaymentView = 2131362500;

    public static final int recyclerScheduledRides = 2131362501;

    public static final int recycler_countryDialog = 2131362502;

    public static final int recycler_routes = 2131362503;

    public static final int recycler_stops = 2131362504;

    /**
     * recycler_view (2131362505) precedes recyclerview_swipe (2131362506) because the underscore
     * (95) sorts before v (118). The two differ by a single underscore, which makes a typo easy to
     * miss.
     */
    public static final int recycler_view = 2131362505;

    public static final int recyclerview_swipe = 2131362506;

    public static final int redeemDivider = 2131362507;

    public static final int relContainer = 2131362508;

    public static final int relDestinationDisplay = 2131362509;

    public static final int relGraceAndNotice = 2131362510;

    public static final int relMovePinToSetLocation = 2131362511;

    public static final int relSelectDestination = 2131362512;

    public static final int relSourceInformation = 2131362513;

    public static final int relativeBottomPages = 2131362514;

    public static final int relativeCustomBookmarkName = 2131362515;

    public static final int relativeLayout = 2131362516;

    /**
     * relativePickDropPin (2131362517) and rlPickDropPin (2131362532) are distinct values for
     * similar names. Use the exact spelling the caller expects.
     */
    public static final int relativePickDropPin = 2131362517;

    public static final int relativePinMarker = 2131362518;

    public static final int relativePinMarkerSelectLocation = 2131362519;

    public static final int relativeSourcePinMarker = 2131362520;

    public static final int request_layout = 2131362521;

    public static final int rideDateTime = 2131362522;

    public static final int rideDetailsLayout = 2131362523;

    public static final int rideLocationDetailsLayout = 2131362524;

    public static final int rideTotal = 2131362525;

    public static final int riderImage = 2131362526;

    public static final int riderInfoLayout = 2131362527;

    public static final int right = 2131362528;

    public static final int right_icon = 2131362529;

    public static final int right_side = 2131362530;

    public static final int rlClickConsumer = 2131362531;

    public static final int rlPickDropPin = 2131362532;

    public static final int rlScheduleTime = 2131362533;

    public static final int rl_holder = 2131362534;

    public static final int rl_query_holder = 2131362535;

    public static final int rl_title = 2131362536;

    public static final int rootViewGroup = 2131362537;

    public static final int rounded = 2131362538;

    public static final int rvPackages = 2131362539;

    public static final int rvPaymentOptions = 2131362540;

    public static final int rv_shipping_methods_ssmw = 2131362541;

    public static final int satellite = 2131362542;

    public static final int save_non_transition_alpha = 2131362543;

    public static final int save_overlay_view = 2131362544;

    public static final int scale = 2131362545;

    public static final int scheduledRideIcon = 2131362546;

    public static final int scheduledRideLayout = 2131362547;

    public static final int scheduledRidePrice = 2131362548;

    public static final int scheduledRideText = 2131362549;

    public static final int scheduledRideTime = 2131362550;

    public static final int screen = 2131362551;

    public static final int scroll = 2131362552;

    public static final int scrollIndicatorDown = 2131362553;

    public static final int scrollIndicatorUp = 2131362554;

    public static final int scrollView = 2131362555;

    public static final int scrollable = 2131362556;

    public static final int search = 2131362557;

    public static final int search_badge = 2131362558;

    public static final int search_bar = 2131362559;

    public static final int search_button = 2131362560;

    public static final int search_close_btn = 2131362561;

    public static final int search_edit_frame = 2131362562;

    public static final int search_go_btn = 2131362563;

    public static final int search_mag_icon = 2131362564;

    public static final int search_plate = 2131362565;

    public static final int search_src_text = 2131362566;

    public static final int search_voice_btn = 2131362567;

    public static final int secondLine = 2131362568;

    public static final int second_row_layout = 2131362569;

    public static final int seekbar = 2131362570;

    public static final int seekbar_value = 2131362571;

    public static final int selectPackagesButton = 2131362572;

    public static final int select_dialog_listview = 2131362573;

    public static final int select_service_description = 2131362574;

    public static final int select_shipping_method_widget = 2131362575;

    public static final int selected = 2131362576;

    public static final int selected_service = 2131362577;

    public static final int server_url = 2131362578;

    public static final int service_dropdown = 2131362579;

    public static final int service_item_arrow = 2131362580;

    public static final int service_item_list = 2131362581;

    public static final int service_item_name = 2131362582;

    public static final int service_item_selected_check = 2131362583;

    public static final int service_name = 2131362584;

    public static final int setLocationButton = 2131362585;

    public static final int shadow = 2131362586;

    public static final int shipping_flow_viewpager = 2131362587;

    public static final int shipping_info_widget = 2131362588;

    public static final int shortcut = 2131362589;

    public static final int showCustom = 2131362590;

    public static final int showHome = 2131362591;

    public static final int showTitle = 2131362592;

    public static final int sign_in_button = 2131362593;

    public static final int skipCollapsed = 2131362594;

    public static final int slide = 2131362595;

    /**
     * smallLabel (2131362596) and largeLabel (2131362268) are far apart, so their numeric order
     * says nothing about size.
     */
    public static final int smallLabel = 2131362596;

    public static final int snackbar_action = 2131362597;

    public static final int snackbar_text = 2131362598;

    public static final int snap = 2131362599;

    public static final int snapMargins = 2131362600;

    public static final int spacer = 2131362601;

    public static final int spaces = 2131362602;

    /**
     * The four spb_interpolator_ names run from 2131362603 to 2131362606. accelerate precedes
     * acceleratedecelerate because a name that is a prefix of another sorts first.
     */
    public static final int spb_interpolator_accelerate = 2131362603;

    public static final int spb_interpolator_acceleratedecelerate = 2131362604;

    public static final int spb_interpolator_decelerate = 2131362605;

    public static final int spb_interpolator_linear = 2131362606;

    public static final int speakerIcon = 2131362607;

    public static final int speakerLayout = 2131362608;

    public static final int speakerText = 2131362609;

    public static final int spinner = 2131362610;

    public static final int spinner_endpoints = 2131362611;

    public static final int split_action_bar = 2131362612;

    public static final int spread = 2131362613;

    public static final int spread_inside = 2131362614;

    public static final int src_atop = 2131362615;

    public static final int src_in = 2131362616;

    public static final int src_over = 2131362617;

    public static final int standard = 2131362618;

    public static final int start = 2131362619;

    public static final int status_bar_latest_event_content = 2131362620;

    public static final int stop_marker_index = 2131362621;

    public static final int stretch = 2131362622;

    public static final int submenuarrow = 2131362623;

    public static final int submit_area = 2131362624;

    public static final int swipeButton = 2131362625;

    public static final int swipeImage = 2131362626;

    public static final int swipeImageStatic = 2131362627;

    public static final int swipeLayout = 2131362628;

    public static final int swipeProgressView = 2131362629;

    public static final int swipeTextView = 2131362630;

    public static final int switchWidget = 2131362631;

    public static final int switch_bicycle = 2131362632;

    public static final int switch_wheelchair = 2131362633;

    public static final int tabIcon = 2131362634;

    public static final int tabLayout = 2131362635;

    public static final int tabMode = 2131362636;

    public static final int tabTitleText = 2131362637;

    public static final int tabs = 2131362638;

    /**
     * The eight tag_ names run from 2131362639 through 2131362646. Their order comes from the word
     * after tag_, so tag_screen_reader_focusable sits between the accessibility tags and
     * tag_transition_group.
     */
    public static final int tag_accessibility_actions = 2131362639;

    public static final int tag_accessibility_clickable_spans = 2131362640;

    public static final int tag_accessibility_heading = 2131362641;

    public static final int tag_accessibility_pane_title = 2131362642;

    public static final int tag_screen_reader_focusable = 2131362643;

    public static final int tag_transition_group = 2131362644;

    public static final int tag_unhandled_key_event_manager = 2131362645;

    public static final int tag_unhandled_key_listeners = 2131362646;

    public static final int termsAndConditionsCheck = 2131362647;

    public static final int termsAndConditionsLayout = 2131362648;

    public static final int termsAndConditionsText = 2131362649;

    public static final int terrain = 2131362650;

    public static final int test_checkbox_android_button_tint = 2131362651;

    public static final int test_checkbox_app_button_tint = 2131362652;

    /**
     * text (2131362653) and text2 (2131362654) are adjacent because the digit 2 (50) sorts before
     * uppercase B (66) in textBookmarkTitle. The 2 in the name is not a value offset.
     */
    public static final int text = 2131362653;

    public static final int text2 = 2131362654;

    public static final int textBookmarkTitle = 2131362655;

    public static final int textBottomSheetClose = 2131362656;

    public static final int textClose = 2131362657;

    public static final int textConfirmation = 2131362658;

    public static final int textContactNumber = 2131362659;

    public static final int textCouponCode = 2131362660;

    public static final int textDefaultPayment = 2131362661;

    public static final int textDefaultProfile = 2131362662;

    public static final int textDefaultProfilesPayment = 2131362663;

    public static final int textEnd = 2131362664;

    public static final int textExpiresOn = 2131362665;

    public static final int textLocationAddress = 2131362666;

    public static final int textLocationName = 2131362667;

    public static final int textOriginalAmount = 2131362668;

    public static final int textPickDropFromAddress = 2131362669;

    public static final int textPickDropFromPin = 2131362670;

    public static final int textSpacerNoButtons = 2131362671;

    public static final int textSpacerNoTitle = 2131362672;

    public static final int textStart = 2131362673;

    public static final int textViewCouponCodeActivatedFailureMessage = 2131362674;

    public static final int textViewCouponCodeActivatedSuccessMessage = 2131362675;

    public static final int textView_code = 2131362676;

    public static final int textView_countryName = 2131362677;

    public static final int textView_noresult = 2131362678;

    public static final int textView_selectedCountry = 2131362679;

    public static final int textView_title = 2131362680;

    public static final int textWatcher = 2131362681;

    public static final int text_input_end_icon = 2131362682;

    public static final int text_input_layout = 2131362683;

    public static final int text_input_start_icon = 2131362684;

    public static final int textinput_counter = 2131362685;

    public static final int textinput_error = 2131362686;

    public static final int textinput_helper_text = 2131362687;

    public static final int time = 2131362688;

    public static final int timeSelector = 2131362689;

    public static final int timeSelectorLayout = 2131362690;

    public static final int timeSelectorText = 2131362691;

    public static final int tipFirstOption = 2131362692;

    public static final int tipLayout = 2131362693;

    public static final int tipSecondOption = 2131362694;

    public static final int tipThirdOption = 2131362695;

    /**
     * title (2131362696), textView_title (2131362680), rl_title (2131362536), tvTitle
     * (2131362762), tv_title (2131362797) and txtTitle (2131362811) are six separate identifiers.
     * Equality with one never implies equality with another.
     */
    public static final int title = 2131362696;

    public static final int titleDividerNoCustom = 2131362697;

    public static final int title_template = 2131362698;

    public static final int tl_add_source_card_number_ml = 2131362699;

    public static final int tl_add_source_cvc_ml = 2131362700;

    public static final int tl_add_source_expiry_ml = 2131362701;

    public static final int tl_add_source_postal_ml = 2131362702;

    public static final int tl_address_line1_aaw = 2131362703;

    public static final int tl_address_line2_aaw = 2131362704;

    public static final int tl_city_aaw = 2131362705;

    /**
     * tl_country_cat (2131362706) shares its _cat suffix with autocomplete_country_cat
     * (2131361952) rather than with an et_ name. Like the other tl_/et_ pairs, the two values have
     * no arithmetic link.
     */
    public static final int tl_country_cat = 2131362706;

    public static final int tl_name_aaw = 2131362707;

    public static final int tl_phone_number_aaw = 2131362708;

    public static final int tl_postal_code_aaw = 2131362709;

    public static final int tl_state_aaw = 2131362710;

    public static final int toggleMapViewSwitch = 2131362711;

    public static final int toolbar = 2131362712;

    public static final int toolbar_as = 2131362713;

    public static final int toolbar_signup = 2131362714;

    public static final int top = 2131362715;

    public static final int topPanel = 2131362716;

    public static final int touch_outside = 2131362717;

    public static final int transition_current_scene = 2131362718;

    public static final int transition_layout_save = 2131362719;

    public static final int transition_position = 2131362720;

    public static final int transition_scene_layoutid_cache = 2131362721;

    public static final int transition_transform = 2131362722;

    public static final int tvBikeRack = 2131362723;

    public static final int tvCancelTrip = 2131362724;

    public static final int tvCardLastFourDigit = 2131362725;

    public static final int tvCardNumberErrorLabel = 2131362726;

    public static final int tvCount = 2131362727;

    public static final int tvCvvErrorLabel = 2131362728;

    public static final int tvDefaultCard = 2131362729;

    public static final int tvDirections = 2131362730;

    public static final int tvEnterPasscode = 2131362731;

    public static final int tvEstimatedCost = 2131362732;

    public static final int tvEstimatedLabel = 2131362733;

    public static final int tvExpiryDateErrorLabel = 2131362734;

    public static final int tvInstruction = 2131362735;

    public static final int tvLinkWallet = 2131362736;

    public static final int tvMessage = 2131362737;

    public static final int tvNotAvailableHourlyPackage = 2131362738;

    public static final int tvPackageDuration = 2131362739;

    public static final int tvPackageLabel = 2131362740;

    public static final int tvPackagePrice = 2131362741;

    public static final int tvPayments = 2131362742;

    public static final int tvPhone = 2131362743;

    public static final int tvPickUpDay = 2131362744;

    public static final int tvPickupLocationAddress = 2131362745;

    public static final int tvPickupLocationName = 2131362746;

    public static final int tvPinCodeEnd = 2131362747;

    public static final int tvPinCodeStart = 2131362748;

    public static final int tvPinLabel = 2131362749;

    public static final int tvQueueDescription = 2131362750;

    public static final int tvQueueTitle = 2131362751;

    public static final int tvRemove = 2131362752;

    public static final int tvRequestCode = 2131362753;

    /**
     * tvRiders (2131362754), tvRidersCount (2131362755), tv_riders (2131362786) and layout_riders
     * (2131362285) are four different numbers. The camelCase and snake_case forms of riders differ
     * by 32.
     */
    public static final int tvRiders = 2131362754;

    public static final int tvRidersCount = 2131362755;

    public static final int tvSelectPackage = 2131362756;

    public static final int tvSelectPackageLabel = 2131362757;

    public static final int tvSendPasscode = 2131362758;

    public static final int tvSetPickUp = 2131362759;

    public static final int tvSummary = 2131362760;

    public static final int tvTip = 2131362761;

    public static final int tvTitle = 2131362762;

    public static final int tvUseAnotherNumber = 2131362763;

    public static final int tvWalker = 2131362764;

    public static final int tvWheelChair = 2131362765;

    public static final int tv_add_source_error = 2131362766;

    public static final int tv_amount_smv = 2131362767;

    public static final int tv_announcement = 2131362768;

    public static final int tv_card_last = 2131362769;

    public static final int tv_card_type = 2131362770;

    public static final int tv_detail_smv = 2131362771;

    public static final int tv_driver_info = 2131362772;

    public static final int tv_email = 2131362773;

    public static final int tv_forgot = 2131362774;

    public static final int tv_header_name = 2131362775;

    public static final int tv_info = 2131362776;

    public static final int tv_job_detail = 2131362777;

    public static final int tv_job_detail_header = 2131362778;

    public static final int tv_label_smv = 2131362779;

    public static final int tv_legend_time = 2131362780;

    public static final int tv_optomized_text = 2131362781;

    public static final int tv_passenger_count = 2131362782;

    public static final int tv_passenger_label = 2131362783;

    public static final int tv_pickup_down_timer = 2131362784;

    public static final int tv_primary = 2131362785;

    public static final int tv_riders = 2131362786;

    public static final int tv_route_name = 2131362787;

    public static final int tv_secondary = 2131362788;

    public static final int tv_signout_google = 2131362789;

    public static final int tv_stop_name = 2131362790;

    /**
     * tv_stop_time_1 (2131362791) and tv_stop_time_2 (2131362792) are consecutive. This holds only
     * while every suffix in the group is one digit long, as the accessibility_custom_action_ group
     * shows.
     */
    public static final int tv_stop_time_1 = 2131362791;

    public static final int tv_stop_time_2 = 2131362792;

    public static final int tv_system_message = 2131362793;

    public static final int tv_task_route_count = 2131362794;

    public static final int tv_task_route_info = 2131362795;

    public static final int tv_text = 2131362796;

    public static final int tv_title = 2131362797;

    public static final int tv_vehicle_info = 2131362798;

    public static final int tv_warning = 2131362799;

    public static final int txtAddNewPackage = 2131362800;

    public static final int txtBusinessName = 2131362801;

    public static final int txtCreditBalance = 2131362802;

    public static final int txtDestinationName = 2131362803;

    public static final int txtDriverName = 2131362804;

    public static final int txtHeaderTitle = 2131362805;

    public static final int txtPackageBasicInfo = 2131362806;

    public static final int txtPackageDateAndTime = 2131362807;

    public static final int txtPackagePickAddress = 2131362808;

    public static final int txtPackageTime = 2131362809;

    public static final int txtPackageTimeAndCharge = 2131362810;

    public static final int txtTitle = 2131362811;

    public static final int txtViewType = 2131362812;

    public static final int txtWarningMessage = 2131362813;

    public static final int txtWarningTitle = 2131362814;

    /**
     * unchecked (2131362815) is 803 above checked (2131362012). No constant here relates the two
     * states by position.
     */
    public static final int unchecked = 2131362815;

    public static final int uniform = 2131362816;

    public static final int unlabeled = 2131362817;

    public static final int up = 2131362818;

    public static final int useLogo = 2131362819;

    public static final int viewDivider = 2131362820;

    public static final int viewDividerPackage = 2131362821;

    public static final int viewDot = 2131362822;

    public static final int viewDotted = 2131362823;

    public static final int viewPager = 2131362824;

    public static final int viewPullUp = 2131362825;

    public static final int viewTransparentShadow = 2131362826;

    public static final int viewTransparentShadowSelectLocation = 2131362827;

    public static final int view_offset_helper = 2131362828;

    public static final int visible = 2131362829;

    public static final int visible_removing_fragment_view_tag = 2131362830;

    public static final int webview = 2131362831;

    public static final int wide = 2131362832;

    public static final int widget_viewstub_as = 2131362833;

    public static final int window = 2131362834;

    public static final int withText = 2131362835;

    /**
     * work (2131362836) differs from Work (2131361872) only in case. Code that refers to one where
     * the other is meant still compiles.
     */
    public static final int work = 2131362836;

    public static final int wrap = 2131362837;

    /**
     * wrap_content is the last field, at 2131362838, which is 1046 above AFRIKAANS at 2131361792.
     * The difference matches the 1047 fields declared, and wrap sits one below it at 2131362837.
     */
    public static final int wrap_content = 2131362838;
}
