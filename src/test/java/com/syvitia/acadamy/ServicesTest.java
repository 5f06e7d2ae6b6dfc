/*
 * Checks a service's page list, its favourites and the user profile. Each test first writes
 * records to the Realm store through TestSupport.store, then builds the screen with Robolectric.
 * Service screens are opened by an intent that carries a record id and a title. Taps on a row or
 * on its favourite icon are checked by popping the next started intent or by reading the icon's
 * drawable. The profile test writes a paid user and then an unpaid one, deleting the first in
 * between, and rebuilds the screen for each.
 */
package com.syvitia.acadamy;

import static com.syvitia.acadamy.TestSupport.row;
import static com.syvitia.acadamy.TestSupport.rows;
import static com.syvitia.acadamy.TestSupport.store;
import static com.syvitia.acadamy.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvitia.acadamy.activities.MyFavouritesActivity;
import com.syvitia.acadamy.activities.ProfileActivity;
import com.syvitia.acadamy.activities.ServiceSubActivity;
import com.syvitia.acadamy.activities.ServicesWebViewActivity;
import com.syvitia.acadamy.model.ItemList;
import com.syvitia.acadamy.model.UserProfile;
import com.syvitia.acadamy.utils.AppHelper;

import io.realm.Realm;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A service's pages, favourites and the profile, over a store filled first (nothing in the app
 * fetches them).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * One service record, id 3, with two pages in this order. Gson reads the single-quoted,
     * unquoted-key form, and the list is expected to show the names in the same order.
     */
    private static final String SERVICE = "{id:3,list:["
            + "{id:31,name:'Claim Status',link:'https://services.example/claims'},"
            + "{id:32,name:'Premium Receipt',link:'https://services.example/receipt'}]}";

    /**
     * Builds the service screen and runs it through create, start and resume, for the record with
     * the given id and under the title Policy Services.
     */
    private static ServiceSubActivity openService(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSubActivity.class)
                .putExtra("idPrimaryKey", id).putExtra("services_name", "Policy Services");
        return Robolectric.buildActivity(ServiceSubActivity.class, intent).setup().get();
    }

    /**
     * Pops the next intent the activity started, so each call checks a later start. It expects
     * that intent to open the web page screen with the page's link and name.
     */
    private static void assertOpensPage(Activity from, String url, String name) {
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(ServicesWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(name, page.getStringExtra("name"));
    }

    @Test
    public void serviceListsItsPagesOrElseSaysNoData() {
        store(ItemList.class, SERVICE);
        ServiceSubActivity activity = openService(3);
        assertEquals("Policy Services", activity.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvSubServicesList);
        assertEquals(Arrays.asList("Claim Status", "Premium Receipt"),
                rows(list, R.id.textViewServicesName));

        // Id 4 has no stored record, so the screen is expected to show a No Data toast instead of
        // a list.
        openService(4);
        assertEquals("No Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceRowOpensItsPage() {
        store(ItemList.class, SERVICE);
        ServiceSubActivity activity = openService(3);
        row((RecyclerView) activity.findViewById(R.id.rvSubServicesList), 0).performClick();
        assertOpensPage(activity, "https://services.example/claims", "Claim Status");
    }

    @Test
    public void pageMarkedFavouriteIsListedInFavourites() {
        store(ItemList.class, SERVICE);
        ServiceSubActivity activity = openService(3);
        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.rvSubServicesList);
        // Marks both pages as favourites. Row lays the list out first so that both positions have
        // views.
        row(pages, 0).findViewById(R.id.imageViewFavourites).performClick();
        View icon = row(pages, 1).findViewById(R.id.imageViewFavourites);
        icon.performClick();
        assertEquals(R.drawable.ic_fav_selected, shadowOf(icon.getBackground()).getCreatedFromResId());

        MyFavouritesActivity favourites = Robolectric.buildActivity(MyFavouritesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.rvFav);
        assertEquals(Arrays.asList("Claim Status", "Premium Receipt"), rows(list, R.id.textViewServicesName));
        // A touch down and up on the second row opens its page. A plain click on the first row,
        // below, is expected to start nothing, because the earlier start was already popped.
        tapRow(list, 1);
        assertOpensPage(favourites, "https://services.example/receipt", "Premium Receipt");
        row(list, 0).performClick();
        assertNull(shadowOf(favourites).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndTheBannerUnlessPaid() {
        String user = "{firstName:'Asha',lastName:'Rao',email:'asha@mail.example',phone:'98450 12345',"
                + "address:'12 Hill Road',dob:'1990-05-04T00:00:00.000Z',role:'Agent',paid:'%s'}";
        store(UserProfile.class, String.format(user, "1"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("User Profile", profile.getSupportActionBar().getTitle());
        assertEquals("Asha Rao", text(profile, R.id.textViewUserName));
        assertEquals("asha@mail.example", text(profile, R.id.textViewEmail));
        assertEquals("98450 12345", text(profile, R.id.textViewPhone));
        assertEquals("12 Hill Road", text(profile, R.id.textViewAddress));
        assertEquals("Agent", text(profile, R.id.textViewRole));
        // The stored ISO date is expected to show as day, short month name and year.
        assertEquals("4-May-1990", text(profile, R.id.textViewDob));
        assertEquals(View.GONE, profile.findViewById(R.id.cardViewMessage).getVisibility());
        // The helper is expected to return the stored paid value, here 1.
        assertEquals("1", AppHelper.getInstance().loadUserName());

        // Removes the paid profile so the second screen reads only the unpaid one stored next.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserProfile.class);
            }
        });
        store(UserProfile.class, String.format(user, "0"));
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.cardViewMessage).getVisibility());
        // With paid 0 the message card shows, and its marquee text is selected, which a scrolling
        // TextView needs in order to move.
        assertTrue(profile.findViewById(R.id.textViewMarquee).isSelected());
        assertEquals("0", AppHelper.getInstance().loadUserName());
    }
}
