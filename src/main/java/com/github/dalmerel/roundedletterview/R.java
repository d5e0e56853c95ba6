package com.github.dalmerel.roundedletterview;

public final class R {
  private R() {
  }
  
  public static final class attr {
    public static final int rlv_backgroundColorValue = 2130969156;
    
    public static final int rlv_titleColor = 2130969157;
    
    public static final int rlv_titleSize = 2130969158;
    
    public static final int rlv_titleText = 2130969159;
    
    private attr() {}
  }
  
  public static final class styleable {
    public static final int[] RoundedLetterView;
    
    public static final int RoundedLetterView_rlv_backgroundColorValue;
    
    public static final int RoundedLetterView_rlv_titleColor;
    
    public static final int RoundedLetterView_rlv_titleSize;
    
    public static final int RoundedLetterView_rlv_titleText;
    
    static {
      RoundedLetterView_rlv_backgroundColorValue = 0;
      RoundedLetterView_rlv_titleColor = 1;
      RoundedLetterView_rlv_titleSize = 2;
      RoundedLetterView_rlv_titleText = 3;
      RoundedLetterView = new int[] { 2130969156, 2130969157, 2130969158, 2130969159 };
    }
    
    private styleable() {}
  }
}
