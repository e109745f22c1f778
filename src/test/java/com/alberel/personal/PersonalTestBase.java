/*
 * Helpers shared by the "me" tests on top of ServerTestBase. open starts an activity with string
 * extras given as key and value pairs. rows lays the ListView out at a fixed phone size so that it
 * creates its child views, and rowText reads a TextView inside one of them; only rows that fit in
 * that size are returned. pickContact and pickRegion drive the contact and region pickers, the
 * first answered by the Contacts provider below.
 */
package com.alberel.personal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alberel.ServerTestBase;
import com.alberel.cargo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the "me" tests: taps past the double-click guard, pulls, list rows, the contact picker. */
public abstract class PersonalTestBase extends ServerTestBase {

    /**
     * Finds the view by id and hands it to the View overload.
     */
    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Clicks the first toolbar menu item ("提交", "上传"). */
    protected static void submit(Activity activity) {
        // Advancing the looper clock 600 ms first keeps this click out of the guard window opened
        // by an earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        // Runs the work the menu action posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as key and value pairs, so open(X, "from", "publish") puts one extra; an odd
        // count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows the list draws now (laid out at phone size), as views. */
    protected static List<View> rows(ListView list) {
        // The sizes are fixed at 480 by 2000 so the ListView makes children for the rows that fit;
        // it has no child views before a layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    protected static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /**
     * Throws if the row is not among those drawn.
     */
    protected static String rowText(ListView list, int row, int id) {
        return ((TextView) rows(list).get(row).findViewById(id)).getText().toString();
    }

    /** Picks the contact CONTACT_NAME (number "139 0000 1111") through the screen's tv_select_contact. */
    protected static void pickContact(Activity activity) {
        // Registers the provider under the contacts authority so the URI returned below resolves
        // to it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        tap(activity, R.id.tv_select_contact);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Contact id 7 matches the _id of the provider's only row.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
    }

    /** Opens the region picker (tv_address_area) and chooses province, city, county [, street] by name. */
    protected static void pickRegion(Activity activity, String... names) {
        tap(activity, R.id.tv_address_area);
        // Takes the first ListView in the dialog's window, which is reused for every level.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (String name : names) {
            int pos = 0;
            // Each click replaces the list's items with the next level, so the next name is
            // searched in the same adapter.
            while (!name.equals(list.getAdapter().getItem(pos))) {
                pos++;
            }
            // No row view is passed; the click works by position.
            list.performItemClick(null, pos, pos);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null when
     * there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static final String CONTACT_NAME = "王小明";
    protected static final String CONTACT_NUMBER = "13900001111";

    /** The system contacts the picker answers from: one contact with its phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns are id, display name and number; every query gets the same single row,
            // whatever its URI or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            // The number has spaces, which the screens strip when they fill their phone fields.
            cursor.addRow(new Object[]{7, CONTACT_NAME, "139 0000 1111"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The write and type calls do nothing; the picker only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
