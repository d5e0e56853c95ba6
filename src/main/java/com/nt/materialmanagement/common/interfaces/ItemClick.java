/*
 * Callback for a row click, passing the view, the position and an edit flag.
 */
package com.nt.materialmanagement.common.interfaces;

import android.view.View;

public interface ItemClick {

    void onClick(View view, int position, boolean isEdit);
}
