package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands for the pre-AndroidX support library class android.support.v7.widget.AppCompatAutoCompleteTextView,
 * which com.rengwuxian.materialedittext 2.1.4 extends and no registry serves: the old name
 * bridged to the AndroidX class.
 */
public class AppCompatAutoCompleteTextView extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context) { super(context); }
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
