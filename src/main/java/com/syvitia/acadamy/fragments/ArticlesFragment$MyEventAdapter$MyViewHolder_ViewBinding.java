/*
 * Fills the three view fields of an article row holder from its item view when constructed, and
 * clears them on unbind, so each instance binds one holder once.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ArticlesFragment$MyEventAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ArticlesFragment.MyEventAdapter.MyViewHolder target;

  public ArticlesFragment$MyEventAdapter$MyViewHolder_ViewBinding(
      ArticlesFragment.MyEventAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // the view has another type.
    target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.textViewEventName, "field 'textViewEventName'", TextView.class);
    target.relativeLayoutServices = Utils.findRequiredViewAsType(source, R.id.relativeLayoutServices, "field 'relativeLayoutServices'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ArticlesFragment.MyEventAdapter.MyViewHolder target = this.target;
    // A second unbind is rejected because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventImage = null;
    target.textViewEventName = null;
    target.relativeLayoutServices = null;
  }
}
