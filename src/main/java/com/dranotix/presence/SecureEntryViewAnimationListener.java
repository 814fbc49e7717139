/*
 * Restores the owning view's overlay to full opacity when its animator ends or is cancelled; on
 * cancel it also strips every listener from that animator, including this one.
 */
package com.dranotix.presence;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SecureEntryViewAnimationListener extends AnimatorListenerAdapter {

    final SecureEntryView owner;

    SecureEntryViewAnimationListener(SecureEntryView v) {
        owner = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.overlayView.setAlpha(1f);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.overlayView.setAlpha(1f);
        owner.animator.removeAllListeners();
    }
}
