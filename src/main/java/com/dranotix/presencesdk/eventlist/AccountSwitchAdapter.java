/*
 * Supplies the rows of an account-switching list: one row per related account, then at most one
 * "log in" row when either the archtics or the host member info is missing. The related-row count
 * is fixed once at construction from the config flag and the list size. getView reuses or inflates
 * a row, caches its subviews in a ViewHolder stored as the row's tag, then binds it by position
 * through bindRelatedItem or bindLastItem. Related rows mark the current and default accounts and
 * receive the brand logo through a callback that writes into the held ImageView.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TmxAccountDetailsResponseBody;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.BrandLogoHelper;
import com.dranotix.presencesdk.util.Log;

import java.util.List;

public final class AccountSwitchAdapter extends BaseAdapter {

    /**
     * Left padding for related-account rows, passed to setPadding and so in pixels; bindLastItem
     * resets it to 0 on the log-in row.
     */
    private static final int RELATED_ITEM_INDENT = 24;
    private static final String TAG = "RelatedAccountAdapter";
    public static final int TEAM_ICON_SIZE = 32;
    private final UserInfoManager.MemberInfo mArchticsUserInfo;
    private final UserInfoManager.MemberInfo mHostUserInfo;
    private boolean mHideTMCell;
    /**
     * Number of leading rows backed by mList; positions below it are related accounts, and zero
     * means none are shown.
     */
    private int accountItemsCount = 0;
    private LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> mList;
    private String currentAccount;

    public AccountSwitchAdapter(Context context,
                                List<TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount> list,
                                String currentAcc,
                                UserInfoManager.MemberInfo archticsUserInfo,
                                UserInfoManager.MemberInfo hostUserInfo,
                                boolean hideTMCell) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
        currentAccount = currentAcc;
        mArchticsUserInfo = archticsUserInfo;
        mHostUserInfo = hostUserInfo;
        // Related rows appear only with switching enabled and more than one entry: a list of 3
        // gives 3, a list of 1 gives 0, and a null list or disabled switching gives 0.
        accountItemsCount = ConfigManager.getInstance(context).isAccountSwitchEnabled() ? ((list == null) ? 0 : ((list.size() > 1) ? list.size() : 0)) : 0;
        mHideTMCell = hideTMCell;
    }

    /**
     * A non-null member info counts as logged in; this picks the log-in row's icon and gates the
     * host icon on related rows.
     */
    public boolean isHostLoggedIn() {
        return (mHostUserInfo != null) ? true : false;
    }

    public boolean isArchticsLoggedIn() {
        return (mArchticsUserInfo != null) ? true : false;
    }

    @Override
    public int getCount() {
        // For example, 3 related accounts with the host missing give 4 rows, while both logged in
        // give 3.
        int itemsCount = accountItemsCount;

        // one extra "log in" cell unless both accounts are logged in
        itemsCount += (mArchticsUserInfo == null) ? 1 : (mHostUserInfo == null) ? 1 : 0;

        return itemsCount;
    }

    @Override
    public TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount getItem(final int index) {

        // Positions at or past the related rows get a new empty object instead of reading mList,
        // so the log-in position never indexes the list.
        return (index < accountItemsCount) ? mList.get(index) : new TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount();
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View convertViewLocal = convertView;
        ViewHolder holder = null;

        // The holder is read back from the tag, so a recycled view without one is treated like no
        // view and inflated afresh.
        if (null == convertViewLocal || null == convertViewLocal.getTag()) {

            convertViewLocal = mLayoutInflater.inflate(R.layout.presence_sdk_view_item_account_switcher, null);
            holder = new ViewHolder();

            holder.accountName = (TextView) convertViewLocal.findViewById(R.id.presence_sdk_account_switch_name);
            holder.accountNameWrapper = convertViewLocal.findViewById(R.id.presence_sdk_account_switch_name_wrapper);
            holder.accountId = (TextView) convertViewLocal.findViewById(R.id.presence_sdk_account_switch_id);
            holder.itemBackground = (LinearLayout) convertViewLocal.findViewById(R.id.presence_sdk_account_switch_background);

            holder.iconArchtics = (ImageView) convertViewLocal.findViewById(R.id.presence_sdk_switch_account_selector_image_archtics);
            holder.iconHost = (ImageView) convertViewLocal.findViewById(R.id.presence_sdk_switch_account_selector_image_host);
            // The layout's own host drawable is kept once per row so bindRelatedItem can restore
            // it after bindLastItem has replaced it with the add-account image on a reused view.
            holder.hostIconDrawable = holder.iconHost.getDrawable();
            holder.isDefault = convertViewLocal.findViewById(R.id.presence_sdk_account_switch_default);
            convertViewLocal.setTag(holder);
        } else {
            holder = (ViewHolder) convertViewLocal.getTag();
        }
        holder.index = position;

        if (position < accountItemsCount) {
            return bindRelatedItem(convertViewLocal, position, holder);
        } else if (mHostUserInfo == null || mArchticsUserInfo == null) {
            // With the cell hidden, a blank View is returned in place of the row, yet getCount
            // still counts this position.
            if (mHideTMCell) {
                return new View(mContext);
            }
            return bindLastItem(convertViewLocal, holder);
        } else {
            // Only reached if a position lies past the related rows while both accounts are logged
            // in, which getCount does not count.
            Log.e(TAG, "RelatedAccountsAdapter: Error items calculation!");
            return convertViewLocal;
        }
    }

    private View bindRelatedItem(final View convertView, final int position, final ViewHolder holder) {
        final TmxAccountDetailsResponseBody.TmxArchticsMemberInfo.MemberRelatedAccount itemData = getItem(position);
        View convertViewLocal = convertView;

        holder.accountName.setText(itemData.mName);
        holder.accountNameWrapper.setPadding(RELATED_ITEM_INDENT, 0, 0, 0);

        // Without a current account id the row trusts the item's own current flag; otherwise it is
        // highlighted when its member id matches. 0x22000000 is translucent black and 0x00000000
        // fully transparent in ARGB.
        if (currentAccount == null) {
            holder.itemBackground.setBackgroundColor(itemData.mIsCurrent ? 0x22000000 : 0x00000000);
        } else {
            holder.itemBackground.setBackgroundColor((itemData.mName != null && currentAccount.equals(itemData.mMemberId)) ? 0x22000000 : 0x00000000);
        }

        holder.accountId.setText(mContext.getString(R.string.presence_sdk_label_member_id, UserInfoManager.getArchticsAccountId(itemData.mMemberId)));
        holder.accountId.setVisibility(View.VISIBLE);
        // The team icon stays hidden until the logo callback delivers a drawable and makes it
        // visible.
        holder.iconArchtics.setVisibility(View.GONE);
        BrandLogoHelper.loadBrandLogoImage(mContext, TEAM_ICON_SIZE, new BrandLogoHelper.LogoImageLoadedListener() {
            @Override
            public void onLogoImageLoaded(Drawable d) {
                holder.iconArchtics.setImageDrawable(d);
                holder.iconArchtics.setVisibility(View.VISIBLE);
            }
        });

        holder.iconHost.setImageDrawable(holder.hostIconDrawable);
        // The host icon shows only on the default related account and only while the host is
        // logged in.
        holder.iconHost.setVisibility(itemData.mIsDefault && isHostLoggedIn() ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the marker's space so related rows align; the log-in row uses GONE
        // instead.
        holder.isDefault.setVisibility(itemData.mIsDefault ? View.VISIBLE : View.INVISIBLE);

        return convertViewLocal;
    }

    private View bindLastItem(final View convertView, final ViewHolder holder) {
        View convertViewLocal = convertView;

        // The add-account image goes on the icon of the account still missing: the host icon when
        // the host is logged in, otherwise the archtics icon.
        if (isHostLoggedIn()) {
            holder.iconHost.setImageResource(R.drawable.presence_sdk_add_account);
            holder.iconHost.setVisibility(View.VISIBLE);
            holder.iconArchtics.setVisibility(View.GONE);
        } else {
            holder.iconArchtics.setImageResource(R.drawable.presence_sdk_add_account);
            holder.iconArchtics.setVisibility(View.VISIBLE);
            holder.iconHost.setVisibility(View.GONE);
        }

        holder.itemBackground.setBackgroundColor(0x00000000);
        String teamName = "";

        // With archtics logged in the host is the missing account and the prompt uses the string
        // resource; with the host logged in it uses the configured team display name. The name
        // stays empty only if both are null.
        if (mArchticsUserInfo != null) {
            teamName = mContext.getString(R.string.presence_sdk_ticketmaster);
        } else if (mHostUserInfo != null) {
            teamName = ConfigManager.getInstance(mContext).getTeamDisplayName();
        }

        holder.accountName.setText(
                mContext.getString(R.string.presence_sdk_login_to_team_account,
                        teamName));
        holder.accountNameWrapper.setPadding(0, 0, 0, 0);
        holder.accountId.setVisibility(View.GONE);
        holder.isDefault.setVisibility(View.GONE);
        return convertViewLocal;
    }

    /**
     * One instance per inflated row, kept as that row's tag so binds skip repeated findViewById
     * lookups.
     */
    private class ViewHolder {

        int index;
        TextView accountName;
        View accountNameWrapper;
        TextView accountId;
        ImageView iconArchtics;
        ImageView iconHost;
        Drawable hostIconDrawable;
        View isDefault;

        public LinearLayout itemBackground;
    }
}
