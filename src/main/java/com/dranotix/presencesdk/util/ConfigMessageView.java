/*
 * Shows one of two states of a configuration screen: a progress indicator or an error message. The
 * static factories store a type code and an optional message in the arguments Bundle, onCreate
 * copies them into fields, and onCreateView inflates the layout and sets visibility from those
 * fields. The arguments must therefore be set before the fragment is created.
 */
package com.dranotix.presencesdk.util;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;

/**
 * Fragment for showing progress and error messages during configuration.
 * Use the newWaitView and newErrorView to create this fragment.
 */
public class ConfigMessageView extends Fragment {
    /**
     * Keys into the arguments Bundle, which the framework restores when the fragment is
     * re-created, so the type and message survive that.
     */
    private static final String CONFIG_MESSAGE_VIEW_TYPE = "config_message_type";
    private static final String CONFIG_MESSAGE_VIEW_MESSAGE = "config_message_message";
    /**
     * A value of 0, the int default when no type was stored, matches neither code, so onCreateView
     * then leaves the layout's own visibility in place.
     */
    private static final int CONFIG_MESSAGE_VIEW_TYPE_WAIT = 1;
    private static final int CONFIG_MESSAGE_VIEW_TYPE_ERROR = 2;

    private int mType;
    private String mMessage;
    private View progressView;
    private View messageView;
    private TextView messageTextView;

    public static ConfigMessageView newWaitView() {
        ConfigMessageView fragment = new ConfigMessageView();
        Bundle args = new Bundle();
        args.putInt(CONFIG_MESSAGE_VIEW_TYPE, CONFIG_MESSAGE_VIEW_TYPE_WAIT);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The message may be null or empty; the text view is then left unchanged, but the type check
     * still shows the error container.
     */
    public static ConfigMessageView newErrorView(String errorMessage) {
        ConfigMessageView fragment = new ConfigMessageView();
        Bundle args = new Bundle();
        args.putInt(CONFIG_MESSAGE_VIEW_TYPE, CONFIG_MESSAGE_VIEW_TYPE_ERROR);
        args.putString(CONFIG_MESSAGE_VIEW_MESSAGE, errorMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null for a fragment built without a factory; mType then stays 0 and
        // mMessage stays null.
        Bundle data = getArguments();
        if(data != null){
            mType = data.getInt(CONFIG_MESSAGE_VIEW_TYPE);
            mMessage = data.getString(CONFIG_MESSAGE_VIEW_MESSAGE);
        }
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_config_message, container, false);

        progressView = view.findViewById(R.id.presence_sdk_config_progress);
        messageView = view.findViewById(R.id.presence_sdk_config_error);
        messageTextView = view.findViewById(R.id.presence_sdk_config_error_text);

        if(mType == CONFIG_MESSAGE_VIEW_TYPE_WAIT){
            progressView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }

        if(mType == CONFIG_MESSAGE_VIEW_TYPE_ERROR){
            progressView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }

        // Runs after the type checks, so any non-empty message makes the message container visible
        // whatever the type; newWaitView stores no message, so a wait view keeps it hidden.
        if(!TextUtils.isEmpty(mMessage)) {
            messageView.setVisibility(View.VISIBLE);
            messageTextView.setText(mMessage);
        }
        return view;
    }
}
