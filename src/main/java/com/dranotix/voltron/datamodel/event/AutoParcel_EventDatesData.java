/*
 * Holds immutable date information for an event: access data, start and end data, a timezone
 * string, status data and a flag for events that span several days. Instances come from the nested
 * Builder, which requires only that spanMultipleDays has been set. They pass between components as
 * a Parcelable whose write order must match the order in which the Parcel constructor reads.
 * Equality and hashing cover all six fields, and a null field equals only a null field.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_EventDatesData extends EventDatesData {

  private final AccessData access;
  private final EventEndData eventEndData;
  private final EventStartData eventStartData;
  private final String timezone;
  private final EventStatusData eventStatusData;
  /**
   * This is a primitive, so it never holds null. The Builder still requires it to be assigned
   * explicitly before build.
   */
  private final boolean spanMultipleDays;

  private AutoParcel_EventDatesData(
      AccessData access,
      EventEndData eventEndData,
      EventStartData eventStartData,
      String timezone,
      EventStatusData eventStatusData,
      boolean spanMultipleDays) {
    this.access = access;
    this.eventEndData = eventEndData;
    this.eventStartData = eventStartData;
    this.timezone = timezone;
    this.eventStatusData = eventStatusData;
    this.spanMultipleDays = spanMultipleDays;
  }

  @Override
  public AccessData access() {
    return access;
  }

  @Override
  public EventEndData eventEndData() {
    return eventEndData;
  }

  @Override
  public EventStartData eventStartData() {
    return eventStartData;
  }

  @Override
  public String timezone() {
    return timezone;
  }

  @Override
  public EventStatusData eventStatusData() {
    return eventStatusData;
  }

  @Override
  public boolean spanMultipleDays() {
    return spanMultipleDays;
  }

  @Override
  public String toString() {
    return "EventDatesData{"
        + "access=" + access + ", "
        + "eventEndData=" + eventEndData + ", "
        + "eventStartData=" + eventStartData + ", "
        + "timezone=" + timezone + ", "
        + "eventStatusData=" + eventStatusData + ", "
        + "spanMultipleDays=" + spanMultipleDays
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any EventDatesData and reads the other side through its accessors. The boolean is
    // compared with ==, and each object field is compared with a null-aware equals.
    if (!(o instanceof EventDatesData)) {
      return false;
    }
    {
      EventDatesData that = (EventDatesData) o;
      return ((this.access == null) ? (that.access() == null) : this.access.equals(that.access()))
           && ((this.eventEndData == null) ? (that.eventEndData() == null) : this.eventEndData.equals(that.eventEndData()))
           && ((this.eventStartData == null) ? (that.eventStartData() == null) : this.eventStartData.equals(that.eventStartData()))
           && ((this.timezone == null) ? (that.timezone() == null) : this.timezone.equals(that.timezone()))
           && ((this.eventStatusData == null) ? (that.eventStatusData() == null) : this.eventStatusData.equals(that.eventStatusData()))
           && (this.spanMultipleDays == that.spanMultipleDays());
    }
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (access == null) ? 0 : this.access.hashCode();
    h *= 1000003;
    h ^= (eventEndData == null) ? 0 : this.eventEndData.hashCode();
    h *= 1000003;
    h ^= (eventStartData == null) ? 0 : this.eventStartData.hashCode();
    h *= 1000003;
    h ^= (timezone == null) ? 0 : this.timezone.hashCode();
    h *= 1000003;
    h ^= (eventStatusData == null) ? 0 : this.eventStatusData.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false, so the flag affects
    // the hash in the same way as the object fields.
    h ^= spanMultipleDays ? 1231 : 1237;
    return h;
  }

  private AutoParcel_EventDatesData(Parcel in) {
    // Reads the six values back in exactly the order writeToParcel wrote them. The last value is
    // read as a boxed Boolean and unboxed into the constructor's boolean parameter.
    this((AccessData) in.readValue(CL),
        (EventEndData) in.readValue(CL),
        (EventStartData) in.readValue(CL),
        (String) in.readValue(CL),
        (EventStatusData) in.readValue(CL),
        (Boolean) in.readValue(CL));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(access);
    dest.writeValue(eventEndData);
    dest.writeValue(eventStartData);
    dest.writeValue(timezone);
    dest.writeValue(eventStatusData);
    // writeValue boxes the primitive to Boolean, which matches the Boolean cast on the read side.
    dest.writeValue(spanMultipleDays);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoParcel_EventDatesData> CREATOR
      = new Parcelable.Creator<AutoParcel_EventDatesData>() {
        @Override
        public AutoParcel_EventDatesData createFromParcel(Parcel in) {
          AutoParcel_EventDatesData data = new AutoParcel_EventDatesData(in);
          return data;
        }

        @Override
        public AutoParcel_EventDatesData[] newArray(int size) {
          AutoParcel_EventDatesData[] newArray = new AutoParcel_EventDatesData[size];
          return newArray;
        }
  };

  private static final ClassLoader CL = AutoParcel_EventDatesData.class.getClassLoader();

  static final class Builder extends EventDatesData.Builder {
    private AccessData access;
    private EventEndData eventEndData;
    private EventStartData eventStartData;
    private String timezone;
    private EventStatusData eventStatusData;
    /**
     * Bit 0 records whether spanMultipleDays has been assigned, because the false default on its
     * own does not count as set.
     */
    private boolean spanMultipleDays;
    private final BitSet set$ = new BitSet();

    Builder() {
    }

    /**
     * Copies every field from an existing instance. This also marks spanMultipleDays as set, so
     * building from a copy always passes the required-property check.
     */
    Builder(EventDatesData source) {
      access(source.access());
      eventEndData(source.eventEndData());
      eventStartData(source.eventStartData());
      timezone(source.timezone());
      eventStatusData(source.eventStatusData());
      spanMultipleDays(source.spanMultipleDays());
    }

    @Override
    public EventDatesData.Builder access(AccessData access) {
      this.access = access;
      return this;
    }

    @Override
    public EventDatesData.Builder eventEndData(EventEndData eventEndData) {
      this.eventEndData = eventEndData;
      return this;
    }

    @Override
    public EventDatesData.Builder eventStartData(EventStartData eventStartData) {
      this.eventStartData = eventStartData;
      return this;
    }

    @Override
    public EventDatesData.Builder timezone(String timezone) {
      this.timezone = timezone;
      return this;
    }

    @Override
    public EventDatesData.Builder eventStatusData(EventStatusData eventStatusData) {
      this.eventStatusData = eventStatusData;
      return this;
    }

    @Override
    public EventDatesData.Builder spanMultipleDays(boolean spanMultipleDays) {
      this.spanMultipleDays = spanMultipleDays;
      // Marks the only required property. The other setters record nothing and may be left unset,
      // which builds with null.
      set$.set(0);
      return this;
    }

    @Override
    public EventDatesData build() {
      // Fewer than one set bit means spanMultipleDays was never assigned. The loop checks the
      // single name against bit 0, so the message becomes "Missing required properties:
      // spanMultipleDays".
      if (set$.cardinality() < 1) {
        String[] propertyNames = {"spanMultipleDays"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0, j = 0; i < 1; i++) {
          if (set$.get(j++)) {
          } else {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Reached only once spanMultipleDays has been set. The five object fields pass through as
      // given, including null.
      EventDatesData result = new AutoParcel_EventDatesData(
          access,
          eventEndData,
          eventStartData,
          timezone,
          eventStatusData,
          spanMultipleDays);
      return result;
    }
  }
}
