package androidx.cardview;

public final class R {
  private R() {
  }
  
  public static final class attr {
    public static final int cardBackgroundColor = 2130968687;
    
    public static final int cardCornerRadius = 2130968688;
    
    public static final int cardElevation = 2130968689;
    
    public static final int cardMaxElevation = 2130968691;
    
    public static final int cardPreventCornerOverlap = 2130968692;
    
    public static final int cardUseCompatPadding = 2130968693;
    
    public static final int cardViewStyle;
    
    public static final int contentPadding = 2130968772;
    
    public static final int contentPaddingBottom = 2130968773;
    
    public static final int contentPaddingLeft = 2130968774;
    
    public static final int contentPaddingRight = 2130968775;
    
    public static final int contentPaddingTop = 2130968776;
    
    static {
      cardViewStyle = 2130968694;
    }
    
    private attr() {}
  }
  
  public static final class color {
    public static final int cardview_dark_background;
    
    public static final int cardview_light_background;
    
    public static final int cardview_shadow_end_color;
    
    public static final int cardview_shadow_start_color;
    
    static {
      cardview_dark_background = 2131099702;
      cardview_light_background = 2131099703;
      cardview_shadow_end_color = 2131099704;
      cardview_shadow_start_color = 2131099705;
    }
    
    private color() {}
  }
  
  public static final class dimen {
    public static final int cardview_compat_inset_shadow;
    
    public static final int cardview_default_elevation = 2131165285;
    
    public static final int cardview_default_radius = 2131165286;
    
    static {
      cardview_compat_inset_shadow = 2131165284;
    }
    
    private dimen() {}
  }
  
  public static final class style {
    public static final int Base_CardView = 2131886095;
    
    public static final int CardView;
    
    public static final int CardView_Dark = 2131886301;
    
    public static final int CardView_Light = 2131886302;
    
    static {
      CardView = 2131886300;
    }
    
    private style() {}
  }
  
  public static final class styleable {
    public static final int[] CardView;
    
    public static final int CardView_android_minHeight;
    
    public static final int CardView_android_minWidth;
    
    public static final int CardView_cardBackgroundColor;
    
    public static final int CardView_cardCornerRadius;
    
    public static final int CardView_cardElevation;
    
    public static final int CardView_cardMaxElevation;
    
    public static final int CardView_cardPreventCornerOverlap;
    
    public static final int CardView_cardUseCompatPadding;
    
    public static final int CardView_contentPadding;
    
    public static final int CardView_contentPaddingBottom;
    
    public static final int CardView_contentPaddingLeft;
    
    public static final int CardView_contentPaddingRight;
    
    public static final int CardView_contentPaddingTop;
    
    static {
      CardView_android_minHeight = 1;
      CardView_android_minWidth = 0;
      CardView_cardBackgroundColor = 2;
      CardView_cardCornerRadius = 3;
      CardView_cardElevation = 4;
      CardView_cardMaxElevation = 5;
      CardView_cardPreventCornerOverlap = 6;
      CardView_cardUseCompatPadding = 7;
      CardView_contentPadding = 8;
      CardView_contentPaddingBottom = 9;
      CardView_contentPaddingLeft = 10;
      CardView_contentPaddingRight = 11;
      CardView_contentPaddingTop = 12;
      CardView = new int[] { 16843071, 16843072, 2130968687, 2130968688, 2130968689, 2130968691, 2130968692, 2130968693, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776 };
    }
    
    private styleable() {}
  }
}
