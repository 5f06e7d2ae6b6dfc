/*
 * Attaches the event list and its progress bar to the matching fields of EventsMainFragment, and
 * detaches them again. The constructor finds each view by id in the inflated layout and checks its
 * type; unbind sets both fields to null.
 */
package com.syvitia.acadamy.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class EventsMainFragment_ViewBinding implements Unbinder {
  private EventsMainFragment target;

  public EventsMainFragment_ViewBinding(EventsMainFragment target, View source) {
    this.target = target;

    target.rvEventLists = Utils.findRequiredViewAsType(source, R.id.rvEventLists, "field 'rvEventLists'", RecyclerView.class);
    target.pbEvents = Utils.findRequiredViewAsType(source, R.id.pbEvents, "field 'pbEvents'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    EventsMainFragment target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvEventLists = null;
    target.pbEvents = null;
  }
}
