/*
 * Attaches the three views of one event row to the matching fields of an EventsMainFragment row
 * holder, and detaches them again. The constructor finds each view by id in the row layout and
 * checks that it has the field's type. unbind clears those fields.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class EventsMainFragment$MyEventAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EventsMainFragment.MyEventAdapter.MyViewHolder target;

  public EventsMainFragment$MyEventAdapter$MyViewHolder_ViewBinding(EventsMainFragment.MyEventAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws an exception that names the field, so a
    // broken row layout fails as soon as a holder is created.
    target.ivEventImage = Utils.findRequiredViewAsType(source, R.id.ivEventImage, "field 'ivEventImage'", ImageView.class);
    target.textViewEventName = Utils.findRequiredViewAsType(source, R.id.textViewEventName, "field 'textViewEventName'", TextView.class);
    target.relativeLayoutServices = Utils.findRequiredViewAsType(source, R.id.relativeLayoutServices, "field 'relativeLayoutServices'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventsMainFragment.MyEventAdapter.MyViewHolder target = this.target;
    // A second unbind on the same binding throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEventImage = null;
    target.textViewEventName = null;
    target.relativeLayoutServices = null;
  }
}
