/*
 * Shows the tickets chosen for transfer and a recipient form (first name, last name, email or
 * phone, note) inside a TmxTransferDialogView parent. getInstance packs any prefilled values and
 * the ticket list into the arguments, onViewCreated attaches watchers and then fills the views
 * from those arguments, and every text change pushes all four form values up to the parent.
 * isFormInputValid is meant to be called by the parent before sending, and shows per-field errors.
 * From onStart to onStop a global layout listener on the activity root reads the soft keyboard
 * size and asks the parent and the scroll view to keep the note field in sight.
 */
package com.dranotix.presencesdk.transfer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.event_tickets.EventTicketsInterface;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.util.CommonUtils;
import com.dranotix.presencesdk.util.Log;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This fragment is residing in {@link TmxTransferDialogView}.
 * It displays selected tickets along with input fields for
 * contact name (first name and last name), email or phone and a note.
 */
public class TmxSendTicketsView extends Fragment {

    private static final String TAG = "SendTicketsView";

    /**
     * Argument keys shared by getInstance, which writes them, and setSelectedTicketsText, which
     * reads them back.
     */
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_SELECTED_TICKETS = "selected_tickets";

    /**
     * Outer scroll view; scrolled to its bottom so the note field stays visible while the keyboard
     * is up.
     */
    private ScrollView transferScroll;

    private TextView ticketsSelectedText;
    private TextView sectionLabel;
    private TextView rowLabel;
    private TextView seatsLabel;
    private TextView sectionText;
    private TextView rowText;
    private TextView seatsText;
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailOrPhoneField;
    private EditText noteField;
    private ImageButton firstNameResetButton;
    private ImageButton lastNameResetButton;
    private ImageButton emailOrPhoneResetButton;
    private TextView firstNameError;
    private TextView lastNameError;
    private TextView emailOrPhoneError;

    /**
     * Set in onCreate only when the parent fragment has the expected type; later callbacks
     * dereference it without a null check.
     */
    private TmxTransferDialogView transferFragment;
    /**
     * Last keyboard state seen by keyboardObserver, so the "closed" handling runs once per close
     * rather than on every layout pass.
     */
    private boolean isKeyboardOpened;

    // Creates fragment
    public static TmxSendTicketsView getInstance(String firstName,
                                                 String lastName,
                                                 String email,
                                                 String phone,
                                                 List<TmxEventTicketsResponseBody.EventTicket> selectedTickets) {
        // The ticket list is cast to Serializable, so callers must pass a list type that
        // implements it (ArrayList does); any other type throws ClassCastException here.
        final TmxSendTicketsView fragment = new TmxSendTicketsView();

        final Bundle args = new Bundle();
        args.putString(KEY_FIRST_NAME, firstName);
        args.putString(KEY_LAST_NAME, lastName);
        args.putString(KEY_EMAIL, email);
        args.putString(KEY_PHONE, phone);
        args.putSerializable(KEY_SELECTED_TICKETS,
                (Serializable) selectedTickets);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a TmxTransferDialogView; otherwise the error is logged and
        // transferFragment stays null.
        if (!(getParentFragment() instanceof TmxTransferDialogView)) {
            Log.e(TAG, "TmxSendTicketsView has wrong parent Fragment (should be TmxTransferDialogView)");
            return;
        }
        transferFragment = (TmxTransferDialogView) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.presence_sdk_fragment_send_tickets,
                container,
                false);

        transferScroll = view.findViewById(R.id.presence_sdk_transfer_scroll);

        ticketsSelectedText = view.findViewById(R.id.presence_sdk_send_tickets_selected);
        sectionLabel = view.findViewById(R.id.presence_sdk_send_tickets_section_label);
        rowLabel = view.findViewById(R.id.presence_sdk_send_tickets_row_label);
        seatsLabel = view.findViewById(R.id.presence_sdk_send_tickets_seat_label);

        sectionText = view.findViewById(R.id.presence_sdk_send_tickets_section);
        rowText = view.findViewById(R.id.presence_sdk_send_tickets_row);
        seatsText = view.findViewById(R.id.presence_sdk_send_tickets_seats);

        firstNameField = view.findViewById(R.id.presence_sdk_send_first_name);
        lastNameField = view.findViewById(R.id.presence_sdk_send_last_name);
        emailOrPhoneField = view.findViewById(R.id.presence_sdk_send_mail_or_mobile);
        noteField = view.findViewById(R.id.presence_sdk_send_note);

