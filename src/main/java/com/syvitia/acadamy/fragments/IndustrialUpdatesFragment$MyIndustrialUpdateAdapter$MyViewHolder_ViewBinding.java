/*
 * Attaches the name text and the row container of one industrial-update row to a
 * MyIndustrialUpdateAdapter holder, and detaches them again. The constructor finds both views by
 * id and checks their types. unbind clears them.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class IndustrialUpdatesFragment$MyIndustrialUpdateAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private IndustrialUpdatesFragment.MyIndustrialUpdateAdapter.MyViewHolder target;

  public IndustrialUpdatesFragment$MyIndustrialUpdateAdapter$MyViewHolder_ViewBinding(
      IndustrialUpdatesFragment.MyIndustrialUpdateAdapter.MyViewHolder target, View source) {
    this.target = target;

    // A missing id or a mistyped view throws an exception that names the field, so a changed row
    // layout fails when the holder is made.
    target.tvIndUpdateName = Utils.findRequiredViewAsType(source, R.id.tv_ind_update_name, "field 'tvIndUpdateName'", TextView.class);
    target.linearLayoutIndustrialUpdate = Utils.findRequiredViewAsType(source, R.id.linearLayoutIndustrialUpdate, "field 'linearLayoutIndustrialUpdate'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IndustrialUpdatesFragment.MyIndustrialUpdateAdapter.MyViewHolder target = this.target;
    // The second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndUpdateName = null;
    target.linearLayoutIndustrialUpdate = null;
  }
}
