/*
 * Gives empty bodies for all three TextWatcher callbacks, so subclasses override only the ones
 * they need; being abstract, it must be subclassed.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {

  public SimpleTextWatcher() {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Noop
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Noop
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Noop
  }
}
