/*
 * Binds a list of teams to a RecyclerView, one TextView row per team, and passes a tapped team to
 * the listener given by TeamListView. Each bind installs a fresh click handler that reads the
 * row's current adapter position at tap time rather than the bound position, so the reported team
 * matches the row even after items move.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;

import java.util.List;

class TeamsAdapter extends RecyclerView.Adapter {

    private List<TeamConfig> teamsList;
    private TeamListView.TeamClickListener listener;

    TeamsAdapter(List<TeamConfig> teams,
                        TeamListView.TeamClickListener listener) {
        teamsList = teams;
        this.listener = listener;
    }

    @NonNull
    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_team_item, parent, false);
        TeamViewHolder vh = new TeamViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TeamViewHolder holder = (TeamViewHolder) viewHolder;
        holder.teamName.setText(teamsList.get(position).getTeamName());
        holder.teamName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, as when the host does not implement TeamClickListener,
                // taps do nothing.
                if (listener == null) {
                    return;
                }

                int pos = holder.getAdapterPosition();
                // NO_POSITION comes back while the holder is being removed or a layout is pending,
                // so the tap is dropped instead of indexing the list with -1.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onTeamClicked(teamsList.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return teamsList != null ? teamsList.size() : 0;
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {
        TextView teamName;

        TeamViewHolder(View itemView) {
            super(itemView);
            // The cast requires the root view of simple_team_item to be a TextView; any other root
            // throws ClassCastException when a holder is created.
            teamName = (TextView) itemView;
        }
    }

}
