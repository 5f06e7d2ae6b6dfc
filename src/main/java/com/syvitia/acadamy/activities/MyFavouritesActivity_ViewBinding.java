/*
 * Fills the activity's RecyclerView field from the inflated layout by id and clears it again on
 * unbind, which throws if called a second time.
 */
package com.syvitia.acadamy.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class MyFavouritesActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind relies on this.
   */
  private MyFavouritesActivity target;

  public MyFavouritesActivity_ViewBinding(MyFavouritesActivity target, View source) {
    this.target = target;

    target.rvFav = Utils.findRequiredViewAsType(source, R.id.rvFav, "field 'rvFav'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFavouritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFav = null;
  }
}
