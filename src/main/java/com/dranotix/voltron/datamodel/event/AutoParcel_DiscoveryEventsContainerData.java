/*
 * Holds an immutable pair of an event list and pagination data, built through the nested Builder
 * and carried between Android components as a Parcelable. The builder collects values, and build()
 * passes them to the private constructor. writeToParcel writes the two fields in a fixed order,
 * and the Parcel constructor reads them back in that order through CREATOR, so the two must be
 * changed together. Equality and hashing cover both fields, and either field may be null.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.dranotix.voltron.datamodel.common.DiscoveryPaginationData;

import java.util.BitSet;
import java.util.List;

final class AutoParcel_DiscoveryEventsContainerData extends DiscoveryEventsContainerData {

  private final List<DiscoveryEventDetailsData> events;
  private final DiscoveryPaginationData pagination;

  private AutoParcel_DiscoveryEventsContainerData(
      List<DiscoveryEventDetailsData> events,
      DiscoveryPaginationData pagination) {
    this.events = events;
    this.pagination = pagination;
  }

  @Override
  public List<DiscoveryEventDetailsData> events() {
    return events;
  }

  @Override
  public DiscoveryPaginationData pagination() {
    return pagination;
  }

  @Override
  public String toString() {
    return "DiscoveryEventsContainerData{"
        + "events=" + events + ", "
        + "pagination=" + pagination
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against the abstract type, so any DiscoveryEventsContainerData whose accessors
    // return equal events and pagination counts as equal. A null argument fails this instanceof
    // test and returns false.
    if (!(o instanceof DiscoveryEventsContainerData)) {
      return false;
    }
    {
      DiscoveryEventsContainerData that = (DiscoveryEventsContainerData) o;
      return ((this.events == null) ? (that.events() == null) : this.events.equals(that.events()))
           && ((this.pagination == null) ? (that.pagination() == null) : this.pagination.equals(that.pagination()));
    }
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash, with null
    // adding 0. With both fields null the result is 1000003 squared wrapped to an int, which is
    // -721379959.
    int h = 1;
    h *= 1000003;
    h ^= (events == null) ? 0 : this.events.hashCode();
    h *= 1000003;
    h ^= (pagination == null) ? 0 : this.pagination.hashCode();
    return h;
  }

  private AutoParcel_DiscoveryEventsContainerData(Parcel in) {
    // Reads events first and then pagination, the same order writeToParcel wrote them. It uses
    // this class's loader so the list elements and the pagination type can be resolved, and the
    // casts are unchecked.
    this((List<DiscoveryEventDetailsData>) in.readValue(CL),
        (DiscoveryPaginationData) in.readValue(CL));
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(events);
    dest.writeValue(pagination);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<AutoParcel_DiscoveryEventsContainerData> CREATOR
      = new Parcelable.Creator<AutoParcel_DiscoveryEventsContainerData>() {
        @Override
        public AutoParcel_DiscoveryEventsContainerData createFromParcel(Parcel in) {
          AutoParcel_DiscoveryEventsContainerData data = new AutoParcel_DiscoveryEventsContainerData(in);
          return data;
        }

        @Override
        public AutoParcel_DiscoveryEventsContainerData[] newArray(int size) {
          AutoParcel_DiscoveryEventsContainerData[] newArray = new AutoParcel_DiscoveryEventsContainerData[size];
          return newArray;
        }
  };

  private static final ClassLoader CL = AutoParcel_DiscoveryEventsContainerData.class.getClassLoader();

  static final class Builder extends DiscoveryEventsContainerData.Builder {
    private List<DiscoveryEventDetailsData> events;
    private DiscoveryPaginationData pagination;
    private final BitSet set$ = new BitSet();

    Builder() {
    }

    /**
     * Copies both values from an existing instance, so a caller can change one field and build a
     * new object while the source stays unchanged.
     */
    Builder(DiscoveryEventsContainerData source) {
      events(source.events());
      pagination(source.pagination());
    }

    @Override
    public DiscoveryEventsContainerData.Builder events(List<DiscoveryEventDetailsData> events) {
      this.events = events;
      return this;
    }

    @Override
    public DiscoveryEventsContainerData.Builder pagination(DiscoveryPaginationData pagination) {
      this.pagination = pagination;
      return this;
    }

    @Override
    public DiscoveryEventsContainerData build() {
      if (set$.cardinality() < 0) {
        String[] propertyNames = new String[0];
        StringBuilder missing = new StringBuilder();
        for (int i = 0, j = 0; i < 0; i++) {
          if (set$.get(j++)) {
          } else {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Either field may still be null here, because no property of this type is required.
      DiscoveryEventsContainerData result = new AutoParcel_DiscoveryEventsContainerData(
          events,
          pagination);
      return result;
    }
  }
}
