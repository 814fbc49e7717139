/*
 * Translates between a RadioGroup of host choices and PresenceSDK host environments. It reads the
 * selection by comparing the checked button's label with the UK string resource, and it sets the
 * selection by looking up a fixed button id. It can also make every button in the group
 * unclickable.
 */
package com.dranotix.android_presencesdk.teamselection.setup.key;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dranotix.android_presencesdk.R;
import com.dranotix.presencesdk.PresenceSDK;

/**
 * Helper class for the Host Env setting.
 */

public class HostEnvironmentRadioHandler {
    RadioGroup radioGroup;
    Context context;

    public HostEnvironmentRadioHandler(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        context = radioGroup.getContext();
    }

    public PresenceSDK.HostEnvironment getSelectedHostEnvironment() {
        int selectedRadio = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(selectedRadio);
        // Matching is by displayed text, not by id, so any checked button whose label differs from
        // the UK string yields US.
        if (radioButton.getText().equals(context.getResources().getString(R.string.host_environment_uk))) {
            return PresenceSDK.HostEnvironment.UK;
        } else {
            return PresenceSDK.HostEnvironment.US;
        }
    }

    public void checkHostEnvironment(PresenceSDK.HostEnvironment env) {
        RadioButton button;
        switch (env) {
            case UK:
                button = radioGroup.findViewById(R.id.sampleapp_rb_host_uk);
                break;
            case US:
            // The default shares the US branch, so any enum value other than UK checks the US
            // button.
            default:
                button = radioGroup.findViewById(R.id.sampleapp_rb_host_us);
        }
        button.setChecked(true);
    }

    public void disableRadioButtons() {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Each child is cast to RadioButton, so the group must hold only RadioButtons.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.setClickable(false);
        }
    }
}
