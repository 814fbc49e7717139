/*
 * Backs a seller-profile screen: the constructor parses the profile from JSON, onTakeView binds
 * the view and shows that profile, and editSaveClicked toggles between edit mode and saving
 * through the model. The view must be attached with onTakeView before editSaveClicked runs, since
 * both the toggle and the save callbacks dereference mView.
 */
package com.dranotix.presencesdk.resale;

import android.widget.Toast;

import com.google.gson.Gson;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;

class SellerProfilePresenter {

    private static final String TAG = "SellerProfile";
    SellerProfileView mView;
    private final SellerProfileModel mModel;
    private final SellerProfileModel.SellerProfileInfoBody mSellerProfileInfo;
    /**
     * Stays true when the parsed profile is null, so a later save is sent as a create rather than
     * an update.
     */
    private boolean mIsNewProfile = true;
    private boolean mEditEnabled = false;

    SellerProfilePresenter(String sellerProfileJson) {
        Gson gson = new Gson();
        // Gson returns null for null or empty input, which leaves the profile null.
        mSellerProfileInfo = gson.fromJson(sellerProfileJson, SellerProfileModel.SellerProfileInfoBody.class);
        mModel = new SellerProfileModel(this);
    }

    public void onTakeView(SellerProfileView sellerProfileView) {
        mView = sellerProfileView;
        String title = sellerProfileView.getResources().getString(R.string.presence_sdk_resale_seller_profile_label);
        sellerProfileView.setActionBarTitle(title);
        if (mSellerProfileInfo != null) {
            mIsNewProfile = mSellerProfileInfo.isSellerProfileEmpty();
            mView.showInfo(mSellerProfileInfo);
        }
    }


    public void onDestroy() {

    }

    /**
     * The first click only turns on edit mode; the next click validates and saves, so saving takes
     * two clicks.
     */
    void editSaveClicked(boolean valid) {
        if (!mEditEnabled) {
            mView.enableEdit(true);
            mEditEnabled = true;
            return;
        }
        if (!valid) {
            Toast.makeText(mView, mView.getString(R.string.presence_sdk_resale_confirmation_seller_profile_missing),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Edit mode is turned off before the result arrives, so after an error the user must click
        // again to edit.
        mView.enableEdit(false);
        mEditEnabled = false;
        final SellerProfileModel.SellerProfileInfoBody info = mView.getValues();
        mView.showProgress(true);
        mModel.save(info, mIsNewProfile, new SellerProfileModel.SellerProfileInfoListener() {
            @Override
            public void onSuccess(SellerProfileModel.SellerProfileInfoBody info) {
                mView.showProgress(false);

                // Sets a static flag on the confirmation view before this screen finishes.
                TmxResaleConfirmationView.sellerProfileIsChanged = true;
                Log.d(TAG, "SellerProfile UPDATE SUCCESSFUL. new=" +mIsNewProfile);
                mView.finish();
            }

            @Override
            public void onError(String error) {
                mView.showProgress(false);
                // The message depends on mIsNewProfile: for example, a profile that was empty on
                // load gets the creating-error text.
                Toast.makeText(mView, mView.getString(mIsNewProfile ? R.string.presence_sdk_seller_profile_error_creating : R.string.presence_sdk_seller_profile_error_updating), Toast.LENGTH_LONG).show();
                Log.e(TAG, "Error updating profile:" + (mIsNewProfile ? "Create" : "Update") +
                        " ERROR=" + error);
            }
        });
    }

}
