/*
 * Callback for a tap on a list row, with the row's adapter position.
 */
package com.syvitia.acadamy.utils;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
