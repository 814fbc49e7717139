/*
 * Holds an immutable set of event start values, three strings and four flags, that can travel
 * through an Android Parcel. Values enter in one of two ways. The nested Builder's build() copies
 * its fields into a new instance. CREATOR reads them back in the same order writeToParcel wrote
 * them. equals and hashCode both cover all seven values, so instances with identical contents
 * match and hash alike.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

/**
 * Accessors only return the stored values, and nothing here changes them after construction.
 */
final class AutoParcel_EventStartData extends EventStartData {

  private final String dateTime;
  private final String localDate;
  private final String localTime;
  private final boolean dateTBD;
  private final boolean dateTBA;
  private final boolean timeTBA;
  private final boolean noSpecificTime;

  /**
   * Stores the arguments as given with no checks, so any of the three strings may be null.
   */
  private AutoParcel_EventStartData(
      String dateTime,
      String localDate,
      String localTime,
      boolean dateTBD,
      boolean dateTBA,
      boolean timeTBA,
      boolean noSpecificTime) {
    this.dateTime = dateTime;
    this.localDate = localDate;
    this.localTime = localTime;
    this.dateTBD = dateTBD;
    this.dateTBA = dateTBA;
    this.timeTBA = timeTBA;
    this.noSpecificTime = noSpecificTime;
  }

  @Override
  public String dateTime() {
    return dateTime;
  }

  @Override
  public String localDate() {
    return localDate;
  }

  @Override
  public String localTime() {
    return localTime;
  }

  @Override
  public boolean dateTBD() {
    return dateTBD;
  }

  @Override
  public boolean dateTBA() {
    return dateTBA;
  }

  @Override
  public boolean timeTBA() {
    return timeTBA;
  }

  @Override
  public boolean noSpecificTime() {
    return noSpecificTime;
  }

  @Override
  public String toString() {
    return "EventStartData{"
        + "dateTime=" + dateTime
        + ", "
        + "localDate=" + localDate
        + ", "
        + "localTime=" + localTime
        + ", "
        + "dateTBD=" + dateTBD
        + ", "
        + "dateTBA=" + dateTBA
        + ", "
        + "timeTBA=" + timeTBA
        + ", "
        + "noSpecificTime=" + noSpecificTime
        + "}";
  }

  /**
   * Accepts any EventStartData, not only this class, and reads the other side through its
   * accessors. Two null strings match, but a null and a non-null string do not. All four flags
   * must also agree.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventStartData) {
      EventStartData that = (EventStartData) o;
      return (this.dateTime == null ? that.dateTime() == null : this.dateTime.equals(that.dateTime()))
          && (this.localDate == null ? that.localDate() == null : this.localDate.equals(that.localDate()))
          && (this.localTime == null ? that.localTime() == null : this.localTime.equals(that.localTime()))
          && this.dateTBD == that.dateTBD()
          && this.dateTBA == that.dateTBA()
          && this.timeTBA == that.timeTBA()
          && this.noSpecificTime == that.noSpecificTime();
    }
    return false;
  }

  /**
   * Folds the fields in declaration order. Each step multiplies by 1000003 and then XORs in the
   * field's hash, using 0 for a null string and 1231 or 1237 for true or false, the same values
   * Boolean.hashCode gives. Equal objects therefore get equal hashes, as equals requires.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (dateTime == null) ? 0 : dateTime.hashCode();
    h *= 1000003;
    h ^= (localDate == null) ? 0 : localDate.hashCode();
    h *= 1000003;
    h ^= (localTime == null) ? 0 : localTime.hashCode();
    h *= 1000003;
    h ^= dateTBD ? 1231 : 1237;
    h *= 1000003;
    h ^= dateTBA ? 1231 : 1237;
    h *= 1000003;
    h ^= timeTBA ? 1231 : 1237;
    h *= 1000003;
    h ^= noSpecificTime ? 1231 : 1237;
    return h;
  }

  /**
   * Reads seven values in exactly the order writeToParcel writes them; changing the order on
   * either side would put strings in flag slots and fail the casts. The flags were boxed when
   * written, so they come back as non-null Booleans and unbox here.
   */
  private AutoParcel_EventStartData(android.os.Parcel in) {
    this(
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (String) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL),
        (Boolean) in.readValue(CL));
  }

  /**
   * The Android framework uses this to rebuild instances from a Parcel and to allocate typed
   * arrays of them.
   */
  public static final Parcelable.Creator<AutoParcel_EventStartData> CREATOR =
      new Parcelable.Creator<AutoParcel_EventStartData>() {
        @Override
        public AutoParcel_EventStartData createFromParcel(android.os.Parcel in) {
          return new AutoParcel_EventStartData(in);
        }

        @Override
        public AutoParcel_EventStartData[] newArray(int size) {
          return new AutoParcel_EventStartData[size];
        }
      };

  @Override
  public void writeToParcel(android.os.Parcel dest, int flags) {
    dest.writeValue(dateTime);
    dest.writeValue(localDate);
    dest.writeValue(localTime);
    dest.writeValue(dateTBD);
    dest.writeValue(dateTBA);
    dest.writeValue(timeTBA);
    dest.writeValue(noSpecificTime);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Class loader passed to readValue. It is only read when a Parcel is unpacked, which happens
   * after class initialization has set it.
   */
  private static final ClassLoader CL = AutoParcel_EventStartData.class.getClassLoader();

  /**
   * Mutable staging area: unset strings stay null and unset flags stay false until build().
   */
  static final class Builder extends EventStartData.Builder {
    private final java.util.BitSet set$ = new java.util.BitSet();
    private String dateTime;
    private String localDate;
    private String localTime;
    private boolean dateTBD;
    private boolean dateTBA;
    private boolean timeTBA;
    private boolean noSpecificTime;

    Builder() {
    }

    /**
     * Copies a source instance through the setters, so a caller can change a few values and build
     * a modified copy.
     */
    Builder(EventStartData source) {
      dateTime(source.dateTime());
      localDate(source.localDate());
      localTime(source.localTime());
      dateTBD(source.dateTBD());
      dateTBA(source.dateTBA());
      timeTBA(source.timeTBA());
      noSpecificTime(source.noSpecificTime());
    }

    @Override
    public EventStartData.Builder dateTime(String dateTime) {
      this.dateTime = dateTime;
      return this;
    }

    @Override
    public EventStartData.Builder localDate(String localDate) {
      this.localDate = localDate;
      return this;
    }

    @Override
    public EventStartData.Builder localTime(String localTime) {
      this.localTime = localTime;
      return this;
    }

    @Override
    public EventStartData.Builder dateTBD(boolean dateTBD) {
      this.dateTBD = dateTBD;
      return this;
    }

    @Override
    public EventStartData.Builder dateTBA(boolean dateTBA) {
      this.dateTBA = dateTBA;
      return this;
    }

    @Override
    public EventStartData.Builder timeTBA(boolean timeTBA) {
      this.timeTBA = timeTBA;
      return this;
    }

    @Override
    public EventStartData.Builder noSpecificTime(boolean noSpecificTime) {
      this.noSpecificTime = noSpecificTime;
      return this;
    }

    /**
     * Creates a new instance from the current fields. The builder stays usable, and each later
     * call gives a separate instance.
     */
    @Override
    public EventStartData build() {
      if (set$.cardinality() < 0) {
        String[] propertyNames = {
        };
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 0; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_EventStartData(
          this.dateTime,
          this.localDate,
          this.localTime,
          this.dateTBD,
          this.dateTBA,
          this.timeTBA,
          this.noSpecificTime);
    }
  }

}
