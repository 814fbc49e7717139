/*
 * Base view for ticket images that fills child views found by id: the event title and description,
 * and an overlay icon chosen from a third-party order state. The layout that holds these ids must
 * already be inflated into this view. showEventDetails uses both text views directly, while
 * showOverlayForState returns without change if the overlay container is absent.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

abstract class BaseTicketImage extends ConstraintLayout {

    public BaseTicketImage(Context context) {
        super(context);
    }

    public BaseTicketImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTicketImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void showEventDetails(String eventName, String description, boolean streamingEvent) {
        TextView tvEventName = findViewById(R.id.presence_sdk_view_title_bar);
        TextView tvEventDescription = findViewById(R.id.presence_sdk_view_description_bar);

        List<View> views = new ArrayList<>();
        views.add(tvEventName);
        views.add(tvEventDescription);

        TypeFaceUtil.setTypeFace(views);

        tvEventName.setText(eventName);
        tvEventDescription.setText(description);

        // Only streaming events get the live-stream icon, placed to the right of the title at its
        // intrinsic size.
        if (!streamingEvent) {
            return;
        }

        tvEventName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.presence_sdk_icon_live_stream, 0);
    }

    void showOverlayForState(TmxSingleTicketPresenter.ThirdPartyOrderState thirdPartyOrderState) {
        int imageResource = getImageForOverlayState(thirdPartyOrderState);
        // A zero resource id means there is no icon for this state (null or unmapped), so the
        // overlay is left hidden instead of shown empty.
        if (imageResource == 0) {
            return;
        }

        FrameLayout stateOverlay = findViewById(R.id.presence_sdk_fl_ticket_state_overlay);
        // Layouts without the overlay container skip the overlay entirely.
        if (stateOverlay == null) {
            return;
        }

        stateOverlay.setVisibility(VISIBLE);
        ImageView ticketState = findViewById(R.id.presence_sdk_iv_ticket_state);

        ticketState.setImageResource(imageResource);
        ticketState.setVisibility(VISIBLE);
    }

    /**
     * Maps each listed order state to its overlay drawable. It returns 0 for null and for any
     * other state, which showOverlayForState treats as nothing to show. For example, SENT maps to
     * the send icon, while COMPLETED maps to the sent icon.
     */
    private int getImageForOverlayState(TmxSingleTicketPresenter.ThirdPartyOrderState thirdPartyOrderState) {
        if (thirdPartyOrderState == null) {
            return 0;
        }

        int imageResource;

        switch(thirdPartyOrderState) {
            case POSTED:
                imageResource = R.drawable.presence_sdk_posted_icon_circle;
                break;
            case SENT:
                imageResource = R.drawable.presence_sdk_send_icon_circle;
                break;
            case COMPLETED:
                imageResource = R.drawable.presence_sdk_sent_icon_circle;
                break;
            case THIRD_PARTY_DELAYED:
                imageResource = R.drawable.presence_sdk_broken_third_party_delayed;
                break;
            case THIRD_PARTY_NOTIFICATION:
                imageResource = R.drawable.presence_sdk_broken_third_party_ticket_state;
                break;
            case THIRD_PARTY_CONFIRMED:
                imageResource = R.drawable.presence_sdk_icon_confirmed_ticket;
                break;
            case ERROR:
                imageResource = R.drawable.presence_sdk_icon_voided_ticket;
                break;
            default:
                imageResource = 0;
                break;
        }

        return imageResource;
    }
}
