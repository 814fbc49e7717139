/*
 * Drives an account-switcher widget placed above a swipe-refresh event list. takeView finds the
 * widget's child views and shows the widget. It then pushes the event list down by the widget's
 * height, caps the drop-down list at half the screen minus that offset, and fills the selector and
 * list from UserInfoManager and TMLoginApi state. Tapping the selector toggles the list; tapping a
 * row either starts a login for a logged-out backend or switches member id, with the list's
 * refresh spinner showing until the switch completes. hideView hides the widget and removes the
 * offset; the click handlers rely on fields that takeView sets.
 */
package com.dranotix.presencesdk.eventlist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.customui.LimitedListView;
import com.dranotix.presencesdk.login.CompletionCallback;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.BrandLogoHelper;
import com.dranotix.presencesdk.util.DeviceDimensionHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public class AccountSwitchPresenter {
    private static final String TAG = "Account switcher";

    private final Activity    context;
    private ImageView         iconArchtics;
    private ImageView         iconHost;
    private TextView          accountSelectorText;
    private TextView          accountSelectorId;
    private View              accountSelectorWrapper;
    private View              accountSelectorExpandButton;
    private LimitedListView   accountList;
    /**
     * Tracks whether the account list is open; switchExpand and collapseList keep it in step with
     * the list's visibility and the arrow rotation.
     */
    private boolean           expanded = false;
    private AccountSwitchAdapter              adapter;
    private SwipeRefreshLayout                eventList;

    /**
     * Both sizes are in dp and converted to pixels through DeviceDimensionHelper: the height is
     * the fallback top margin when measuring yields 0, and the border width is taken off the
     * margin before sizing the list.
     */
    private static final float WIDGET_BORDER_WIDTH     = 8.0f;
    private static final float DEFAULT_WIDGET_HEIGHT   = 62.0f;

    public AccountSwitchPresenter(Activity context) {
        this.context = context;
    }

    /**
     * Resets the event list's top margin to 0 so it is not left offset below a hidden widget; the
     * cast means the event list must sit in a FrameLayout, and a layout without it just stops
     * after hiding.
     */
    public void hideView(final View view) {
        // Hide widget
        View accountSwitchWidget = view.findViewById(R.id.presence_sdk_switch_account_widget);
        accountSwitchWidget.setVisibility(View.GONE);

        // Set up sw event list margins
        View sreView = view.findViewById(R.id.presence_sdk_sw_event_list);
        if (sreView == null) {
            return;
        }
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) sreView.getLayoutParams();
        layout.topMargin = 0;
        sreView.setLayoutParams(layout);
    }

    public void takeView(View view) {
        accountSelectorExpandButton  = view.findViewById(R.id.presence_sdk_switch_account_selector_button);
        iconArchtics                 = view.findViewById(R.id.presence_sdk_switch_account_selector_image_archtics);
        iconHost                     = view.findViewById(R.id.presence_sdk_switch_account_selector_image_host);
        accountSelectorText          = view.findViewById(R.id.presence_sdk_switch_account_selector_text);
        accountSelectorId            = view.findViewById(R.id.presence_sdk_account_selector_id);
        accountSelectorWrapper       = view.findViewById(R.id.presence_sdk_account_selector_wrapper);
        accountList                  = view.findViewById(R.id.presence_sdk_switch_account_list);

        // Show widget
        LinearLayout accountSwitchWidget = view.findViewById(R.id.presence_sdk_switch_account_widget);
        accountSwitchWidget.setVisibility(View.VISIBLE);

        // Set up sw event list margins
        eventList = view.findViewById(R.id.presence_sdk_sw_event_list);
        if (eventList != null) {
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) eventList.getLayoutParams();
            // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the widget reports its
            // natural height even before the first layout pass.
            accountSwitchWidget.measure(0, 0);
            int topMargin = accountSwitchWidget.getMeasuredHeight();

            // Example: at density 2.0 the 62dp fallback gives a 124px margin.
            if (topMargin == 0) {
                Log.e(TAG, "AccountSwitch Widget calculated as 0");
                topMargin = (int) DeviceDimensionHelper.convertDpToPixel(DEFAULT_WIDGET_HEIGHT, context);
            }

            layout.topMargin = topMargin;
            eventList.setLayoutParams(layout);
            // The float result is narrowed back to int by the compound assignment. Example: margin
            // 124px minus 8dp (16px at density 2.0) gives 108, so on a 1920px-high screen the list
            // may grow to 960 - 108 = 852px.
            topMargin -= DeviceDimensionHelper.convertDpToPixel(WIDGET_BORDER_WIDTH, context);

            // Set up maximum list popup height
            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenHeight = displayMetrics.heightPixels;
            accountList.setMaxHeight(screenHeight / 2 - topMargin);
        }

        // The last row is treated as a login entry whenever either backend is logged out; the list
        // is closed before the login flow starts.
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountSwitchAdapter adapter = (AccountSwitchAdapter) parent.getAdapter();
                if ((position == adapter.getCount() - 1) &&
                    (!adapter.isHostLoggedIn() || !adapter.isArchticsLoggedIn())) {
                    collapseList();
                    loginItemClicked();
                    return;
                }
                UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
                TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount item = adapter.getItem(position);
                // With more than one related account and a member id that is not dirty, the
                // server's mIsCurrent flag decides; otherwise the row counts as current only if
                // its member id equals the stored member id, and a null id never matches.
                final boolean isCurrent = (userInfoManager.getRelatedAccounts() != null) &&
                                          (userInfoManager.getRelatedAccounts().size() > 1)   &&
                                          (!userInfoManager.isMemberIdDirty()) ?
                                          item.mIsCurrent :
                                          (item.mMemberId != null && item.mMemberId.equals(UserInfoManager.getInstance(context).getMemberId()));

                // Tapping the account already in use does nothing and shows no spinner.
                if (isCurrent)
                    return;

                // The spinner is cleared in the callback whether the switch succeeded or not, and
                // the error message is not used.
                showProgress();
                // Switch to selected member id
                UserInfoManager.getInstance(context).doSwitchAccount(item.mMemberId, new CompletionCallback() {
                    @Override
                    public void onCompletion(boolean isSuccess, String receivedErrorMessage) {
                        hideProgress();
                    }
                });
            }
        });
        fillData();
        setAccountSelectorWrapperClickListener(false);
    }

    /**
     * currentId stays null only when there are several related accounts and the member id is not
     * dirty; in that case the default-flag check and the adapter both fall back to each account's
     * mIsCurrent flag.
     */
    private void fillData() {
        List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> relatedAccounts = UserInfoManager.getInstance(context).getRelatedAccounts();
        String currentId = null;

        if (relatedAccounts == null) {
            currentId = UserInfoManager.getInstance(context).getMemberId();
        } else if (relatedAccounts.size() <=1){
            currentId = UserInfoManager.getInstance(context).getMemberId();
        } else if (UserInfoManager.getInstance(context).isMemberIdDirty()) {
            currentId = UserInfoManager.getInstance(context).getMemberId();
        }

        // Default flag of the selected account (matched by id, or the current one when no id is known)
        boolean correctStateOfDefaultIconCheck = true;
        // The last matching account wins; if no account matches or the list is null or empty, the
        // flag stays true.
        if (relatedAccounts != null && relatedAccounts.size() > 0) {
            for (TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount account : relatedAccounts) {
                if (currentId != null) {
                    if (currentId.equals(account.mMemberId))
                        correctStateOfDefaultIconCheck = account.mIsDefault;
                } else if (account.mIsCurrent) {
                    correctStateOfDefaultIconCheck = account.mIsDefault;
                }
            }
        }

        final UserInfoManager.MemberInfo archticsMemberInfo;
        if (TMLoginApi.getInstance(context).isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            archticsMemberInfo = UserInfoManager.getInstance(context).getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS);
            // The logo loads asynchronously at size 32; the icon only becomes visible when the
            // listener fires, so until then it keeps whatever visibility the layout gave it.
            BrandLogoHelper.loadBrandLogoImage(context, 32, new BrandLogoHelper.LogoImageLoadedListener() {
                @Override
                public void onLogoImageLoaded(Drawable bitmap) {
                    iconArchtics.setImageDrawable(bitmap);
                    iconArchtics.setVisibility(View.VISIBLE);
                }
            });
        } else {
            archticsMemberInfo = null;
            iconArchtics.setVisibility(View.GONE);
        }

        final UserInfoManager.MemberInfo hostMemberInfo;
        if (TMLoginApi.getInstance(context).isLoggedIn(TMLoginApi.BackendName.HOST)) {
            // The host icon shows only when the selected account is flagged default, or when no
            // account matched.
            iconHost.setVisibility(correctStateOfDefaultIconCheck ? View.VISIBLE : View.GONE);
            hostMemberInfo =  UserInfoManager.getInstance(context).getMemberInfoFromStorage(TMLoginApi.BackendName.HOST);
        } else {
            hostMemberInfo = null;
            iconHost.setVisibility(View.GONE);
        }

        String selectedText = makeCompositeItemText(archticsMemberInfo, hostMemberInfo);
        accountSelectorText.setText(selectedText);

        if (archticsMemberInfo != null) {
            // The label shows the Archtics account id derived from the stored member id, and only
            // when Archtics is logged in.
            String text = context.getString(R.string.presence_sdk_label_member_id, UserInfoManager.getArchticsAccountId(UserInfoManager.getInstance(context).getMemberId()));
            accountSelectorId.setText(text);
            accountSelectorId.setVisibility(View.VISIBLE);
        } else {
            accountSelectorId.setVisibility(View.GONE);
        }

        // A new adapter is built on every fill. The expand arrow is hidden for an empty list,
        // matching switchExpand, which refuses to open one.
        adapter = new AccountSwitchAdapter(context, relatedAccounts, currentId, archticsMemberInfo, hostMemberInfo, false);
        accountList.setAdapter(adapter);
        accountSelectorExpandButton.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Each tap starts at most one login: Host first, and Archtics only once Host is already logged
     * in; with both logged in nothing happens.
     */
    private void loginItemClicked() {
        TMLoginApi tmLoginApi =  TMLoginApi.getInstance(context);
        if (tmLoginApi == null) {
            Log.d(TAG, "TMLoginApi object is null");
            return;
        }
        if (!tmLoginApi.isLoggedIn(TMLoginApi.BackendName.HOST)) {
            tmLoginApi.logIn(TMLoginApi.BackendName.HOST, null);
            return;
        }

        if (!tmLoginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
            tmLoginApi.logIn(TMLoginApi.BackendName.ARCHTICS, null);
            return;
        }
    }

    /**
     * Opening is refused while the adapter is empty, but closing is always allowed; the arrow
     * turns to -90 degrees when open and 90 when closed.
     */
    private  void switchExpand() {
        if (!expanded && adapter.getCount() == 0)
            return;
        expanded = !expanded;
        accountList.setVisibility(expanded ? View.VISIBLE : View.GONE);

        // Arrow rotation
        accountSelectorExpandButton.setRotation(expanded ? -90f : 90f);
    }

    /**
     * Closes unconditionally and resets the arrow to 90 degrees; the public collapse only calls
     * this when the list is open.
     */
    private void collapseList() {
        expanded = false;
        accountList.setVisibility(View.GONE);

        // Arrow rotation
        accountSelectorExpandButton.setRotation(expanded ? -90f : 90f);
    }

    public void collapse() {
        if (expanded)
            collapseList();
    }


    /**
     * With disable set, any previous listener on the wrapper is left as it is; takeView always
     * passes false, so the wrapper toggles the list.
     */
    private void setAccountSelectorWrapperClickListener(boolean disable) {
        if (disable) {
            return;
        }

        accountSelectorWrapper.setOnClickListener(view -> {
                switchExpand();
        });
    }

    /**
     * Returns false for both a null and an empty related-account list.
     */
    private boolean hasRelatedAccounts() {
       List< TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> accountList = UserInfoManager.getInstance(context).getRelatedAccounts();
       return accountList == null ? false : (accountList.size() > 0);
    }

    /**
     * Builds the selector caption from whichever backends are logged in, and returns an empty
     * string when neither is. With Archtics only, it uses the related-account name for the current
     * member id, or else the Archtics name plus a space and the account id when that id is
     * non-empty. With Host only, it uses the Host email. With both, it tries the Archtics name,
     * then the Host name, then the related-account name, then the Archtics email.
     */
    private String makeCompositeItemText(UserInfoManager.MemberInfo archticsMemberInfo, UserInfoManager.MemberInfo hostMemberInfo) {
        UserInfoManager userIfoManager = UserInfoManager.getInstance(context);
        StringBuilder sb = new StringBuilder();
        if (archticsMemberInfo != null && hostMemberInfo == null) {
            TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount relatedAccount = userIfoManager.findRelatedAccount(userIfoManager.getMemberId());
            if (relatedAccount != null && !TextUtils.isEmpty(relatedAccount.mName)) {
                sb.append(relatedAccount.mName);
            } else {
                    sb.append(archticsMemberInfo.getName());
                    String accountId = UserInfoManager.getArchticsAccountId(userIfoManager.getMemberId());
                    if (!TextUtils.isEmpty(accountId))
                        sb.append(' ').append(accountId);
            }
        }
        if (hostMemberInfo != null && archticsMemberInfo == null) {
                sb.append(hostMemberInfo.getEmail());
        }
        if (hostMemberInfo != null && archticsMemberInfo != null) {

            if (!TextUtils.isEmpty(archticsMemberInfo.getName())) {
                sb.append(archticsMemberInfo.getName());
            } else if (!TextUtils.isEmpty(hostMemberInfo.getName())){
                sb.append(hostMemberInfo.getName());
            } else {
                TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount relatedAccount = userIfoManager.findRelatedAccount(userIfoManager.getMemberId());
                if (relatedAccount != null && !TextUtils.isEmpty(relatedAccount.mName))
                    sb.append(relatedAccount.mName);
                else
                    sb.append(archticsMemberInfo.getEmail());
            }
        }
        return sb.toString();
    }

    /**
     * Uses the SwipeRefreshLayout spinner as the progress indicator; this does nothing when no
     * event list was found, for example before takeView.
     */
    void showProgress() {
        if (eventList == null)
            return;

        eventList.setRefreshing(true);
    }
    /**
     * Mirrors showProgress and is likewise a no-op without an event list.
     */
    void hideProgress() {
        if (eventList == null)
            return;

        eventList.setRefreshing(false);
    }
}
