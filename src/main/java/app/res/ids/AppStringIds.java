/*
 * Integer constants naming string resources by id, with no logic of their own. Each value is a
 * static final int, so Java compiles it into any class that reads it, and callers built against an
 * old value keep that value until they are rebuilt. Names shared with SupportStringIds carry the
 * same numbers in both classes, so either class gives the same id for those strings.
 */
package app.res.ids;

public final class AppStringIds {

    /**
     * The abc_ entries run in an unbroken ascending sequence, each value one above the one before,
     * from this constant down to abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131624042;
    public static final int abc_action_bar_up_description = 2131624043;
    public static final int abc_action_menu_overflow_description = 2131624044;
    public static final int abc_action_mode_done = 2131624045;
    public static final int abc_activity_chooser_view_see_all = 2131624046;
    public static final int abc_activitychooserview_choose_application = 2131624047;
    public static final int abc_capital_off = 2131624048;
    public static final int abc_capital_on = 2131624049;
    public static final int abc_menu_alt_shortcut_label = 2131624050;
    public static final int abc_menu_ctrl_shortcut_label = 2131624051;
    public static final int abc_menu_delete_shortcut_label = 2131624052;
    public static final int abc_menu_enter_shortcut_label = 2131624053;
    public static final int abc_menu_function_shortcut_label = 2131624054;
    public static final int abc_menu_meta_shortcut_label = 2131624055;
    public static final int abc_menu_shift_shortcut_label = 2131624056;
    public static final int abc_menu_space_shortcut_label = 2131624057;
    public static final int abc_menu_sym_shortcut_label = 2131624058;
    public static final int abc_prepend_shortcut_label = 2131624059;
    public static final int abc_search_hint = 2131624060;
    public static final int abc_searchview_description_clear = 2131624061;
    public static final int abc_searchview_description_query = 2131624062;
    public static final int abc_searchview_description_search = 2131624063;
    public static final int abc_searchview_description_submit = 2131624064;
    public static final int abc_searchview_description_voice = 2131624065;
    public static final int abc_shareactionprovider_share_with = 2131624066;
    public static final int abc_shareactionprovider_share_with_application = 2131624067;
    public static final int abc_toolbar_collapse_description = 2131624068;
    /**
     * The sequence has gaps from here on: 2131624068 is followed by 2131624070, for example. A new
     * id cannot be taken to be the previous value plus one.
     */
    public static final int android_animations_lib_name = 2131624070;
    public static final int app_name = 2131624071;
    public static final int next_button_description = 2131624108;
    public static final int play_button_description = 2131624109;
    public static final int play_initial_time = 2131624110;
    public static final int previous_button_description = 2131624111;
    public static final int search_menu_title = 2131624121;
    public static final int status_bar_notification_info_overflow = 2131624125;
    public static final int text_test = 2131624126;
    public static final int track_number = 2131624127;
}
