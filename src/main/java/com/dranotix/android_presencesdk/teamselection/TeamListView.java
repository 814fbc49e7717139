/*
 * Shows one list of teams in a fragment and reports a tapped team to the hosting context.
 * newInstance packs the list into the arguments bundle, onCreate reads it back, and onViewCreated
 * builds the RecyclerView with a TeamsAdapter that shares the listener captured in onAttach.
 * onAttach must run before onViewCreated for the adapter to get that listener, and a host that
 * does not implement TeamClickListener gets a list whose taps do nothing. A list of exactly one
 * team is reported as clicked as soon as the view is created.
 */
package com.dranotix.android_presencesdk.teamselection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranotix.android_presencesdk.R;
import com.dranotix.android_presencesdk.TeamConfig;
import com.dranotix.presencesdk.util.Log;

import java.io.Serializable;
import java.util.List;

public class TeamListView extends Fragment {
    private static String TAG = TeamListView.class.getSimpleName();

    private static final String TEAMS_LIST_KEY = "TEAMS_LIST";

    interface TeamClickListener {
        void onTeamClicked(TeamConfig team);
    }

    private TeamClickListener mTeamClickListener;
    private List<TeamConfig> teamsList;

    public static TeamListView newInstance(List<TeamConfig> teamsList) {
        TeamListView fragment = new TeamListView();
        // A null or empty list leaves the fragment without arguments, so onCreate leaves teamsList
        // null and onViewCreated shows no list at all.
        if (teamsList != null && !teamsList.isEmpty()) {
            Bundle args = new Bundle();
            // The cast needs the list object itself to be Serializable, as the Arrays.asList and
            // Collections.singletonList lists built in TeamSelectionModel are.
            args.putSerializable(TEAMS_LIST_KEY, (Serializable) teamsList);
            fragment.setArguments(args);
        }

        return fragment;
    }

    public TeamListView() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails the error is only logged and the listener stays null, which the
            // adapter and the auto-select step both check before calling it.
            mTeamClickListener = (TeamClickListener) context;
        } catch (ClassCastException e) {
            Log.e(TAG, "Parent must implement TeamClickListener to intercept clicks!", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }

        Bundle bundle = getArguments();
        // Unchecked cast back from the bundle; the stored object is whatever newInstance put under
        // TEAMS_LIST_KEY.
        teamsList = (List<TeamConfig>) bundle.getSerializable(TEAMS_LIST_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (teamsList == null) {
            return;
        }

        RecyclerView teamsRv = view.findViewById(R.id.teams_rv);
        // 1 is the vertical orientation constant, matching the vertical default of the
        // LinearLayoutManager set next.
        teamsRv.addItemDecoration(new DividerItemDecoration(view.getContext(), 1));
        teamsRv.setLayoutManager(new LinearLayoutManager(view.getContext()));

        TeamsAdapter teamsAdapter = new TeamsAdapter(teamsList, mTeamClickListener);
        teamsRv.setAdapter(teamsAdapter);

        // With exactly one team, select it automatically.
        if (teamsList.size() != 1) {
            return;
        } else if (mTeamClickListener != null) {
            // This fires during view creation, so the host receives the callback before the user
            // touches anything.
            mTeamClickListener.onTeamClicked(teamsList.get(0));
        }
    }
}
