/*
 * Holds fixed int identifiers keyed by name for lookups elsewhere in the app. Most are
 * compile-time constants that javac copies into every class reading them, while three are blank
 * finals that get their values only when the static block runs. A class reading one of those three
 * fetches it from this class at run time instead of carrying a copy.
 */
package app.ui;

public final class ViewIds {
    /**
     * Because this value is inlined into referencing classes, changing it requires recompiling
     * every class that uses it, not just this one.
     */
    public static final int action_bar = 2131361864;
    public static final int action_bar_activity_content = 2131361865;
    public static final int action_bar_container = 2131361866;
    public static final int action_bar_root = 2131361867;
    public static final int action_bar_spinner = 2131361868;
    public static final int action_bar_subtitle = 2131361869;
    public static final int action_bar_title = 2131361870;
    public static final int action_context_bar = 2131361873;
    public static final int action_menu_divider = 2131361877;
    public static final int action_menu_presenter = 2131361878;
    public static final int action_mode_bar = 2131361879;
    public static final int action_mode_bar_stub = 2131361880;
    public static final int action_mode_close_button = 2131361881;
    public static final int activity_chooser_view_content = 2131361887;
    public static final int always = 2131362054;
    public static final int beginning = 2131362306;
    /**
     * Declared without a value, so it is not a compile-time constant: readers load it from this
     * class at run time, and it cannot serve as a switch case label.
     */
    public static final int cbLoopViewPager;
    public static final int cb_item_tag;
    public static final int checkbox = 2131362628;
    public static final int collapseActionView = 2131362755;
    public static final int decor_content_parent = 2131363173;
    public static final int default_activity_button = 2131363176;
    public static final int disableHome = 2131363337;
    public static final int edit_query = 2131363451;
    public static final int end = 2131363477;
    public static final int expand_activities_button = 2131363518;
    public static final int expanded_menu = 2131363520;
    public static final int home = 2131364059;
    public static final int homeAsUp = 2131364060;
    public static final int icon = 2131364098;
    public static final int ifRoom = 2131364136;
    public static final int image = 2131364139;
    public static final int listMode = 2131364523;
    public static final int list_item = 2131364526;
    /**
     * Like cbLoopViewPager, a blank final that the static block must assign exactly once, or the
     * class does not compile.
     */
    public static final int loPageTurningPoint;
    public static final int middle = 2131364818;
    public static final int never = 2131364972;
    public static final int none = 2131365013;
    public static final int normal = 2131365015;
    public static final int progress_circular = 2131365843;
    public static final int progress_horizontal = 2131365844;
    public static final int radio = 2131365936;
    public static final int search_badge = 2131366362;
    public static final int search_bar = 2131366363;
    public static final int search_button = 2131366365;
    public static final int search_close_btn = 2131366367;
    public static final int search_edit_frame = 2131366373;
    public static final int search_go_btn = 2131366376;
    public static final int search_mag_icon = 2131366383;
    public static final int search_plate = 2131366387;
    public static final int search_src_text = 2131366390;
    public static final int search_voice_btn = 2131366393;
    public static final int shortcut = 2131366564;
    public static final int showCustom = 2131366565;
    public static final int showHome = 2131366566;
    public static final int showTitle = 2131366567;
    public static final int split_action_bar = 2131366697;
    public static final int submit_area = 2131366879;
    public static final int tabMode = 2131366969;
    public static final int title = 2131367203;
    public static final int up = 2131367449;
    public static final int useLogo = 2131367472;
    public static final int withText = 2131367659;
    public static final int wrap_content = 2131367669;

    static {
        // Runs once during class initialization, before any reader sees these three fields; Java
        // requires each blank final static to be assigned exactly once here.
        cbLoopViewPager = 2131362575;
        cb_item_tag = 2131362580;
        loPageTurningPoint = 2131364578;
    }
}
