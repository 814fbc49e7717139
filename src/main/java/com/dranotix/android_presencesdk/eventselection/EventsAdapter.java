/*
 * Binds an event id to name map to a ListView, one row per key, showing the mapped name or the id
 * itself when the name is null or empty. Keys are copied into a new list on every getCount and
 * getItem call. Positions therefore follow the map's iteration order and stay consistent only
 * while the map is unchanged. A null or empty map gives zero rows.
 */
package com.dranotix.android_presencesdk.eventselection;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranotix.android_presencesdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

class EventsAdapter extends BaseAdapter {

    /**
     * Holds the caller's map by reference, not a copy; keys are event ids and values are display
     * names.
     */
    private Map<String, String> mEventIdHintCache;

    EventsAdapter(Map<String, String> eventIdCache) {
        boolean[] zArr = $jacocoInit();
        mEventIdHintCache = eventIdCache;
        zArr[0] = true;
    }

    @Override
    public int getCount() {
        boolean[] zArr = $jacocoInit();
        int size = getEventsIdCache().size();
        zArr[1] = true;
        return size;
    }

    @Override
    public Object getItem(int position) {
        boolean[] zArr = $jacocoInit();
        // Builds a fresh key list for each lookup, so the cost grows with map size; a position at
        // or past getCount throws an IndexOutOfBoundsException.
        Object obj = getEventsIdCache().get(position);
        zArr[2] = true;
        return obj;
    }

    @Override
    public long getItemId(int position) {
        $jacocoInit()[3] = true;
        // Row ids are just positions, so they do not follow an item if the map's contents change.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        boolean[] zArr = $jacocoInit();
        // A row is inflated and its TextView cached in a ViewHolder tag only when no recycled view
        // is offered; recycled rows reuse the tag set at their first inflation.
        if (convertView == null) {
            zArr[4] = true;
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_list_item, parent, false);
            zArr[5] = true;
            holder = new ViewHolder(null);
            zArr[6] = true;
            holder.flowName = (TextView) convertView.findViewById(R.id.flow_name);
            zArr[7] = true;
            convertView.setTag(holder);
            zArr[8] = true;
        } else {
            holder = (ViewHolder) convertView.getTag();
            zArr[9] = true;
        }
        String eventId = (String) getItem(position);
        zArr[10] = true;
        // Example: with map {"X1": ""} the row shows "X1", while with {"X1": "Show"} it shows
        // "Show".
        String finalEventName = mEventIdHintCache.get(eventId);
        zArr[11] = true;
        // Fall back to the event id when no name is known
        if (!TextUtils.isEmpty(finalEventName)) {
            zArr[12] = true;
        } else {
            zArr[13] = true;
            finalEventName = eventId;
        }
        holder.flowName.setText(finalEventName);
        holder.eventId = eventId;
        zArr[14] = true;
        return convertView;
    }

    private List<String> getEventsIdCache() {
        boolean[] zArr = $jacocoInit();
        if (mEventIdHintCache != null) {
            if (mEventIdHintCache.size() != 0) {
                // Fixed-size snapshot of the keys, in whatever order the map's key set iterates.
                List<String> asList = Arrays.asList(mEventIdHintCache.keySet().toArray(new String[0]));
                zArr[18] = true;
                return asList;
            }
            zArr[16] = true;
        } else {
            zArr[15] = true;
        }
        // Null and empty maps both produce a new empty list, so getCount returns zero instead of
        // failing.
        ArrayList<String> eventIdCache = new ArrayList<>();
        zArr[17] = true;
        return eventIdCache;
    }

    /**
     * Per-row holder stored as the view's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        String eventId;
        TextView flowName;

        private ViewHolder() {
            boolean[] zArr = $jacocoInit();
            zArr[0] = true;
        }

        ViewHolder(EventsAdapter$1 marker) {
            this();
            boolean[] zArr = $jacocoInit();
            zArr[1] = true;
        }

        private static transient /* synthetic */ boolean[] $jacocoData;

        private static /* synthetic */ boolean[] $jacocoInit() {
            boolean[] zArr = $jacocoData;
            if (zArr != null) {
                return zArr;
            }
            boolean[] zArr2 = Offline.getProbes(6830927968363362240L, "com/dranotix/android_presencesdk/eventselection/EventsAdapter$ViewHolder", 2);
            $jacocoData = zArr2;
            return zArr2;
        }
    }

    private static transient /* synthetic */ boolean[] $jacocoData;

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        boolean[] zArr2 = Offline.getProbes(8009641409162116766L, "com/dranotix/android_presencesdk/eventselection/EventsAdapter", 19);
        $jacocoData = zArr2;
        return zArr2;
    }
}
