/*
 * Looks up the five screen views by id in the activity's view and assigns them to its fields,
 * failing with the field's name if a view is missing or of another type. unbind nulls all five. A
 * second call throws, because the target is cleared first.
 */
package com.syvitia.acadamy.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class EventSubDataActivity_ViewBinding implements Unbinder {
  private EventSubDataActivity target;

  public EventSubDataActivity_ViewBinding(EventSubDataActivity target, View source) {
    this.target = target;

    // Each lookup checks the view's class, so a type change in the layout raises an error here
    // rather than at first use.
    target.ivCurrentEventImage = Utils.findRequiredViewAsType(source, R.id.ivCurrentEventImage, "field 'ivCurrentEventImage'", ImageView.class);
    target.textViewEveName = Utils.findRequiredViewAsType(source, R.id.textViewEveName, "field 'textViewEveName'", TextView.class);
    target.webViewLoadData = Utils.findRequiredViewAsType(source, R.id.webViewLoadData, "field 'webViewLoadData'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textViewDescription, "field 'textViewDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    EventSubDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCurrentEventImage = null;
    target.textViewEveName = null;
    target.webViewLoadData = null;
    target.progressBar = null;
    target.textViewDescription = null;
  }
}