        firstNameResetButton = view.findViewById(R.id.presence_sdk_send_first_name_reset);
        lastNameResetButton = view.findViewById(R.id.presence_sdk_send_last_name_reset);
        emailOrPhoneResetButton = view.findViewById(R.id.presence_sdk_send_email_or_mob_reset);

        firstNameError = view.findViewById(R.id.presence_sdk_send_first_name_error);
        lastNameError = view.findViewById(R.id.presence_sdk_send_last_name_error);
        emailOrPhoneError = view.findViewById(R.id.presence_sdk_send_email_or_mobile_error);

        AppCompatTextView tvFirstName = view.findViewById(R.id.presence_sdk_transfer_first_name_label);
        AppCompatTextView tvLastName = view.findViewById(R.id.presence_sdk_transfer_last_name_label);
        AppCompatTextView tvEmailOrMobileNumber = view.findViewById(R.id.presence_sdk_transfer_email_name_label);
        AppCompatTextView tvNote = view.findViewById(R.id.presence_sdk_transfer_note_label);

        // Every listed label, value, field and error view gets the SDK typeface in one call; a
        // view left out of this list keeps the layout's default font.
        List<View> widgetsTosetFont = new ArrayList<>();
        widgetsTosetFont.add(sectionLabel);
        widgetsTosetFont.add(rowLabel);
        widgetsTosetFont.add(seatsLabel);
        widgetsTosetFont.add(sectionText);
        widgetsTosetFont.add(rowText);
        widgetsTosetFont.add(seatsText);
        widgetsTosetFont.add(tvFirstName);
        widgetsTosetFont.add(firstNameField);
        widgetsTosetFont.add(firstNameError);
        widgetsTosetFont.add(tvLastName);
        widgetsTosetFont.add(lastNameField);
        widgetsTosetFont.add(lastNameError);
        widgetsTosetFont.add(tvEmailOrMobileNumber);
        widgetsTosetFont.add(emailOrPhoneField);
        widgetsTosetFont.add(emailOrPhoneError);
        widgetsTosetFont.add(tvNote);
        widgetsTosetFont.add(noteField);
        TypeFaceUtil.setTypeFace(widgetsTosetFont);

        return view;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Watchers are attached before setSelectedTicketsText runs, so the prefilled text set
        // there fires afterTextChanged and the initial values reach the parent at once.
        firstNameField.addTextChangedListener(new FormTextWatcher(firstNameField));
        lastNameField.addTextChangedListener(new FormTextWatcher(lastNameField));
        emailOrPhoneField.addTextChangedListener(new FormTextWatcher(emailOrPhoneField));
        noteField.addTextChangedListener(new FormTextWatcher(noteField));

        // One shared listener serves all three reset buttons; it finds its field by position, not
        // by id.
        firstNameResetButton.setOnClickListener(resetFieldListener);
        lastNameResetButton.setOnClickListener(resetFieldListener);
        emailOrPhoneResetButton.setOnClickListener(resetFieldListener);

