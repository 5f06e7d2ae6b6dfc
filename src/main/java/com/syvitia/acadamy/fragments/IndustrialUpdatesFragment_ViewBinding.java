/*
 * Attaches the update list and its progress bar to the matching fields of
 * IndustrialUpdatesFragment, and detaches them again. The constructor finds each view by id and
 * checks its type; unbind nulls both fields, and onDestroyView calls it.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class IndustrialUpdatesFragment_ViewBinding implements Unbinder {
  private IndustrialUpdatesFragment target;

  public IndustrialUpdatesFragment_ViewBinding(IndustrialUpdatesFragment target, View source) {
    this.target = target;

    target.rvIndustrialUpdates = Utils.findRequiredViewAsType(source, R.id.rvIndustrialUpdates, "field 'rvIndustrialUpdates'", RecyclerView.class);
    target.progressBarIndUpdates = Utils.findRequiredViewAsType(source, R.id.progressBarIndUpdates, "field 'progressBarIndUpdates'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    IndustrialUpdatesFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIndustrialUpdates = null;
    target.progressBarIndUpdates = null;
  }
}
