/*
 * Holds a single status code string in an immutable value that can be sent through an Android
 * Parcel. The nested Builder sets the code, and build() wraps it in a new instance. CREATOR
 * rebuilds an instance from the one value that writeToParcel stored.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcelable;

final class AutoParcel_EventStatusData extends EventStatusData {

  private final String code;

  private AutoParcel_EventStatusData(
      String code) {
    this.code = code;
  }

  @Override
  public String code() {
    return code;
  }

  @Override
  public String toString() {
    return "EventStatusData{"
        + "code=" + code
        + "}";
  }

  /**
   * Matches any EventStatusData whose code, read through code(), is equal; two null codes also
   * count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EventStatusData) {
      EventStatusData that = (EventStatusData) o;
      return (this.code == null ? that.code() == null : this.code.equals(that.code()));
    }
    return false;
  }

  /**
   * With a null code the result is 1 * 1000003 ^ 0 = 1000003. Otherwise the string's hash is XORed
   * into 1000003, so equal codes give equal hashes.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (code == null) ? 0 : code.hashCode();
    return h;
  }

  /**
   * Reads back the one value that writeToParcel writes; a code written as null is read back as
   * null.
   */
  private AutoParcel_EventStatusData(android.os.Parcel in) {
    this(
        (String) in.readValue(CL));
  }

  public static final Parcelable.Creator<AutoParcel_EventStatusData> CREATOR =
      new Parcelable.Creator<AutoParcel_EventStatusData>() {
        @Override
        public AutoParcel_EventStatusData createFromParcel(android.os.Parcel in) {
          return new AutoParcel_EventStatusData(in);
        }

        @Override
        public AutoParcel_EventStatusData[] newArray(int size) {
          return new AutoParcel_EventStatusData[size];
        }
      };

  @Override
  public void writeToParcel(android.os.Parcel dest, int flags) {
    dest.writeValue(code);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Class loader passed to readValue, used only when a Parcel is unpacked.
   */
  private static final ClassLoader CL = AutoParcel_EventStatusData.class.getClassLoader();

  static final class Builder extends EventStatusData.Builder {
    private final java.util.BitSet set$ = new java.util.BitSet();
    private String code;

    Builder() {
    }

    /**
     * Copies the code from an existing instance so it can be replaced before build().
     */
    Builder(EventStatusData source) {
      code(source.code());
    }

    @Override
    public EventStatusData.Builder code(String code) {
      this.code = code;
      return this;
    }

    /**
     * Wraps the current code, null if it was never set, in a new instance each time it is called.
     */
    @Override
    public EventStatusData build() {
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
      return new AutoParcel_EventStatusData(
          this.code);
    }
  }

}
