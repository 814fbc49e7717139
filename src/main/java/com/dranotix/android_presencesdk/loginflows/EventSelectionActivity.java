/*
 * Lets the user choose an event id and hands it back to the calling screen as a RESULT_OK result
 * under EXTRA_EVENT_ID. An id can be typed into the edit field or tapped in a list. The list's ids
 * come from host events in a locally stored event list file, each with its event name as a hint,
 * or from a fixed sample set when no host event is found. The adapter fills the shared
 * eventIdHintCache map once, in its constructor, and then rebuilds its key list from that map on
 * every count and item lookup.
 */
package com.dranotix.android_presencesdk.loginflows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dranotix.android_presencesdk.R;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EventSelectionActivity extends AppCompatActivity {
    public static final String EXTRA_EVENT_ID = "extra_event_Id";
    private EditText textEventId;
    private HashMap<String, String> eventIdHintCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_selection);

        textEventId = (EditText) findViewById(R.id.edit_event_id);
        Button launchPurchase = (Button) findViewById(R.id.launch_purchase);
        launchPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = textEventId.getText().toString();
                // Typed ids shorter than four characters, including an empty field, only show a
                // toast and leave the screen open.
                if (!TextUtils.isEmpty(eventId) && eventId.length() >= 4) {
                    goNext(eventId);
                } else {
                    Toast.makeText(EventSelectionActivity.this, R.string.error_empty_eventId, Toast.LENGTH_LONG).show();
                }
            }
        });

        final ListView list = (ListView) findViewById(R.id.event_list);
        list.setAdapter(new EventIdsCacheAdapter(this));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventIdsCacheAdapter adapter = (EventIdsCacheAdapter) parent.getAdapter();
                // List items are the id strings themselves, so the id is returned even when the
                // row shows an event name.
                String eventId = (String) adapter.getItem(position);
                goNext(eventId);
            }
        });
    }

    /**
     * The caller receives the id in onActivityResult, and finish closes this screen right after
     * the result is set.
     */
    private void goNext(String eventId) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadEventsCache() {
        TmxListDataStorage<TmxEventListResponseBody.TmEvent> eventListDataStore =
                new TmxListDataStorage<>(this, TmxEventListResponseBody.TmEvent.class);
        List<TmxEventListResponseBody.TmEvent> eventList = eventListDataStore.getLatestKnownDataFromLocalFile("TmxEventList.ser");
        // A null or empty stored list skips straight to the sample fallback below.
        if (eventList != null && eventList.size() > 0) {
            for (TmxEventListResponseBody.TmEvent event : eventList) {
                // only host events are cached, each host event id once
                if (event.isHostEvent()) {
                    // When several events share a host event id, the first event's name is kept
                    // and later ones are ignored.
                    if (!eventIdHintCache.containsKey(event.getHostEventId())) {
                        eventIdHintCache.put(event.getHostEventId(), event.getEventName());
                    }
                }
            }
        }

        // fall back to sample event ids
        if (eventIdHintCache.size() == 0) {
            eventIdHintCache.put("vvG1YZfpx09-Uo", "the Mobile Only 20");
            eventIdHintCache.put("k7vGFf9dsDJId", "the Distributed Commerce Only");
            eventIdHintCache.put("vvG17ZfGnrgSNE", "the Mobile Only A");
        }
    }

    /**
     * A new list is built from the map's keys on each call, in HashMap iteration order rather than
     * insertion order. Positions stay consistent between getCount, getItem and getView only while
     * the map is unchanged. The result of Arrays.asList has a fixed size.
     */
    private List<String> getEventsIdCache() {
        if (eventIdHintCache == null || eventIdHintCache.size() == 0) {
            return new ArrayList<>();
        }

        return Arrays.asList(eventIdHintCache.keySet().toArray(new String[0]));
    }

    /**
     * Returns null for an id that is not in the map, which getView treats as having no name.
     */
    public String getEventsNameFromCache(String id) {
        return eventIdHintCache.get(id);
    }

    private class EventIdsCacheAdapter extends BaseAdapter {
        private final LayoutInflater mLayoutInflater;
        private final Context mContext;

        /**
         * The cache is filled here, so it is ready when setAdapter in onCreate hands this adapter
         * to the ListView.
         */
        EventIdsCacheAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
            // find the events Ids, which have events' names hint
            loadEventsCache();
        }

        @Override
        public int getCount() {
            return getEventsIdCache().size();
        }

        @Override
        public Object getItem(int position) {
            return getEventsIdCache().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, which avoids another inflate and
            // lookup.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.simple_string_item, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.string_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String eventId = (String) getItem(position);
            String eventName = getEventsNameFromCache(eventId);
            // For example, a sample id shows its stored name, while a host event with an empty
            // name shows the id itself.
            holder.tvName.setText(TextUtils.isEmpty(eventName) ? eventId : eventName);
            holder.eventId = eventId;

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
            String eventId;
        }
    }
}
