/*
 * Binds the activity's list field and spinner field by id, and clears both on unbind, which throws
 * if the binding was already cleared.
 */
package com.syvitia.acadamy.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ResourcesActivity_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind.
   */
  private ResourcesActivity target;

  public ResourcesActivity_ViewBinding(ResourcesActivity target, View source) {
    this.target = target;

    target.rvResources = Utils.findRequiredViewAsType(source, R.id.rvResources, "field 'rvResources'", RecyclerView.class);
    // The spinner lookup is required, so pbResource is non-null from binding until unbind.
    target.pbResource = Utils.findRequiredViewAsType(source, R.id.pbResource, "field 'pbResource'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ResourcesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResources = null;
    target.pbResource = null;
  }
}
