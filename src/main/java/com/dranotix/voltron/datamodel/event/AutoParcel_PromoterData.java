/*
 * Holds a single promoter id string as an immutable value with value-based equality, hashing and a
 * string form, and moves it across Android Parcels. The nested Builder records the id, and build
 * passes it to the private constructor.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

@SuppressWarnings("PointlessBooleanExpression")
final class AutoParcel_PromoterData
    extends PromoterData {
  private final String id;

  private AutoParcel_PromoterData(
      String id) {
    this.id = id;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "" + "PromoterData{"
    		+ "id=" + id
    		+ "}";
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof PromoterData) {
      final PromoterData that = (PromoterData) obj;
      // A null id matches only a null id, and any PromoterData whose id() is equal counts as
      // equal.
      return (this.id == null) 
           ? (that.id() == null)
           : this.id.equals(that.id());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a single field the result is 1000003 xor the id's hash, or just 1000003 when the id is
    // null.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    return h;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags the value with its type, so a null id is read back as null by
    // createFromParcel.
    dest.writeValue(id);
  }

  public static final Parcelable.Creator<AutoParcel_PromoterData> CREATOR = new Parcelable.Creator<AutoParcel_PromoterData>() {
    @Override
    public AutoParcel_PromoterData createFromParcel(Parcel in) {
      return new AutoParcel_PromoterData(
              (String) in.readValue(CL)
        );
    }

    @Override
    public AutoParcel_PromoterData[] newArray(int size) {
      return new AutoParcel_PromoterData[size];
    }
  };

  /**
   * CL is used only inside createFromParcel, so declaring it after CREATOR does not leave it null
   * when parcels are read.
   */
  private static final ClassLoader CL = AutoParcel_PromoterData.class.getClassLoader();

  @Override
  public int describeContents() {
    return 0;
  }

  static final class Builder extends PromoterData.Builder {
    /**
     * If id is never set it stays null, and build then creates an instance with a null id.
     */
    private String id;
    private final BitSet set$;

    Builder() {
      set$ = new BitSet();
    }

    Builder(PromoterData source) {
      set$ = new BitSet();
      id(source.id());
    }

    @Override
    public PromoterData.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public PromoterData build() {
      // There are no required properties, so this check never fails.
      if (set$.cardinality() < 0) {
  	    String[] propertyNames = {};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 0; i++) {
          if (!set$.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoParcel_PromoterData(this.id);
    }
  }
}
