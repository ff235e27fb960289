package com.lzf.easyfloat;

public final class R {

  public static final class attr {
    public static final int arcWidth = 2130968650;
    public static final int circleColor = 2130969135;
    public static final int closeShapeType = 2130969158;
    public static final int dotAngle = 2130969285;
    public static final int dotSize = 2130969286;
    public static final int durationTime = 2130969306;
    public static final int inRangeColor = 2130969485;
    public static final int loadingColor = 2130969755;
    public static final int normalColor = 2130969888;
    public static final int progressBgColor = 2130969972;
    public static final int progressColor = 2130969974;
    public static final int progressText = 2130969978;
    public static final int progressTextColor = 2130969979;
    public static final int progressTextSize = 2130969980;
    public static final int progressWidth = 2130969981;
    public static final int radius = 2130969993;
    public static final int zoomSize = 2130970430;
  }

  public static final class drawable {
    public static final int add_normal = 2131230805;
    public static final int add_selected = 2131230806;
    public static final int icon_delete_normal = 2131231255;
    public static final int icon_delete_selected = 2131231256;
  }

  public static final class id {
    public static final int circle = 2131362040;
    public static final int iv_add = 2131362421;
    public static final int iv_delete = 2131362520;
    public static final int oval = 2131363565;
    public static final int rect = 2131363654;
    public static final int tv_add = 2131364043;
    public static final int tv_delete = 2131364127;
  }

  public static final class layout {
    public static final int default_add_layout = 2131558530;
    public static final int default_close_layout = 2131558531;
  }

  public static final class string {
    public static final int add_floating_window = 2131951646;
    public static final int app_name = 2131951709;
    public static final int delete_floating_window = 2131951768;
  }

  public static final class styleable {
    public static final int CircleLoadingView_arcWidth = 0;
    public static final int CircleLoadingView_dotAngle = 1;
    public static final int CircleLoadingView_dotSize = 2;
    public static final int CircleLoadingView_durationTime = 3;
    public static final int CircleLoadingView_loadingColor = 4;
    public static final int[] CircleLoadingView;
    public static final int DefaultCloseView_closeShapeType = 0;
    public static final int DefaultCloseView_inRangeColor = 1;
    public static final int DefaultCloseView_normalColor = 2;
    public static final int DefaultCloseView_zoomSize = 3;
    public static final int[] DefaultCloseView;
    public static final int TasksCompletedView_circleColor = 0;
    public static final int TasksCompletedView_progressBgColor = 1;
    public static final int TasksCompletedView_progressColor = 2;
    public static final int TasksCompletedView_progressText = 3;
    public static final int TasksCompletedView_progressTextColor = 4;
    public static final int TasksCompletedView_progressTextSize = 5;
    public static final int TasksCompletedView_progressWidth = 6;
    public static final int TasksCompletedView_radius = 7;
    public static final int[] TasksCompletedView;

    static {
      CircleLoadingView = new int[]{2130968650, 2130969285, 2130969286, 2130969306, 2130969755};
      DefaultCloseView = new int[]{2130969158, 2130969485, 2130969888, 2130970430};
      TasksCompletedView = new int[]{2130969135, 2130969972, 2130969974, 2130969978, 2130969979, 2130969980, 2130969981, 2130969993};
    }
  }
}
