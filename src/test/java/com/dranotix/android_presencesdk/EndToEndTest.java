package com.dranotix.android_presencesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranotix.android_presencesdk.teamselection.TeamSelectionActivity;
import com.dranotix.android_presencesdk.teamselection.info.TeamInfoActivity;
import com.dranotix.android_presencesdk.teamselection.setup.key.ConsumerKeyActivity;
import com.dranotix.android_presencesdk.teamselection.setup.team.TeamEditorActivity;
import com.dranotix.presencesdk.CoreTests;
import com.dranotix.presencesdk.PresenceSDK;
import com.dranotix.presencesdk.entrance.FederatedEntranceView;
import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stand-in's "done when": from the launcher, add a team, sign in, list the member's events and open one's tickets. */
@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {

    @Before
    public void freshSdk() {
        CoreTests.resetSdk();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    /** Starts the screen that the last one asked for, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        CoreTests.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands a finished setup screen's result back to the team list. */
    private static void returnTo(TeamSelectionActivity list, Activity finished) {
        CoreTests.await(finished::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        shadowOf(list).receiveResult(finished.getIntent(), Activity.RESULT_OK, shadowOf(finished).getResultIntent());
    }

    /** The fragment the SDK shows in its main view, or null before there is one. */
    private static Fragment shown(Activity main) {
        PresenceSDK sdk = PresenceSDK.getPresenceSDK(main);
        if (sdk.getMainView() == null || !sdk.getMainView().isAdded()) {
            return null;
        }
        return sdk.getMainView().getChildFragmentManager()
                .findFragmentById(com.dranotix.presencesdk.R.id.presence_sdk_TmxMainAcitivy_FragmentContainer);
    }

    /** The event list's row with this title, laid out, or null while it is not shown. */
    private static View eventRow(Activity main, String title) {
        RecyclerView list = main.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_rv_event_list);
        if (list == null) {
            return null;
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shownTitle = list.getChildAt(i).findViewById(com.dranotix.presencesdk.R.id.presence_sdk_tv_event_title);
            if (shownTitle != null && title.contentEquals(shownTitle.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Section, row and seat of the tickets screen's first page, laid out (the pager makes its pages then), or null before it is shown. */
    private static String firstSeat(Activity tickets) {
        View decor = tickets.getWindow().getDecorView();
        decor.requestLayout();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        TextView section = tickets.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_desc_right_bar_section);
        TextView row = tickets.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_desc_center_bar_row);
        TextView seat = tickets.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_desc_left_bar_seat);
        return section == null || row == null || seat == null ? null : section.getText() + " " + row.getText() + " " + seat.getText();
    }

    @Test
    public void addsATeamSignsInListsTheEventsAndOpensATicket() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
                launcher).setup().get();
        welcome.findViewById(R.id.button_start).performClick();

        // No team yet: the list opens the key screen; the key is checked with the stand-in, then name and branding follow.
        TeamSelectionActivity list = next(welcome, TeamSelectionActivity.class);
        ConsumerKeyActivity key = next(list, ConsumerKeyActivity.class);
        ((EditText) key.findViewById(R.id.sampleapp_tiet_consumer_key)).setText(CoreTests.CONSUMER_KEY);
        key.findViewById(R.id.sampleapp_fl_submit).performClick();
        returnTo(list, key);
        TeamInfoActivity info = next(list, TeamInfoActivity.class);
        ((EditText) info.findViewById(R.id.team_name_et)).setText("My Team");
        info.findViewById(R.id.next_btn).performClick();
        returnTo(list, info);
        TeamEditorActivity editor = next(list, TeamEditorActivity.class);
        editor.findViewById(R.id.launch_sdk_btn).performClick();
        returnTo(list, editor);

        // The team is launched; the SDK shows its entrance, where the fan signs in and links the team account.
        MainActivity main = next(list, MainActivity.class);
        CoreTests.await(() -> shown(main) instanceof FederatedEntranceView && shown(main).getView() != null
                && shown(main).getView().findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_email) != null);
        View entrance = shown(main).getView();
        ((EditText) entrance.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_email)).setText(CoreTests.EMAIL);
        ((EditText) entrance.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_password)).setText(CoreTests.PASSWORD);
        View signIn = entrance.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_sign_in);
        CoreTests.await(signIn::isEnabled);
        signIn.performClick();
        CoreTests.await(() -> shown(main) instanceof FederatedEntranceView && ((FederatedEntranceView) shown(main)).isLinkAccountsPageDisplayed());
        View linkPage = shown(main).getView();
        ((EditText) linkPage.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_password)).setText(CoreTests.PASSWORD);
        View link = linkPage.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_fed_login_link_accounts);
        CoreTests.await(link::isEnabled);
        link.performClick();

        // The member's events are listed; a tap opens the event's tickets, one page each.
        CoreTests.await(() -> eventRow(main, "Season Opener") != null && eventRow(main, "Harbour Lights Live") != null);
        eventRow(main, "Harbour Lights Live").performClick();
        AppCompatActivity tickets = next(main, EventTicketsView.class);
        CoreTests.await(() -> {
            ViewPager pager = tickets.findViewById(com.dranotix.presencesdk.R.id.presence_sdk_vp_event_tickets);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
        });
        CoreTests.await(() -> "101 A 5".equals(firstSeat(tickets)));
    }
}
