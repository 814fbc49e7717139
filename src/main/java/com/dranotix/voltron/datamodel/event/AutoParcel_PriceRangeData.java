/*
 * Holds a price range (type, currency, min, max) as an immutable value with value-based equality,
 * hashing and a readable string form, and moves it across Android Parcels. The nested Builder
 * collects the four values and passes them to the private constructor. writeToParcel and CREATOR
 * share a fixed field order: type, currency, min, max. CL supplies the class loader used for each
 * read.
 */
package com.dranotix.voltron.datamodel.event;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

@SuppressWarnings("PointlessBooleanExpression")
final class AutoParcel_PriceRangeData
    extends PriceRangeData {
  /**
   * The fields are final and set only in the constructor, so an instance never changes after build
   * or unparcelling; type and currency may be null.
   */
  private final String type;
  private final String currency;
  private final double min;
  private final double max;

  private AutoParcel_PriceRangeData(
      String type,
      String currency,
      double min,
      double max) {
    this.type = type;
    this.currency = currency;
    this.min = min;
    this.max = max;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public String currency() {
    return currency;
  }

  @Override
  public double min() {
    return min;
  }

  @Override
  public double max() {
    return max;
  }

  @Override
  public String toString() {
    return "" + "PriceRangeData{"
    		+ "type=" + type
    		+ ", currency=" + currency
    		+ ", min=" + min
    		+ ", max=" + max
    		+ "}";
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Any PriceRangeData is accepted and read through its accessors, so another implementation
    // with the same values counts as equal.
    if (obj instanceof PriceRangeData) {
      final PriceRangeData that = (PriceRangeData) obj;
      return ((this.type == null) 
           ? (that.type() == null)
           : this.type.equals(that.type()))
        && ((this.currency == null) 
           ? (that.currency() == null)
           : this.currency.equals(that.currency()))
        && Double.doubleToLongBits(this.min) == Double.doubleToLongBits(that.min())
        && Double.doubleToLongBits(this.max) == Double.doubleToLongBits(that.max());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (currency == null) ? 0 : this.currency.hashCode();
    h *= 1000003;
    // The compound ^= narrows the long to its low 32 bits, which folds the high word into the low
    // word: for -0.0 the bits are 0x8000000000000000, giving 0x80000000, while 0.0 gives 0.
    h ^= (Double.doubleToLongBits(min) >>> 32) ^ Double.doubleToLongBits(min);
    h *= 1000003;
    h ^= (Double.doubleToLongBits(max) >>> 32) ^ Double.doubleToLongBits(max);
    return h;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue stores a type tag with each value, so a null string comes back as null; the
    // doubles are boxed, so createFromParcel reads them back as Double.
    dest.writeValue(type);
    dest.writeValue(currency);
    dest.writeValue(min);
    dest.writeValue(max);
  }

  public static final Parcelable.Creator<AutoParcel_PriceRangeData> CREATOR = new Parcelable.Creator<AutoParcel_PriceRangeData>() {
    @Override
    public AutoParcel_PriceRangeData createFromParcel(Parcel in) {
      return new AutoParcel_PriceRangeData(
              (String) in.readValue(CL),
              (String) in.readValue(CL),
              (Double) in.readValue(CL),
              (Double) in.readValue(CL)
        );
    }

    @Override
    public AutoParcel_PriceRangeData[] newArray(int size) {
      return new AutoParcel_PriceRangeData[size];
    }
  };

  /**
   * CL is declared after CREATOR, but it is read only when createFromParcel runs, and by then
   * class initialization has finished.
   */
  private static final ClassLoader CL = AutoParcel_PriceRangeData.class.getClassLoader();

  @Override
  public int describeContents() {
    return 0;
  }

  static final class Builder extends PriceRangeData.Builder {
    private String type;
    private String currency;
    /**
     * Values that are never set stay at Java defaults (null strings, 0.0 bounds), and build uses
     * them as they are.
     */
    private double min;
    private double max;
    private final BitSet set$;

    Builder() {
      set$ = new BitSet();
    }

    Builder(PriceRangeData source) {
      set$ = new BitSet();
      // Copying through the setters makes the new builder start from source's values; changing it
      // later does not touch source.
      type(source.type());
      currency(source.currency());
      min(source.min());
      max(source.max());
    }

    @Override
    public PriceRangeData.Builder type(String type) {
      this.type = type;
      return this;
    }

    @Override
    public PriceRangeData.Builder currency(String currency) {
      this.currency = currency;
      return this;
    }

    @Override
    public PriceRangeData.Builder min(double min) {
      this.min = min;
      return this;
    }

    @Override
    public PriceRangeData.Builder max(double max) {
      this.max = max;
      return this;
    }

    @Override
    public PriceRangeData build() {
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
      return new AutoParcel_PriceRangeData(this.type, this.currency, this.min, this.max);
    }
  }
}
