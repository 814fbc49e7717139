/*
 * Shows a placeholder skeleton of the ticket layout while tickets load, pulsing its header groups
 * and its title, description, caption and barcode bars with one repeating alpha animation. The
 * views are found and animated in onCreateView, and the same references are used in onDestroy to
 * stop the animation.
 */
package com.dranotix.presencesdk.event_tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;

public final class TmxTicketsLoadingView extends Fragment {

    /**
     * Held as fields so onDestroy can reach the same views that onCreateView started animating.
     */
    RelativeLayout topLeftGroup;
    RelativeLayout topCenterGroup;
    RelativeLayout topRightGroup;
    View middleTitleBar;
    View middleDescBar;
    View captionBar;
    View barcodeBar;

    public TmxTicketsLoadingView() {

    }

    public static TmxTicketsLoadingView newInstance() {
        TmxTicketsLoadingView fragment = new TmxTicketsLoadingView();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container supplies only layout parameters; the fragment host attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.presence_sdk_fragment_loading_tickets, container, false);
        topLeftGroup = (RelativeLayout) view.findViewById(R.id.presence_sdk_rl_left_group);
        topCenterGroup = (RelativeLayout) view.findViewById(R.id.presence_sdk_rl_center_group);
        topRightGroup = (RelativeLayout) view.findViewById(R.id.presence_sdk_rl_right_group);
        middleTitleBar = view.findViewById(R.id.presence_sdk_view_title_bar);
        middleDescBar = view.findViewById(R.id.presence_sdk_view_description_bar);
        captionBar = view.findViewById(R.id.presence_sdk_view_caption_bar);
        barcodeBar = view.findViewById(R.id.presence_sdk_view_barcode);

        // A single Animation instance is shared by all seven views, so they fade in step.
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.presence_sdk_alpha_repeat);
        topLeftGroup.startAnimation(myFadeInAnimation);
        topCenterGroup.startAnimation(myFadeInAnimation);
        topRightGroup.startAnimation(myFadeInAnimation);
        middleTitleBar.startAnimation(myFadeInAnimation);
        middleDescBar.startAnimation(myFadeInAnimation);
        captionBar.startAnimation(myFadeInAnimation);
        barcodeBar.startAnimation(myFadeInAnimation);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears each of the seven animations started in onCreateView.
        topLeftGroup.clearAnimation();
        topCenterGroup.clearAnimation();
        topRightGroup.clearAnimation();
        middleTitleBar.clearAnimation();
        middleDescBar.clearAnimation();
        captionBar.clearAnimation();
        barcodeBar.clearAnimation();

    }
}
