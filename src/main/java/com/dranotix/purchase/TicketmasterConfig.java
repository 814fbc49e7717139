/*
 * Holds four settings in final fields that are set once through the Builder and only read
 * afterwards: brand color, brand name, debug flag and API key. The Builder starts from a default
 * color and name and takes chained setters that each return the same builder. It checks the key
 * only when build() runs, so setter order does not matter. A missing key throws in debug mode and
 * is only logged otherwise, in which case a config carrying that empty key is still returned.
 */
package com.dranotix.purchase;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

/**
 * Configures optional SDK parameters
 */
public class TicketmasterConfig {
  private static transient boolean[] $jacocoData;
  /**
   * Shared by the log call and the exception, so both report the same text.
   */
  private static final String APIKEY_MISSING =
      "An API key must be set via TicketmasterConfig\nbefore initializing the SDK. "
          + "To get a developer API key,visit http://developer.dranotix.com/";
  private final int brandColor;
  private final String brandName;
  private final boolean isDebug;
  private final String apiKey;

  /**
   * Package-level constructor used by {@link Builder}.
   */
  TicketmasterConfig(int brandColor, String brandName, boolean isDebug, String apiKey,
      TicketmasterConfig$1 unused) {
    // The trailing TicketmasterConfig$1 argument is never read; Builder passes null, and all
    // fields are set by the delegated private constructor.
    this(brandColor, brandName, isDebug, apiKey);
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[5] = true;
  }

  /**
   * No checks here; validation happens in Builder.build().
   */
  private TicketmasterConfig(int brandColor, String brandName, boolean isDebug, String apiKey) {
    boolean[] $jacocoInit = $jacocoInit();
    this.brandColor = brandColor;
    this.brandName = brandName;
    this.isDebug = isDebug;
    this.apiKey = apiKey;
    $jacocoInit[0] = true;
  }

  public int getBrandColor() {
    boolean[] $jacocoInit = $jacocoInit();
    int brandColor = this.brandColor;
    $jacocoInit[1] = true;
    return brandColor;
  }

  public String getBrandName() {
    boolean[] $jacocoInit = $jacocoInit();
    String brandName = this.brandName;
    $jacocoInit[2] = true;
    return brandName;
  }

  public boolean isDebug() {
    boolean[] $jacocoInit = $jacocoInit();
    boolean isDebug = this.isDebug;
    $jacocoInit[3] = true;
    return isDebug;
  }

  public String getApiKey() {
    boolean[] $jacocoInit = $jacocoInit();
    String apiKey = this.apiKey;
    $jacocoInit[4] = true;
    return apiKey;
  }

  /**
   * Used to create immutable TicketmasterConfig object
   */
  public static class Builder {
    private static transient boolean[] $jacocoData;
    /**
     * Defaults to false, so without isDebug(true) a missing key is only logged.
     */
    private boolean isDebug;
    private int brandColor;
    private String brandName;
    private String apikey;

    /**
     * Constructor for {@link Builder}
     * @param apikey - Developers can go to developer.dranotix.com to get a developer apikey.
     */
    public Builder(String apikey) {
      // The key is stored as given, null included; it is checked only in build().
      boolean[] $jacocoInit = $jacocoInit();
      this.apikey = apikey;
      $jacocoInit[0] = true;
      // Parsed from a hex string to an ARGB int; brandColor(int) replaces it.
      this.brandColor = Color.parseColor("#009CDE");
      this.brandName = "ticketmaster";
      $jacocoInit[1] = true;
    }

    /**
     * Each call validates the current builder fields and returns a new config; builder changes
     * made afterwards do not reach configs already built.
     */
    public TicketmasterConfig build() {
      boolean[] $jacocoInit = $jacocoInit();
      validateConfig();
      $jacocoInit[2] = true;
      TicketmasterConfig ticketmasterConfig = new TicketmasterConfig(this.brandColor,
          this.brandName,
          this.isDebug,
          this.apikey,
          null);
      $jacocoInit[3] = true;
      return ticketmasterConfig;
    }

    /**
     * Setup debug mode; with it a missing API key throws instead of being logged.
     * @param debug whether debug mode is on
     * @return an instance to the Builder
     */
    public Builder isDebug(boolean debug) {
      boolean[] $jacocoInit = $jacocoInit();
      this.isDebug = debug;
      $jacocoInit[4] = true;
      return this;
    }

    /*
     * Set the brand name.
     * @param brandName
     * @return an instance to the Builder
     */
    public Builder brandName(String brandName) {
      boolean[] $jacocoInit = $jacocoInit();
      this.brandName = brandName;
      $jacocoInit[5] = true;
      return this;
    }

    /**
     * Set the brand color.
     * @param brandColor color value
     * @return an instance to the Builder
     */
    public Builder brandColor(int brandColor) {
      boolean[] $jacocoInit = $jacocoInit();
      this.brandColor = brandColor;
      $jacocoInit[6] = true;
      return this;
    }

    private void validateConfig() {
      boolean[] $jacocoInit = $jacocoInit();
      // TextUtils.isEmpty treats null and "" alike, while a key of " " counts as set. For example,
      // new Builder("").isDebug(true).build() throws, while new Builder("").build() logs and
      // returns.
      if (TextUtils.isEmpty(this.apikey)) {
        if (this.isDebug) {
          $jacocoInit[8] = true;
          IllegalStateException illegalStateException = new IllegalStateException(
              TicketmasterConfig.APIKEY_MISSING);
          $jacocoInit[9] = true;
          throw illegalStateException;
        }
        Log.e("TicketmasterPurchase", TicketmasterConfig.APIKEY_MISSING);
        $jacocoInit[10] = true;
      } else {
        $jacocoInit[7] = true;
      }
      $jacocoInit[11] = true;
    }

    /**
     * Lazily fetches and caches this class's own 12-entry probe array, separate from the outer
     * class's 6-entry one.
     */
    private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes != null) {
        return probes;
      }
      boolean[] $jacocoInit = Offline.getProbes(-8999697766658598693L,
          "com/dranotix/purchase/TicketmasterConfig$Builder", 12);
      $jacocoData = $jacocoInit;
      return $jacocoInit;
    }
  }

  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes != null) {
      return probes;
    }
    boolean[] $jacocoInit = Offline.getProbes(-8403195616343955579L, "com/dranotix/purchase/TicketmasterConfig", 6);
    $jacocoData = $jacocoInit;
    return $jacocoInit;
  }
}
