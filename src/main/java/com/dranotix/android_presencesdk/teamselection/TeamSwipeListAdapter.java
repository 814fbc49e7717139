/*
 * Backs an AdapterView with swipeable team rows: getView inflates or reuses a row, keeps its
 * ViewHolder in the row's tag and binds the item. Each holder follows horizontal drags on the
 * row's content, slides it between 0 and minus the buttons' width, and snaps it open or shut on
 * release. openHolder is shared state naming the single open row, and collapseTimer is armed on
 * each expand to collapse it; getViewHolder maps any view inside a row back to its holder.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;

import com.dranotix.android_presencesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows slide left to show their Launch and Delete buttons; a tap on a row
 * reports an item click. An open row closes again when another row opens or after a while.
 */
public class TeamSwipeListAdapter<T extends TeamSwipeListItem> extends BaseAdapter {

    private static final long COLLAPSE_DELAY = 5000;

    private final LayoutInflater inflater;
    private final int layoutRes;
    /**
     * The distance a finger must move horizontally before a touch counts as a swipe rather than a
     * tap.
     */
    private final int touchSlop;
    private final WatchTimer collapseTimer = new WatchTimer();
    private List<T> list = new ArrayList<>();
    /**
     * The row that is currently slid open, or null; expand and collapse keep at most one row open
     * through it.
     */
    private ViewHolder openHolder;
    ExternalListener externalListener;

    public TeamSwipeListAdapter(Context context, @LayoutRes int layoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        collapseTimer.setDuration(COLLAPSE_DELAY);
    }

    public void setExternalListener(ExternalListener listener) {
        this.externalListener = listener;
    }

    public void setList(List<T> list) {
        // The caller's list is kept as it is, and any open row is closed so that openHolder and
        // the timer refer to no row bound to old data.
        this.list = list;
        if (openHolder != null) openHolder.collapse();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // index is refreshed on every bind, since a reused holder may now show a different
        // position.
        holder.index = position;
        holder.bind(getItem(position));
        return convertView;
    }

    /**
     * Finds the holder of the row that contains the view, or null.
     */
    ViewHolder getViewHolder(View view) {
        // Climbs from the view through its parents until one carries a ViewHolder tag, which
        // getView sets on each row's root; otherwise the walk ends at a non-View parent.
        while (view != null) {
            if (view.getTag() instanceof TeamSwipeListAdapter.ViewHolder) {
                return (ViewHolder) view.getTag();
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    public interface ExternalListener {
        void onLaunch(int index);

        void onDelete(int index);

        void onItemClick(int index);
    }

    public class ViewHolder implements View.OnTouchListener {
        int index;
        final View content;
        final View buttons;
        final TextView title;
        final TextView subtitle;
        private float downX;
        private float startTranslation;
        private boolean swiping;

        ViewHolder(View row) {
            content = row.findViewById(R.id.team_row_content);
            buttons = row.findViewById(R.id.team_row_buttons);
            title = row.findViewById(R.id.team_row_title);
            subtitle = row.findViewById(R.id.team_row_subtitle);
            content.setOnTouchListener(this);
            content.setOnClickListener(new ItemClickListener(TeamSwipeListAdapter.this));
            row.findViewById(R.id.team_row_button_launch).setOnClickListener(new LaunchClickListener(TeamSwipeListAdapter.this));
            row.findViewById(R.id.team_row_button_delete).setOnClickListener(new DeleteClickListener(TeamSwipeListAdapter.this));
        }

        void bind(T item) {
            // Translation is reset because a recycled row may have been left slid open for its
            // previous item.
            content.setTranslationX(0);
            content.setBackgroundColor(item.getColor());
            title.setText(item.getTitle());
            title.setTextColor(item.getTextColor());
            subtitle.setText(item.getSubtitle());
            subtitle.setTextColor(item.getTextColor());
        }

        void expand() {
            // Any other open row is closed first, so at most one row shows its buttons.
            if (openHolder != null && openHolder != this) openHolder.collapse();
            openHolder = this;
            content.setTranslationX(-buttons.getWidth());
            collapseTimer.setProc(new Runnable() {
                @Override
                public void run() {
                    collapse();
                }
            });
            collapseTimer.start(content);
        }

        void collapse() {
            // Only the open row clears openHolder and cancels the timer, so collapsing some other
            // row leaves the open one and its timer alone.
            if (openHolder == this) {
                openHolder = null;
                collapseTimer.cancel();
            }
            content.setTranslationX(0);
        }

        /**
         * A horizontal drag past the touch slop moves the row; a plain tap is left to the click
         * listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen X is used because the content moves under the finger, which would
                    // skew coordinates relative to the view.
                    downX = event.getRawX();
                    startTranslation = content.getTranslationX();
                    swiping = false;
                    // Returning false lets the content's own touch handling see the press, so a
                    // tap still reaches its click listener.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    if (!swiping && Math.abs(dx) > touchSlop) {
                        swiping = true;
                        // Once a swipe starts, the pressed state is cleared and the parent may not
                        // intercept, so the list neither scrolls nor sees a tap.
                        v.setPressed(false);
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (swiping) {
                        // The offset is clamped between minus the buttons' width and 0: with 200
                        // px buttons, a drag of -250 from closed gives -200, and a drag of +50
                        // from open gives -150.
                        content.setTranslationX(Math.max(-buttons.getWidth(), Math.min(0, startTranslation + dx)));
                    }
                    return swiping;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!swiping) return false;
                    swiping = false;
                    // Past half the buttons' width the row snaps open, otherwise shut; with 200 px
                    // buttons, -120 expands and -80 collapses.
                    if (content.getTranslationX() < -buttons.getWidth() / 2f) expand();
                    else collapse();
                    // Consuming the release keeps it from also firing a click.
                    return true;
                default:
                    return false;
            }
        }
    }

    public static class SampleAppUtils {
        private static final String LEADING_COLOR_SIGN = "#";
        private static final int COLOR_MAX_LENGTH = 6;
        private static final String DEFAULT_COLOR_SIGN = "0";

        /**
         * The color as six hex digits, without its alpha channel.
         */
        public static String colorToHexString(@ColorInt int color) {
            // Masking drops the top byte, so 0xFF112233 gives "112233".
            return String.format("%06X", color & 0x00FFFFFF);
        }

        /**
         * Parses six hex digits (a shorter text is padded with zeros at its end) into a color.
         *
         * @throws Exception if the text is null or not a color
         */
        @ColorInt
        public static int getIntColor(String colorString) throws Exception {
            StringBuilder sb = new StringBuilder(LEADING_COLOR_SIGN).append(colorString);
            // Only texts shorter than six characters are padded, so "ABC" becomes "#ABC000"; a
            // longer text goes to parseColor as it is, after the "#".
            for (int zeroToAdd = COLOR_MAX_LENGTH - colorString.length(); zeroToAdd > 0; --zeroToAdd) {
                sb.append(DEFAULT_COLOR_SIGN);
            }
            return Color.parseColor(sb.toString());
        }
    }
}
