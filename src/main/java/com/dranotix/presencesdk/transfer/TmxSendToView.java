/*
 * Lets the user pick a transfer recipient either by typing one in or by choosing a device contact,
 * and reports the result to the parent fragment through Callback. The contact path runs
 * chooseContactIfPermitted, then the READ_CONTACTS permission request if needed, then the system
 * contact picker, then two chained cursor loads. The first load turns the picked contact URI into
 * a lookup key, and the second reads that contact's name, email and phone rows. Names go straight
 * to the callback, while emails and numbers collect in a shared list that feeds a single-choice
 * dialog. A progress overlay is shown when the contact flow starts and is hidden again on each
 * path that ends it.
 */
package com.dranotix.presencesdk.transfer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TmxToast;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class TmxSendToView extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Implemented by the parent fragment; onCreate casts getParentFragment() to it, and button
     * clicks, loader results and dialog choices are all reported through it.
     */
    interface Callback {
        void onEnterRecipientSelected();
        void setContactName(String firstName, String lastName);
        void setContactEmailOrPhone(String emailOrPhone);
        void resetContactDetails(); // In case they choose contact, and change it later.
    }

    private static final String TAG = TmxSendToView.class.getSimpleName();
    /**
     * Serves as both the permission request code and the contact-picker activity request code, so
     * onRequestPermissionsResult and onActivityResult each check this same value.
     */
    private final int PICK_CONTACT_REQUEST_CODE = 1532;
    /**
     * Loader ids that onCreateLoader and onLoadFinished switch on to tell the lookup-key query
     * apart from the contact-data query.
     */
    private final int SINGLE_CONTACT_LOADER = 2387;
    private final int CONTACT_DATA_LOADER = 5975;
    private View progressOverlay;
    private View selectFromContactsButton;
    private View enterRecipientButton;
    private Callback mCallback;
    /**
     * Set by the first load and bound as the selection argument of the second, so the second load
     * must start only after the first has finished.
     */
    private String lookupKey;
    /**
     * URI returned by the contact picker; onCreateLoader reads it when the first loader is
     * restarted.
     */
    private Uri contactUri;
    /**
     * Emails and phone numbers of the picked contact, rebuilt on each data load and cleared when
     * the picker is cancelled; its order is the order of the items in the selection dialog.
     */
    private List<String> emailsAndNumbers = new ArrayList<>();

    public static TmxSendToView newInstance() {
        return new TmxSendToView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failed cast is logged and leaves mCallback null, while the click handlers and
            // loader callbacks call it without a check.
            mCallback = (Callback) getParentFragment();
        } catch (ClassCastException e) {
            Log.e(TAG, "Parent must implement the TmxSendToView.Callback interface!", e);
            return;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.presence_sdk_fragment_send_to, container, false);
        progressOverlay = v.findViewById(R.id.presence_sdk_send_to_progress);

        selectFromContactsButton = v.findViewById(R.id.presence_sdk_transfer_select_from_contacts);
        selectFromContactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing earlier details first means that a contact picked before and then
                // replaced does not leave a stale name or address behind.
                mCallback.resetContactDetails();
                chooseContactIfPermitted();
            }
        });
        enterRecipientButton = v.findViewById(R.id.presence_sdk_transfer_add_recipient);
        enterRecipientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.resetContactDetails();
                mCallback.onEnterRecipientSelected();
            }
        });

        AppCompatTextView tvExplanationTitle = (AppCompatTextView) v.findViewById(R.id.presence_sdk_transfer_recipient_options_explanation_title);
     AppCompatTextView tvExplanationBody = (AppCompatTextView) v.findViewById(R.id.presence_sdk_transfer_recipient_options_explanation_body);
     // Both explanation labels and both buttons get the SDK typeface in a single call.
     List<View> widgetsToChangeFont = new ArrayList<>();
     widgetsToChangeFont.add(tvExplanationTitle);
     widgetsToChangeFont.add(tvExplanationBody);
     widgetsToChangeFont.add(selectFromContactsButton);
     widgetsToChangeFont.add(enterRecipientButton);

     TypeFaceUtil.setTypeFace(widgetsToChangeFont);

        return v;
    }

    /*
    This method kicks off the contact selection flow or asks for permission depending on the
    current app state.
     */

    private void chooseContactIfPermitted(){
        // Shown before the permission check so the overlay covers the whole flow; the denial,
        // cancel, missing-contacts-app and finished-load paths each hide it again.
        progressOverlay.setVisibility(View.VISIBLE);
        // Check permissions so that the app is authorized to access contacts.
        if (PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
            requestContactsPermissions();
        } else {
            chooseContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a grant for this request code goes on to the picker; anything else, including a
        // different request code, falls into the denial branch.
        if (requestCode == PICK_CONTACT_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            chooseContact();
        } else {
            // When the system will not show a rationale after a denial, the dialog that offers the
            // settings screen appears; otherwise the overlay is simply hidden so the user can tap
            // the button again.
            if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                showPermissionDeniedDialog();
            } else {
                progressOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CONTACT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Restarting rather than initializing the loader makes a second pick load the
                    // new contact instead of reusing the earlier cursor.
                    contactUri = data.getData();
                    LoaderManager.getInstance(this).restartLoader(SINGLE_CONTACT_LOADER, null, this);
                } else {
                    // A cancelled pick discards any numbers gathered from an earlier contact.
                    emailsAndNumbers.clear();
                    progressOverlay.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void showPermissionDeniedDialog() {
     // The dialog cannot be cancelled, so the overlay is hidden only through one of its two
     // buttons.
     AlertDialog dialog = new AlertDialog.Builder(getActivity())
             .setTitle(R.string.presence_sdk_transfer_access_contacts)
             .setMessage(R.string.presence_sdk_transfer_access_denied)
             .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {
                     progressOverlay.setVisibility(View.GONE);
                     dialog.dismiss();
                 }
             })
             .setNeutralButton(R.string.presence_sdk_transfer_access_open_setting, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {
                     TmxToast.showLong(getContext(), R.string.presence_sdk_transfer_access_contacts_toast);
                     // Opens this app's details page in system settings, where the contacts
                     // permission can be granted by hand.
                     openSettingsScreen();
                     progressOverlay.setVisibility(View.GONE);
                     dialog.dismiss();
                 }
             }).setCancelable(false)
             .create();
     dialog.show();
    }

    private void showEmailOrPhoneSelectionDialog() {
        // With an empty list no dialog appears and the callback receives nothing, so the flow
        // simply ends with the overlay already hidden by onLoadFinished.
        final int contactsListSize = emailsAndNumbers.size();
        if (contactsListSize>0) {
            // Holds the email or phone number currently selected in the dialog.
            final String[] selectedEmailOrPhone = {emailsAndNumbers.get(0)};
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.presence_sdk_transfer_select_email_title)
                        .setSingleChoiceItems(emailsAndNumbers.toArray(new String[contactsListSize]), 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int contactIndexWhichWasSelected) {
                                selectedEmailOrPhone[0] = emailsAndNumbers.get(contactIndexWhichWasSelected);
                            }
                        })
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                progressOverlay.setVisibility(View.GONE);
                                dialog.dismiss();
                                // The address is set before onEnterRecipientSelected, so the
                                // parent already holds it when it moves on to the recipient step.
                                mCallback.setContactEmailOrPhone(selectedEmailOrPhone[0]);
                                mCallback.onEnterRecipientSelected();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                progressOverlay.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.show();
        }
    }

    private void requestContactsPermissions() {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT_REQUEST_CODE);
    }

    private void openSettingsScreen() {
        Intent intent = new Intent();
        // Without an attached context there is no package name to build the settings URI from, so
        // nothing is launched.
        String packageName = getContext() == null ? null : getContext().getPackageName();
        if (packageName == null){
            return;
        }
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a URI of the form package:<name>, which ACTION_APPLICATION_DETAILS_SETTINGS uses
        // to choose which app's page to show.
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        startActivity(intent);
    }

    private void chooseContact(){
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
       try {
           // The result comes back in onActivityResult under the same request code.
           startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST_CODE);
       } catch (ActivityNotFoundException e) {
           Log.e(TAG, "Failed to launch contact app. Contact app is disabled.");
           progressOverlay.setVisibility(View.GONE);
           showContactsAppDisableAlertDialog();
       }
    }

    private void showContactsAppDisableAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.PresenceSdkBrandingColorDialogStyle);
        builder.setTitle(R.string.presence_sdk_transfer_contacts_app_disabled_error_title)
                .setMessage(R.string.presence_sdk_transfer_contacts_app_disabled_error_body)
                .setPositiveButton(R.string.presence_sdk_okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String projection[] = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        // Each loader id fills in its own query parts, and the parts left null fall back to the
        // provider's defaults.
        Uri inputUri = null;

        switch (id) {
            case SINGLE_CONTACT_LOADER:
                // Gets the lookup key of the picked contact.
                inputUri = contactUri;
                projection = new String[]{ContactsContract.Contacts.LOOKUP_KEY};
                break;
            case CONTACT_DATA_LOADER:
                // Gets all of the contact data.
                inputUri = ContactsContract.Data.CONTENT_URI;
                // DATA1 holds the address or number on email and phone rows, and DATA2 and DATA3
                // are the columns that StructuredName's given and family names map to, so
                // getString can read those names from this projection.
                projection = new String[]{
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.Data.DATA1,
                        ContactsContract.Data.DATA2,
                        ContactsContract.Data.DATA3
                };

                // Only get email, phone, and name data.
                selection = ContactsContract.Data.LOOKUP_KEY + " = ?"
                        + " AND ("
                        + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'"
                        + " OR " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'"
                        + " OR " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'"
                        + ")";
                // The lookup key is bound as an argument, while the MIME types are joined into the
                // string as literals taken from fixed constants.
                selectionArgs = new String[]{lookupKey};

                // Sorting by MIME type keeps the rows of each kind together, so the emails and the
                // phone numbers appear in separate groups in the dialog list.
                sortOrder = ContactsContract.Data.MIMETYPE;

                break;
        }

        return new CursorLoader(getContext(), inputUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case SINGLE_CONTACT_LOADER:
                // The picker URI names a single contact, so only its first row is read for the
                // lookup key.
                data.moveToFirst();
                // The second loader is started only after this line sets lookupKey, because its
                // selection argument depends on that value.
                lookupKey = getString(data, ContactsContract.Contacts.LOOKUP_KEY);

                // Let's do another call to get all of the contact data.
                LoaderManager.getInstance(this).restartLoader(CONTACT_DATA_LOADER, null, this);
                break;
            case CONTACT_DATA_LOADER:
                // The list is cleared before refilling so that a reload does not append duplicates
                // from an earlier run.
                emailsAndNumbers.clear();

                // A fresh cursor sits before its first row, so moveToNext visits every row,
                // starting with the first.
                while (data.moveToNext()) {
                    String mimeType = getString(data, ContactsContract.Data.MIMETYPE);
                    if (mimeType.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                        String first = getString(data, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);
                        String last = getString(data, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

                        // Called once for each name row found for the contact.
                        mCallback.setContactName(first, last);
                    } else {
                        // It's a phone number or email address.
                        emailsAndNumbers.add(getString(data, ContactsContract.Data.DATA1));
                    }
                }
                // Hidden before the dialog appears, so an empty list also ends with the overlay
                // gone.
                progressOverlay.setVisibility(View.GONE);
                showEmailOrPhoneSelectionDialog();
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Don't care
    }

    /**
     * Looks up the column by name on each call; getColumnIndex returns -1 for a column that is not
     * in the projection.
     */
    private String getString(Cursor cursor, String content) {
        int columnIndex = cursor.getColumnIndex(content);

        return cursor.getString(columnIndex);
    }
}
