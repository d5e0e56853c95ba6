package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands for the pre-AndroidX support library class android.support.v7.widget.AppCompatEditText,
 * which com.rengwuxian.materialedittext 2.1.4 extends and no registry serves: the old name
 * bridged to the AndroidX class.
 */
public class AppCompatEditText extends androidx.appcompat.widget.AppCompatEditText {
    public AppCompatEditText(Context context) { super(context); }
    public AppCompatEditText(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
