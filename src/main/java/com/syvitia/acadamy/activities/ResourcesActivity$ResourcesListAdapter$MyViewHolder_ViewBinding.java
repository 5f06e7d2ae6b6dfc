/*
 * Binds a resource row holder's image view and name view by id, and clears both on unbind, which
 * can run only once per binding.
 */
package com.syvitia.acadamy.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ResourcesActivity$ResourcesListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are set. It is null after unbind, so a repeated unbind throws.
   */
  private ResourcesActivity.ResourcesListAdapter.MyViewHolder target;

  public ResourcesActivity$ResourcesListAdapter$MyViewHolder_ViewBinding(ResourcesActivity.ResourcesListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivCropImage = Utils.findRequiredViewAsType(source, R.id.ivCropImage, "field 'ivCropImage'", ImageView.class);
    target.tvResName = Utils.findRequiredViewAsType(source, R.id.tvResName, "field 'tvResName'", TextView.class);
  }

  @Override
  public void unbind() {
    ResourcesActivity.ResourcesListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCropImage = null;
    target.tvResName = null;
  }
}
