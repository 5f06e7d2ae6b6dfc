/*
 * Shows the stored user profile in six sections that slide in, and shows a banner with scrolling
 * text for users whose paid flag isn't "1". onCreate sets up the action bar and binds the views,
 * then calls populateProfile. populateProfile opens a Realm, reads the first UserProfile and fills
 * the text views. The Realm is kept in a field and closed in onDestroy. Back navigation, from
 * either the up button or the system back key, plays a left-to-right slide.
 */
package com.syvitia.acadamy.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvitia.acadamy.R;
import com.syvitia.acadamy.model.UserProfile;
import com.syvitia.acadamy.utils.AnimationHelper;
import com.syvitia.acadamy.utils.AppHelper;

import io.realm.Realm;

public class ProfileActivity extends AppCompatActivity {

    @BindView(R.id.textViewUserName)
    TextView textViewUserName;

    @BindView(R.id.textViewEmail)
    TextView textViewEmail;
    @BindView(R.id.textViewPhone)
    TextView textViewPhone;
    @BindView(R.id.textViewDob)
    TextView textViewDob;
    @BindView(R.id.textViewAddress)
    TextView textViewAddress;
    @BindView(R.id.textViewRole)
    TextView textViewRole;
    @BindView(R.id.ll1)
    LinearLayout ll1;

    @BindView(R.id.ll2)
    LinearLayout ll2;

    @BindView(R.id.ll3)
    LinearLayout ll3;

    @BindView(R.id.ll4)
    LinearLayout ll4;

    @BindView(R.id.ll5)
    LinearLayout ll5;

    @BindView(R.id.ll6)
    LinearLayout ll6;

    @BindView(R.id.cardViewMessage)
    CardView cardViewMessage;
    @BindView(R.id.textViewMarquee)
    TextView MarqueeText;
    private Context context;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Stored before populateProfile runs, because that method passes it to AnimationHelper.
        context =ProfileActivity.this;
        if(getSupportActionBar() !=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("User Profile");
        }

        ButterKnife.bind(this);

        populateProfile();
    }

    private void populateProfile() {

        realm = Realm.getDefaultInstance();

        AnimationHelper.slideInFromTop(context,ll1);
        AnimationHelper.slideInFromTop(context,ll2);
        AnimationHelper.slideInFromTop(context,ll3);
        AnimationHelper.slideInFromTop(context,ll4);
        AnimationHelper.slideInFromTop(context,ll5);
        AnimationHelper.slideInFromTop(context,ll6);

        // Reads the first stored UserProfile; the code below assumes that one exists.
        UserProfile user = realm.where(UserProfile.class).findFirst();

        // The comparison ignores case and looks for "1"; any other value, such as "0", makes the
        // banner visible.
        if(user.getPaid().equalsIgnoreCase("1")){
            cardViewMessage.setVisibility(View.GONE);
        }
        else{
            cardViewMessage.setVisibility(View.VISIBLE);
            // A TextView set to marquee scrolls its text only while it is selected, so this starts
            // the scrolling.
            MarqueeText.setSelected(true);
        }

        textViewUserName.setText(user.getFirstName()+" "+user.getLastName());
        textViewEmail.setText(user.getEmail());
        textViewPhone.setText(user.getPhone());
        textViewAddress.setText(user.getAddress());
        // Reformats the stored timestamp from the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern to day,
        // abbreviated month name and four-digit year. What happens with a value that doesn't match
        // the pattern depends on AppHelper.formatDate.
        textViewDob.setText(AppHelper.getInstance().formatDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","d-MMM-yyyy",user.getDob()));
        textViewRole.setText(user.getRole());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow is routed to onBackPressed, so it gets the same slide transition as the
        // system back key.
        if(id == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that the slide applies to the finish that the back
        // press starts.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
