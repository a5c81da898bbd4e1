package com.common.library.android;

public final class R {
    public static final class anim {
        public static final int push_left_in = 0x7f040002;
        public static final int push_left_out = 0x7f040003;
        public static final int rotate_down = 0x7f040006;
        public static final int rotate_up = 0x7f040007;
    }
    public static final class dimen {
        public static final int updatebar_height = 0x7f06000c;
        public static final int activity_horizontal_margin = 0x7f060005;
        public static final int activity_vertical_margin = 0x7f060006;
        public static final int SystemPrompt = 0x7f060007;
        public static final int SystemPrompt_small = 0x7f060008;
        public static final int SystemPrompt_Resume = 0x7f060009;
        public static final int HeadText = 0x7f06000a;
        public static final int HeadText_big = 0x7f06000b;
        public static final int updatebar_content_height = 0x7f06000d;
        public static final int updatebar_padding = 0x7f06000e;
    }
    public static final class drawable {
        public static final int arrow_down = 0x7f020004;
        public static final int arrow_up = 0x7f020005;
        public static final int ic_pulltorefresh_arrow = 0x7f020135;
        public static final int ic_pulltorefresh_arrow_up = 0x7f020136;
        public static final int image_loss = 0x7f020166;
        public static final int image_loss1 = 0x7f020167;
        public static final int lib_icon = 0x7f020170;
        public static final int mm_listitem_normal = 0x7f02019e;
        public static final int mm_listitem_pressed = 0x7f02019f;
        public static final int mm_listitem_simple = 0x7f0201a0;
        public static final int pulldown_listview_contact_listitem = 0x7f0201a9;
    }
    public static final class id {
        public static final int chatting_load_progress = 0x7f0501c7;
        public static final int pulldown_listview_empty_main = 0x7f0501c6;
        public static final int pull_to_refresh_image = 0x7f0501c3;
        public static final int pull_to_refresh_progress = 0x7f0501c2;
        public static final int pull_to_refresh_text = 0x7f0501c1;
        public static final int pull_to_refresh_header = 0x7f0501cc;
        public static final int ref = 0x7f0501c8;
        public static final int refbar = 0x7f0501c9;
        public static final int tv_title = 0x7f0501ca;
        public static final int iv_photo = 0x7f050072;
        public static final int tv_current_matrix = 0x7f050073;
        public static final int iv_content = 0x7f0501cb;
        public static final int pull_to_load_image = 0x7f0501ce;
        public static final int pull_to_load_progress = 0x7f0501cd;
        public static final int pull_to_load_text = 0x7f0501cf;
        public static final int pull_to_refresh_updated_at = 0x7f0501d0;
    }
    public static final class layout {
        public static final int pulldown_listview_ref = 0x7f03006f;
        public static final int pulldown_listview_refresh_bar = 0x7f030071;
        public static final int pulldown_listview_empty_main = 0x7f03006e;
        public static final int pulldown_listview_ref2 = 0x7f030070;
        public static final int refresh_header = 0x7f030074;
        public static final int refresh_footer = 0x7f030073;
        public static final int activity_main = 0x7f030014;
        public static final int activity_image_priview = 0x7f030010;
        public static final int gridview = 0x7f030048;
    }
    public static final class menu {
        public static final int main = 0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f070010;
        public static final int app_name = 0x7f07000f;
        public static final int hello_world = 0x7f070011;
        public static final int release_update = 0x7f070013;
        public static final int drop_dowm = 0x7f070012;
        public static final int loading = 0x7f070014;
        public static final int seen_more = 0x7f070015;
        public static final int pull_to_refresh_pull_label = 0x7f070000;
        public static final int pull_to_refresh_release_label = 0x7f070001;
        public static final int pull_to_refresh_refreshing_label = 0x7f070002;
        /** Load footer */
        public static final int pull_to_refresh_footer_pull_label = 0x7f070017;
        public static final int pull_to_refresh_footer_release_label = 0x7f070016;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f070018;
        /** Menu options */
        public static final int menu_zoom_disable = 0x7f070007;
        public static final int menu_zoom_enable = 0x7f070006;
        public static final int menu_scale_fit_center = 0x7f070008;
        public static final int menu_scale_fit_start = 0x7f070009;
        public static final int menu_scale_fit_end = 0x7f07000a;
        public static final int menu_scale_fit_xy = 0x7f07000b;
        public static final int menu_scale_center = 0x7f07000c;
        public static final int menu_scale_center_inside = 0x7f07000d;
        public static final int menu_scale_center_crop = 0x7f07000e;
        public static final int login = 0x7f07001a;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
