/*
 * Copies fourteen views from the profile layout into the activity's fields by id, and clears them
 * again on unbind. Each lookup is required, so a layout that lacks one of these ids, or has a
 * different view type under it, fails in the constructor rather than leaving a null field. unbind
 * nulls the activity reference first and throws on a second call.
 */
package com.syvitia.acadamy.activities;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvitia.acadamy.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.textViewUserName = Utils.findRequiredViewAsType(source, R.id.textViewUserName, "field 'textViewUserName'", TextView.class);
    target.textViewEmail = Utils.findRequiredViewAsType(source, R.id.textViewEmail, "field 'textViewEmail'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source, R.id.textViewPhone, "field 'textViewPhone'", TextView.class);
    target.textViewDob = Utils.findRequiredViewAsType(source, R.id.textViewDob, "field 'textViewDob'", TextView.class);
    target.textViewAddress = Utils.findRequiredViewAsType(source, R.id.textViewAddress, "field 'textViewAddress'", TextView.class);
    target.textViewRole = Utils.findRequiredViewAsType(source, R.id.textViewRole, "field 'textViewRole'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll5, "field 'll5'", LinearLayout.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll6, "field 'll6'", LinearLayout.class);
    target.cardViewMessage = Utils.findRequiredViewAsType(source, R.id.cardViewMessage, "field 'cardViewMessage'", CardView.class);
    // The field is named MarqueeText but the id is textViewMarquee; the quoted string names the
    // field, not the id.
    target.MarqueeText = Utils.findRequiredViewAsType(source, R.id.textViewMarquee, "field 'MarqueeText'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this reference is what makes a second unbind throw at the check above.
    this.target = null;

    target.textViewUserName = null;
    target.textViewEmail = null;
    target.textViewPhone = null;
    target.textViewDob = null;
    target.textViewAddress = null;
    target.textViewRole = null;
    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.ll6 = null;
    target.cardViewMessage = null;
    target.MarqueeText = null;
  }
}
