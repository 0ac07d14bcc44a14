/*
 * Holds named integer identifiers for drawables as public static final fields, so other code can
 * refer to a drawable by name instead of by its raw number. Most fields are compile-time
 * constants, which the Java compiler copies into every class that reads them. Seven are blank
 * finals set in the static initializer at the end, so readers fetch those at run time and first
 * trigger initialization of this class. The values are distinct and rise in the order the fields
 * are listed, with gaps between groups.
 */
package app.res;

/**
 * Declared abstract so that it cannot be instantiated with new; every member is static and is read
 * through the class name.
 */
public abstract class DrawableIds {
    /**
     * This and the other initialized fields are constant variables. A changed value reaches other
     * classes only after they are recompiled, and these names can serve as case labels in a switch
     * statement.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_voice_search_api_material = 2131230760;
    public static final int abc_item_background_holo_dark = 2131230761;
    public static final int abc_item_background_holo_light = 2131230762;
    public static final int abc_list_divider_material = 2131230763;
    public static final int abc_list_divider_mtrl_alpha = 2131230764;
    public static final int abc_list_focused_holo = 2131230765;
    public static final int abc_list_longpressed_holo = 2131230766;
    public static final int abc_list_pressed_holo_dark = 2131230767;
    public static final int abc_list_pressed_holo_light = 2131230768;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230769;
    public static final int abc_list_selector_background_transition_holo_light = 2131230770;
    public static final int abc_list_selector_disabled_holo_dark = 2131230771;
    public static final int abc_list_selector_disabled_holo_light = 2131230772;
    public static final int abc_list_selector_holo_dark = 2131230773;
    public static final int abc_list_selector_holo_light = 2131230774;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;
    public static final int abc_popup_background_mtrl_mult = 2131230776;
    public static final int abc_ratingbar_indicator_material = 2131230777;
    public static final int abc_ratingbar_material = 2131230778;
    public static final int abc_ratingbar_small_material = 2131230779;

    /**
     * Values in this run step by one, from 2131230780 here to 2131230784 for the scrubber track,
     * continuing straight on from the rating bar group above.
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230784;


    public static final int abc_seekbar_thumb_material = 2131230785;
    public static final int abc_seekbar_tick_mark_material = 2131230786;
    public static final int abc_seekbar_track_material = 2131230787;
    public static final int abc_spinner_mtrl_am_alpha = 2131230788;
    public static final int abc_spinner_textfield_background_material = 2131230789;

    /**
     * Numbering jumps here: the previous field holds 2131230789 and this one holds 2131230792, so
     * no field in this class holds 2131230790 or 2131230791. A number taken from between two
     * neighbouring values need not match any field.
     */
    public static final int abc_switch_thumb_material = 2131230792;
    public static final int abc_switch_track_mtrl_alpha = 2131230793;
    public static final int abc_tab_indicator_material = 2131230794;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
    public static final int abc_text_cursor_material = 2131230796;




    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;

    /**
     * The two password animation identifiers are adjacent, 2131230855 and 2131230856, well above
     * the last abc value of 2131230805.
     */
    public static final int avd_hide_password = 2131230855;

    public static final int avd_show_password = 2131230856;

    /**
     * The checkbox and radio identifiers form one unbroken run from 2131230898 to 2131230905,
     * alternating between a state and its transition animation.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230898;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230899;

    public static final int btn_checkbox_unchecked_mtrl = 2131230900;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230901;



    public static final int btn_radio_off_mtrl = 2131230902;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230903;
    public static final int btn_radio_on_mtrl = 2131230904;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230905;

    public static final int design_fab_background = 2131231037;

    public static final int design_ic_visibility = 2131231038;
    public static final int design_ic_visibility_off = 2131231039;
    /**
     * Blank final with no initializer here, so the static block below must assign it exactly once.
     * Its value there, 2131231040, lies between design_ic_visibility_off at 2131231039 and
     * design_snackbar_background at 2131231041, so the ascending order holds once the class is
     * initialized. Unlike the constants around it, this field cannot be a switch case label, and
     * reading it from another class triggers initialization of DrawableIds.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131231041;

    public static final int ic_clock_black_24dp = 2131231285;
    public static final int ic_keyboard_black_24dp = 2131231329;

    public static final int ic_mtrl_checked_circle = 2131231342;
    public static final int ic_mtrl_chip_checked_black = 2131231343;

    public static final int ic_mtrl_chip_checked_circle = 2131231344;
    public static final int ic_mtrl_chip_close_circle = 2131231345;

    public static final int material_cursor_drawable = 2131231505;
    /**
     * Another blank final, set to 2131231506 in the static block, filling the slot between the
     * cursor drawable at 2131231505 and the clear icon at 2131231507.
     */
    public static final int material_ic_calendar_black_24dp;

    public static final int material_ic_clear_black_24dp = 2131231507;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231509;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231510;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231511;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231512;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231513;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231514;

    public static final int mtrl_dialog_background = 2131231595;

    /**
     * Both dropdown identifiers are blank finals, assigned 2131231596 and 2131231597 in the static
     * block. They sit between the dialog background at 2131231595 and mtrl_ic_arrow_drop_up at
     * 2131231598.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;

    public static final int mtrl_ic_arrow_drop_up = 2131231598;
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131231600;
    public static final int mtrl_navigation_bar_item_background = 2131231601;
    public static final int mtrl_popupmenu_background = 2131231602;

    public static final int mtrl_popupmenu_background_dark = 2131231603;

    public static final int mtrl_tabs_default_indicator = 2131231604;

    /**
     * Blank final assigned 2131231627 in the static block; it is the only identifier between the
     * tabs indicator at 2131231604 and the notification group starting at 2131231641.
     */
    public static final int navigation_empty_icon;

    public static final int notification_action_background = 2131231641;
    public static final int notification_bg = 2131231642;
    public static final int notification_bg_low = 2131231643;

    public static final int notification_bg_low_normal = 2131231644;
    public static final int notification_bg_low_pressed = 2131231645;
    public static final int notification_bg_normal = 2131231646;
    public static final int notification_bg_normal_pressed = 2131231647;
    public static final int notification_icon_background = 2131231648;
    public static final int notification_template_icon_bg = 2131231649;
    public static final int notification_template_icon_low_bg = 2131231650;
    public static final int notification_tile_bg = 2131231651;
    public static final int notify_panel_notification_icon_bg = 2131231652;

    /**
     * test_custom_background and the two tooltip frames hold the largest values in the class, from
     * 2131232308 to 2131232325.
     */
    public static final int test_custom_background = 2131232308;

    public static final int tooltip_frame_dark = 2131232324;
    public static final int tooltip_frame_light = 2131232325;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each of the seven blank finals declared above gets exactly one assignment here, and the
        // compiler rejects both a missing and a repeated assignment. The assignments do not depend
        // on each other, so their order does not matter.
        design_password_eye = 2131231040;
        material_ic_calendar_black_24dp = 2131231506;
        material_ic_edit_black_24dp = 2131231508;
        mtrl_dropdown_arrow = 2131231596;
        mtrl_ic_arrow_drop_down = 2131231597;
        mtrl_ic_cancel = 2131231599;
        navigation_empty_icon = 2131231627;
    }
}
