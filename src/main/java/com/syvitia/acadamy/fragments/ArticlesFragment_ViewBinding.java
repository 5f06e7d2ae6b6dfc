/*
 * Binds the fragment's list and progress bar from its inflated layout and clears both on unbind. A
 * second unbind throws because the first one drops the target.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ArticlesFragment_ViewBinding implements Unbinder {
  private ArticlesFragment target;

  public ArticlesFragment_ViewBinding(ArticlesFragment target, View source) {
    this.target = target;

    target.rvEventLists = Utils.findRequiredViewAsType(source, R.id.rvEventLists, "field 'rvEventLists'", RecyclerView.class);
    target.pbEvents = Utils.findRequiredViewAsType(source, R.id.pbEvents, "field 'pbEvents'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ArticlesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEventLists = null;
    // The fragment's null checks on pbEvents in late network callbacks rely on this field being
    // cleared once the view is gone.
    target.pbEvents = null;
  }
}
