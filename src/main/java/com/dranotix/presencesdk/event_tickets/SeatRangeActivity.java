/*
 * Lists the seats of one section and row. The section label, row label and seat array arrive as
 * intent extras. Each seat becomes a line that names its section, row and seat with resource
 * labels, and the lines appear in a plain list. The home button closes the screen.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.base.TmxBaseActivity;

public class SeatRangeActivity extends TmxBaseActivity {
    /**
     * These are the extra keys a caller must set. Without any of the three, onCreate stops early
     * and the list stays empty.
     */
    public static final String SEC_LABEL = "presence_sdk_extra_section_label";
    public static final String ROW_LABEL = "presence_sdk_extra_row_label";
    public static final String SEATS_ARRAY = "presence_sdk_extra_seats_array";
    /**
     * Takes three label/value pairs. Labels "Section", "Row" and "Seat" with values 101, B and 5
     * would give "Section 101, Row B, Seat 5".
     */
    public static final String SEAT_INFO_TEMPLATE = "%s %s, %s %s, %s %s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_range);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        String secLabel = intent.getStringExtra(SEC_LABEL);
        String rowLabel = intent.getStringExtra(ROW_LABEL);
        String[] seatsArray = intent.getStringArrayExtra(SEATS_ARRAY);

        if (secLabel == null) {
            return;
        }

        if (rowLabel == null) {
            return;
        }

        if (seatsArray == null) {
            return;
        }

        // Replaces each seat entry in the extra's array with its full description line, in place.
        for (int i = 0; i < seatsArray.length; i++) {
            seatsArray[i] = getFullDescription(secLabel, rowLabel, seatsArray[i]);
        }

        // Uses the platform's one-text-line list item, so each description appears as a single
        // row.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
            this, android.R.layout.simple_list_item_1, seatsArray);

        ListView seatList = (ListView)findViewById(R.id.presence_sdk_seat_list);

        if (seatList == null) {
            return;
        }

        seatList.setAdapter(arrayAdapter);
    }

    /**
     * Returns the toolbar from this activity's layout for the base-class hook.
     */
    @Override
    protected Toolbar getToolbar() {
        return (Toolbar)findViewById(R.id.presence_sdk_seat_range_toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home/up item closes this screen. All other items go to the base class.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    private String getFullDescription(String secLabel, String rowLabel, String seat) {
        // Quantity 1 selects the single-seat plural form, since each line names one seat.
        int length = 1;

        return String.format(
            SEAT_INFO_TEMPLATE,
            getString(R.string.presence_sdk_transfer_section), secLabel,
            getString(R.string.presence_sdk_transfer_row), rowLabel,
            getResources().getQuantityString(R.plurals.presence_sdk_transfer_seat, length), seat
        );
    }
}
