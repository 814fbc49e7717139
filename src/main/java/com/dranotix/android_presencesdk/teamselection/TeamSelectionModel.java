/*
 * Holds fixed team lists per league and three environment flags that TeamSelectionPresenter reads
 * to pick one mapping for the view. getProductionMapping groups the league lists under league
 * labels in a fixed order, while the pre-prod and QA mappings each hold one label with a single
 * team. Every call builds a new map, but the lists placed in it are the same field instances each
 * time, so they are shared between callers.
 */
package com.dranotix.android_presencesdk.teamselection;

import com.dranotix.android_presencesdk.AppConstants;
import com.dranotix.android_presencesdk.TeamConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TeamSelectionModel {

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing teams through a returned
     * mapping throws UnsupportedOperationException, while replacing an element with set still
     * works and changes the field itself.
     */
    private final List<TeamConfig> NFL_TEAMS = Arrays.asList(AppConstants.NFL_ARIZONA_CARDINALS, AppConstants.NFL_ATLANTA_FALCONS, AppConstants.ATLANTA_FALCONS, AppConstants.NFL_BALTIMORE_RAVENS, AppConstants.NFL_BUFFALO_BILLS,
            AppConstants.NFL_CAROLINA_PANTHERS, AppConstants.NFL_CHICAGO_BEARS, AppConstants.NFL_CINCINNATI_BENGALS, AppConstants.NFL_CLEVELAND_BROWNS, AppConstants.NFL_DALLAS_COWBOYS,
            AppConstants.COWBOY, AppConstants.NFL_DENVER_BRONCOS, AppConstants.DENVER_BRONCOS, AppConstants.NFL_DETROIT_LIONS, AppConstants.NFL_GREEN_BAY_PACKERS, AppConstants.NFL_HOUSTON_TEXANS, AppConstants.NFL_INDIANAPOLIS_COLTS,
            AppConstants.NFL_JACKSONVILLE_JAGUARS, AppConstants.JACKSONVILLE_JAGUARS, AppConstants.JAGUARS, AppConstants.NFL_KANSAS_CITY_CHIEFS, AppConstants.CHIEF, AppConstants.NFL_LOS_ANGELES_RAMS,
            AppConstants.NFL_MIAMI_DOLPHINS, AppConstants.NFL_MINNESOTA_VIKINGS, AppConstants.NFL_NEW_ENGLAND_PATRIOTS, AppConstants.NFL_NEW_ORLEANS_SAINTS, AppConstants.NFL_NEW_YORK_GIANTS,
            AppConstants.NFL_NEW_YORK_JETS, AppConstants.NFL_OAKLAND_RAIDERS, AppConstants.NFL_PHILADELPHIA_EAGLES, AppConstants.NFL_PITTSBURGH_STEELERS, AppConstants.NFL_SAN_DIEGO_CHARGERS,
            AppConstants.NFL_SAN_FRANCISCO_49ERS, AppConstants.NFL_SEATTLE_SEAHAWKS, AppConstants.NFL_TAMPA_BAY_BUCCANEERS, AppConstants.BUCCANEERS_TEAM, AppConstants.NFL_TENNESSEE_TITANS,
            AppConstants.NFL_WASHINGTON_REDSKINS);

    private final List<TeamConfig> NBA_TEAMS = Arrays.asList(AppConstants.BOSTON_CELTIC, AppConstants.HORNET_TEAM, AppConstants.ORLANDO_MAGIC, AppConstants.TRAIL_BLAZERS, AppConstants.UTAH_JAZZ);

    private final List<TeamConfig> NHL_TEAMS = Arrays.asList(AppConstants.BOSTON_BRUINS, AppConstants.CHICAGO_BLACKHAWKS, AppConstants.EDMONTON_OILERS, AppConstants.FLORIDA_PANTHERS,
            AppConstants.FLORIDA_PANTHERS_NFC, AppConstants.TAMPA_BAY_LIGHTNING, AppConstants.NASHVILLE_PREDATORS, AppConstants.DEVILS, AppConstants.NEW_YORK_ISLANDERS, AppConstants.MODA_CENTER);

    private final List<TeamConfig> MLS_TEAMS = Arrays.asList(AppConstants.LA_FC, AppConstants.ATLANTA_UNITED, AppConstants.AU_BOMBERS_TEAM, AppConstants.DCUNITED_TEAM, AppConstants.NY_RED_BULLS);

    private final List<TeamConfig> TEST_TEAMS = Arrays.asList(AppConstants.PSDK_TEST_TEAM, AppConstants.TEST_LOGIN_FLOWS, AppConstants.RUNSCOPE_TEAM);

    /**
     * Several flags may be true at once; the presenter gives production and staging priority over
     * preProd and treats all three false as QA.
     */
    private final boolean preProd, staging, production;


    TeamSelectionModel(final boolean preProd,
                       final boolean staging,
                       final boolean production) {
        this.preProd = preProd;
        this.staging = staging;
        this.production = production;
    }

    boolean isProduction() {
        return this.production;
    }

    boolean isPreProd() {
        return this.preProd;
    }

    boolean isStaging() {
        return this.staging;
    }

    Map<String, List<TeamConfig>> getProductionMapping() {
        Map<String, List<TeamConfig>> prodMap = new LinkedHashMap<>();

        // LinkedHashMap keeps the insertion order of the leagues.
        prodMap.put("NFL", NFL_TEAMS);
        prodMap.put("NHL", NHL_TEAMS);
        prodMap.put("NBA", NBA_TEAMS);
        prodMap.put("MLS", MLS_TEAMS);
        prodMap.put("TEST", TEST_TEAMS);

        // Five entries come back, in the order NFL, NHL, NBA, MLS, TEST.
        return prodMap;
    }

    Map<String, List<TeamConfig>> getPreProdMapping() {
        // A plain HashMap is enough here because the map holds a single entry, so there is no
        // order to keep.
        Map<String, List<TeamConfig>> preprodMap = new HashMap<>();
        preprodMap.put("Preprod", Collections.singletonList(AppConstants.TMX_PREPROD_TEAM));
        return preprodMap;
    }

    Map<String, List<TeamConfig>> getQaMapping() {
        Map<String, List<TeamConfig>> preprodMap = new HashMap<>();
        // Same one-entry shape as getPreProdMapping, with the QA team under the "Qa" key.
        preprodMap.put("Qa", Collections.singletonList(AppConstants.TMX_QA_TEAM));
        return preprodMap;
    }

}
