package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands for the pre-AndroidX support library class android.support.v7.widget.AppCompatMultiAutoCompleteTextView,
 * which com.rengwuxian.materialedittext 2.1.4 extends and no registry serves: the old name
 * bridged to the AndroidX class.
 */
public class AppCompatMultiAutoCompleteTextView extends androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView {
    public AppCompatMultiAutoCompleteTextView(Context context) { super(context); }
    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