        noteField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tells the parent whether the note field gained or lost focus, so the dialog can
                // adjust around the keyboard.
                transferFragment.scrollToBottomWithKeyboardOn(hasFocus);
                if (hasFocus) {
                    // The scroll is posted rather than run directly, so it happens on a later turn
                    // of the UI thread after the focus change has been laid out.
                    noteField.post(new Runnable() {
                        @Override
                        public void run() {
                            /*fullScroll wants View.FOCUS_UP and View.FOCUS_DOWN, but
                            the constants' values are 33, and 130*/
                            transferScroll.fullScroll(130);
                        }
                    });
                }
            }
        });

        // Reads the arguments set by getInstance; when none exist the form and ticket summary stay
        // empty.
        setSelectedTicketsText(getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Finds the activity's root view through the parent fragment; if the activity or the root
        // view is missing, no keyboard listener is added.
        if (transferFragment.getActivity() == null) {
            return;
        }
        final View rootView =
                transferFragment.getActivity().findViewById(R.id.presence_sdk_cl_activity_tickets_root);
        if (rootView == null) {
            return;
        }

        if (rootView.getViewTreeObserver() == null) {
            return;
        }
        // Registered here and removed in onStop with the same listener object, so keyboard
        // tracking only runs while the fragment is started.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardObserver);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (transferFragment.getActivity() == null) {
            return;
        }
        final View rootView =
                transferFragment.getActivity().findViewById(R.id.presence_sdk_cl_activity_tickets_root);
        if (rootView == null) {
            return;
        }

        if (rootView.getViewTreeObserver() == null) {
            return;
        }
        // Must remove the exact instance added in onStart; a new instance would leave the old
        // listener attached.
        rootView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(keyboardObserver);
    }

    // Populate views with selected data received
    @SuppressWarnings("unchecked")
    private void setSelectedTicketsText(Bundle dataBundle) {
        if (dataBundle == null) {
            return;
        }

        // Bundle.getString with a default returns "" for both a missing key and a stored null, so
        // a null name passed to getInstance shows as an empty field.
        final String firstName = dataBundle.getString(KEY_FIRST_NAME, "");
        final String lastName = dataBundle.getString(KEY_LAST_NAME, "");
        final String email = dataBundle.getString(KEY_EMAIL, "");
        final String phone = dataBundle.getString(KEY_PHONE, "");

        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        emailOrPhoneField.setText(phone.isEmpty() ?
                email :
                phone
        );

        // A missing or empty ticket list leaves the summary views as inflated, though the name and
        // contact fields above are already filled.
        final List<TmxEventTicketsResponseBody.EventTicket> selectedTickets =
                (List<TmxEventTicketsResponseBody.EventTicket>) dataBundle
                        .getSerializable(KEY_SELECTED_TICKETS);
        if (selectedTickets == null) {
            return;
        }

        if (selectedTickets.isEmpty()) {
            return;
        }

        final int numTicketsSelected = selectedTickets.size();
        final TmxEventTicketsResponseBody.EventTicket firstTicket =
                selectedTickets.get(0);
        // Quantity strings pick the plural form from numTicketsSelected and also insert it as the
        // format argument.
        String seatLabel = getResources().getQuantityString(
                R.plurals.presence_sdk_transfer_seat,
                numTicketsSelected,
                numTicketsSelected);
        // Wraps the seat label in a leading comma and trailing space so it reads after the row
        // value on one line.
        seatLabel = String.format(", %s ", seatLabel);
        String seatText = getResources().getQuantityString(
                R.plurals.presence_sdk_num_tickets,
                numTicketsSelected,
                numTicketsSelected);

        // Exception for general admission
        if ("GA".equalsIgnoreCase(selectedTickets.get(0).mSeatType)) {
            // For general admission the seat label collapses to a bare comma and seatText keeps
            // the plural ticket count string, since no seat numbers are shown; only the first
            // ticket's seat type decides this.
            seatLabel = ", ";
        } else if (numTicketsSelected > 1) {
            // With several seated tickets every seat label is collected in list order and
            // formatted by CommonUtils into one text; for example three tickets give a three-entry
            // list.
            final List<String> seatNumbers = new ArrayList<>();
            for (final TmxEventTicketsResponseBody.EventTicket ticket : selectedTickets) {
                seatNumbers.add(ticket.mSeatLabel);
            }
            seatText = CommonUtils.generateSelectedSeatsText(seatNumbers);
        } else {
            // A single seated ticket shows its own seat label as is.
            seatText = firstTicket.mSeatLabel;
        }

        ticketsSelectedText.setText(
                getResources().getQuantityString(R.plurals.presence_sdk_transfer_num_selected,
                        numTicketsSelected,
                        numTicketsSelected));

        // Section and row values below come from the first ticket only, so all selected tickets
        // are shown under that one section and row.
        sectionLabel.setText(String.format("%s ", getString(R.string.presence_sdk_transfer_section)));
        rowLabel.setText(String.format(", %s ", getString(R.string.presence_sdk_transfer_row)));
        seatsLabel.setText(seatLabel);
        sectionText.setText(firstTicket.mSectionLabel);
        rowText.setText(firstTicket.mRowLabel);

        seatsText.setText(seatText);
    }

    /**
     * Each empty-field check runs without short-circuiting, so every empty required field shows
     * its error in the same call; for example empty first and last names both light up before
     * false is returned.
     */
    public boolean isFormInputValid() {
        boolean inputValid = checkFieldInput(firstNameField);
        if (!checkFieldInput(lastNameField)) {
            inputValid = false;
        }

        if (!checkFieldInput(emailOrPhoneField)) {
            inputValid = false;
        }

        if (!inputValid) {
            return false;
        }

        // Let's check for invalid email or phone
        final String emailOrMobile = emailOrPhoneField.getText().toString();
        // Input containing no ASCII letters is treated as a phone number and accepted with no
        // further check; for example "555-0100" passes here, while "a@b" goes on to the email
        // check.
        if (Pattern.matches("[^a-zA-Z]+", emailOrMobile)) {
            return true;
        }
        // A failed email check replaces the error text with the invalid-input message; the next
        // edit of this field hides it through toggleError, which also restores the "Required"
        // text.
        if (!CommonUtils.isEmailValid(emailOrMobile)) {
            emailOrPhoneError.setText(R.string.presence_sdk_transfer_form_invalid_input);
            emailOrPhoneError.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    // Internals

    // Checks for empty inputs and turns on "Required" error view when needed
    private boolean checkFieldInput(EditText field) {
        // Only an empty string fails; whitespace such as " " counts as filled.
        if (TextUtils.isEmpty(field.getText().toString())) {
            toggleError(field, true);
            return false;
        }
        return true;
    }

    private void toggleError(EditText field,
                             boolean on) {
        // Maps a field to its error view by id; the note field has no error view and falls through
        // to the log below.
        TextView errorView = null;
        if (field.getId() == R.id.presence_sdk_send_first_name) {
            errorView = firstNameError;
        }
        if (field.getId() == R.id.presence_sdk_send_last_name) {
            errorView = lastNameError;
        }
        if (field.getId() == R.id.presence_sdk_send_mail_or_mobile) {
            errorView = emailOrPhoneError;
        }

        if (errorView == null) {
            Log.e(TAG, "cannot calculate Error view");
            return;
        }

        // The "Required" text is set even when hiding, so an earlier invalid-input message never
        // lingers behind a hidden view.
        errorView.setText(R.string.presence_sdk_transfer_form_required_error);
        // INVISIBLE rather than GONE keeps the error view's space, so the layout does not shift as
        // errors appear and disappear.
        errorView.setVisibility(on ?
                View.VISIBLE :
                View.INVISIBLE
        );
    }

    /**
     * Attached to each of the four fields; it clears that field's error and mirrors the whole form
     * into the parent after each edit.
     */
    private class FormTextWatcher implements TextWatcher {

        EditText field;

        FormTextWatcher(EditText field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence text,
                                      int start,
                                      int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence text,
                                  int start,
                                  int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable text) {
            // The note field is skipped because toggleError has no error view for it and would
            // only log.
            if (field.getId() != R.id.presence_sdk_send_note) {
                toggleError(field, false);
            }

            // All four fields are read on every change, so the parent always holds the current
            // values of the whole form, not only the edited one.
            final String firstName = firstNameField.getText().toString();
            final String lastName = lastNameField.getText().toString();
            final String emailOrMobile = emailOrPhoneField.getText().toString();
            final String note = noteField.getText().toString();

            transferFragment.setContactName(firstName, lastName);
            transferFragment.setContactEmailOrPhone(emailOrMobile);
            transferFragment.setNote(note);
        }
    }

    /**
     * Relies on layout order: each reset button must sit in the same parent directly after its
     * EditText, because the field is found at the button's index minus one.
     */
    private final View.OnClickListener resetFieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final ViewGroup parent = (ViewGroup) view.getParent();
            final int index = parent.indexOfChild(view);
            final EditText formField = (EditText) parent.getChildAt(index - 1);
            // Clearing the text fires that field's watcher, which pushes the now-empty value to
            // the parent.
            formField.setText(null);
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardObserver =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Fires on every layout pass of the activity root, so it returns early once
                    // the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }

                    int heightDiffDpi = 0;

                    // An activity that does not implement EventTicketsInterface throws
                    // ClassCastException here; it is caught and the size stays 0, which the check
                    // below treats as a closed keyboard.
                    try {
                        heightDiffDpi = ((EventTicketsInterface) getActivity()).calcSoftKeyboardSize();
                    } catch (Exception e) {
                        // Keyboard size unknown, treated as closed
                    }

                    // A size above 100 counts as open; any value of 100 or less, including the 0
                    // fallback, counts as closed.
                    if (heightDiffDpi > 100) {
                        // Keyboard opened
                        isKeyboardOpened = true;
                        // The parent and scroll view are only adjusted when the note field has
                        // focus, the same handling its focus listener applies.
                        if (noteField.hasFocus()) {
                            transferFragment.scrollToBottomWithKeyboardOn(true);
                            noteField.post(new Runnable() {
                                @Override
                                public void run() {
                                    /*fullScroll wants View.FOCUS_UP and View.FOCUS_DOWN, but
                                    the constants' values are 33, and 130*/
                                    transferScroll.fullScroll(130);
                                }
                            });
                        }
                    } else {
                        // Keyboard closed
                        if (isKeyboardOpened) {
                            // Runs only on an open-to-closed change, so the parent is told once
                            // instead of on every later layout pass.
                            isKeyboardOpened = false;
                            transferFragment.scrollToBottomWithKeyboardOn(false);
                        }
                    }
                }
            };
}
