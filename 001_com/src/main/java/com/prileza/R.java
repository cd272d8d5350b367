package com.prileza;

public final class R {
  private R() {}

  public static final class color {
    public static final int umeng_socialize_color_group=0x7f0602ae;
    public static final int umeng_socialize_comments_bg=0x7f0602af;
    public static final int umeng_socialize_divider=0x7f0602b0;
    public static final int umeng_socialize_edit_bg=0x7f0602b1;
    public static final int umeng_socialize_grid_divider_line=0x7f0602b2;
    public static final int umeng_socialize_list_item_bgcolor=0x7f0602b3;
    public static final int umeng_socialize_list_item_textcolor=0x7f0602b4;
    public static final int umeng_socialize_shareactivity=0x7f0602b5;
    public static final int umeng_socialize_shareactivitydefault=0x7f0602b6;
    public static final int umeng_socialize_text_friends_list=0x7f0602b7;
    public static final int umeng_socialize_text_share_content=0x7f0602b8;
    public static final int umeng_socialize_text_time=0x7f0602b9;
    public static final int umeng_socialize_text_title=0x7f0602ba;
    public static final int umeng_socialize_text_ucenter=0x7f0602bb;
    public static final int umeng_socialize_ucenter_bg=0x7f0602bc;
    public static final int umeng_socialize_web_bg=0x7f0602bd;
    private color() {}
  }

  public static final class drawable {
    public static final int umeng_socialize_back_icon=0x7f080828;
    public static final int umeng_socialize_btn_bg=0x7f080829;
    public static final int umeng_socialize_delete=0x7f08082a;
    public static final int umeng_socialize_edit_bg=0x7f08082b;
    private drawable() {}
  }

  public static final class id {
    public static final int progress_bar_parent=0x7f0907d7;
    public static final int root=0x7f09090e;
    public static final int umeng_back=0x7f090f47;
    public static final int umeng_del=0x7f090f48;
    public static final int umeng_image_edge=0x7f090f49;
    public static final int umeng_share_btn=0x7f090f4a;
    public static final int umeng_share_icon=0x7f090f4b;
    public static final int umeng_socialize_follow=0x7f090f4c;
    public static final int umeng_socialize_follow_check=0x7f090f4d;
    public static final int umeng_socialize_share_bottom_area=0x7f090f4e;
    public static final int umeng_socialize_share_edittext=0x7f090f4f;
    public static final int umeng_socialize_share_titlebar=0x7f090f50;
    public static final int umeng_socialize_share_word_num=0x7f090f51;
    public static final int umeng_socialize_titlebar=0x7f090f52;
    public static final int umeng_title=0x7f090f53;
    public static final int umeng_web_title=0x7f090f54;
    public static final int webView=0x7f091042;
    private id() {}
  }

  public static final class layout {
    public static final int umeng_socialize_oauth_dialog=0x7f0c04f3;
    public static final int umeng_socialize_share=0x7f0c04f4;
    private layout() {}
  }

  public static final class string {
    public static final int app_name=0x7f110055;
    private string() {}
  }

  public static final class style {
    public static final int Theme_UMDefault=0x7f1201ef;
    public static final int umeng_socialize_popup_dialog=0x7f120345;
    private style() {}
  }
}
