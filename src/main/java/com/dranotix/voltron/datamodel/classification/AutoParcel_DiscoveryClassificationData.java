/*
 * Immutable classification record holding a primary flag and an optional segment, genre, subgenre,
 * type and subtype, with value equality and Android Parcel support. writeToParcel writes the six
 * fields with writeValue in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Nested values are read with this class's own class loader.
 * The Builder lets any object field stay null but requires primary to be set; because a boolean
 * has no unset state, a BitSet tracks whether it was set.
 */
package com.dranotix.voltron.datamodel.classification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.BitSet;

final class AutoParcel_DiscoveryClassificationData extends DiscoveryClassificationData {

  private final boolean primary;

  private final SegmentData segment;

  private final GenreData genre;

  private final GenreData subGenre;

  private final TypeData type;

  private final TypeData subtype;

  /**
   * There are no null checks here, so any of the five object fields may be null, unlike the two
   * fields of TypeData.
   */
  private AutoParcel_DiscoveryClassificationData(
      boolean primary,
      SegmentData segment,
      GenreData genre,
      GenreData subGenre,
      TypeData type,
      TypeData subtype) {
    this.primary = primary;
    this.segment = segment;
    this.genre = genre;
    this.subGenre = subGenre;
    this.type = type;
    this.subtype = subtype;
  }

  @Override
  public boolean primary() {
    return primary;
  }

  @Override
  public SegmentData segment() {
    return segment;
  }

  @Override
  public GenreData genre() {
    return genre;
  }

  @Override
  public GenreData subGenre() {
    return subGenre;
  }

  @Override
  public TypeData type() {
    return type;
  }

  @Override
  public TypeData subtype() {
    return subtype;
  }

  @Override
  public String toString() {
    return "DiscoveryClassificationData{"
        + "primary=" + primary + ", "
        + "segment=" + segment + ", "
        + "genre=" + genre + ", "
        + "subGenre=" + subGenre + ", "
        + "type=" + type + ", "
        + "subtype=" + subtype
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscoveryClassificationData) {
      DiscoveryClassificationData that = (DiscoveryClassificationData) o;
      // Each object field is compared null-aware: two nulls count as equal, and a null against a
      // non-null value makes the objects unequal.
      return (this.primary == that.primary())
           && (this.segment == null ? that.segment() == null : this.segment.equals(that.segment()))
           && (this.genre == null ? that.genre() == null : this.genre.equals(that.genre()))
           && (this.subGenre == null ? that.subGenre() == null : this.subGenre.equals(that.subGenre()))
           && (this.type == null ? that.type() == null : this.type.equals(that.type()))
           && (this.subtype == null ? that.subtype() == null : this.subtype.equals(that.subtype()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so primary mixes
    // into the hash the same way a boxed Boolean would.
    h ^= primary ? 1231 : 1237;
    h *= 1000003;
    // A null field adds 0, which keeps hashCode consistent with the null-aware equals above.
    h ^= (segment == null) ? 0 : this.segment.hashCode();
    h *= 1000003;
    h ^= (genre == null) ? 0 : this.genre.hashCode();
    h *= 1000003;
    h ^= (subGenre == null) ? 0 : this.subGenre.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (subtype == null) ? 0 : this.subtype.hashCode();
    return h;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its kind before writing it, and the order of these six calls
    // must match the read order in the Parcel constructor.
    dest.writeValue(primary);
    dest.writeValue(segment);
    dest.writeValue(genre);
    dest.writeValue(subGenre);
    dest.writeValue(type);
    dest.writeValue(subtype);
  }

  @Override
  public int describeContents() {
    // Returns 0 because none of the fields is declared to carry special contents such as file
    // descriptors.
    return 0;
  }

  private AutoParcel_DiscoveryClassificationData(Parcel in) {
    // The values are read in exactly the order writeToParcel wrote them, and the (boolean) cast
    // unboxes the Boolean that readValue returns.
    this(
      (boolean) in.readValue(CL),
      (SegmentData) in.readValue(CL),
      (GenreData) in.readValue(CL),
      (GenreData) in.readValue(CL),
      (TypeData) in.readValue(CL),
      (TypeData) in.readValue(CL));
  }

  public static final Parcelable.Creator<AutoParcel_DiscoveryClassificationData> CREATOR
      = new Parcelable.Creator<AutoParcel_DiscoveryClassificationData>() {
    @Override
    public AutoParcel_DiscoveryClassificationData createFromParcel(Parcel in) {
      return new AutoParcel_DiscoveryClassificationData(in);
    }
    @Override
    public AutoParcel_DiscoveryClassificationData[] newArray(int size) {
      return new AutoParcel_DiscoveryClassificationData[size];
    }
  };

  /**
   * This loader is passed to readValue so the nested classification types can be resolved. CREATOR
   * is declared above it but only reads CL during unparceling, which happens after class
   * initialization has finished.
   */
  private static final ClassLoader CL = AutoParcel_DiscoveryClassificationData.class.getClassLoader();

  static final class Builder extends DiscoveryClassificationData.Builder {
    private boolean primary;
    private SegmentData segment;
    private GenreData genre;
    private GenreData subGenre;
    private TypeData type;
    private TypeData subtype;
    // Tracks which required primitive properties have been set
    private final BitSet propertiesSet = new BitSet();
    Builder() {
    }
    /**
     * Copies the source through the setters rather than the fields, so primary's bit is recorded
     * and the copy can be built without setting it again.
     */
    Builder(DiscoveryClassificationData source) {
      primary(source.primary());
      segment(source.segment());
      genre(source.genre());
      subGenre(source.subGenre());
      type(source.type());
      subtype(source.subtype());
    }
    @Override
    public DiscoveryClassificationData.Builder primary(boolean primary) {
      this.primary = primary;
      // Bit 0 records that primary was set explicitly, even when the value is false.
      propertiesSet.set(0);
      return this;
    }
    @Override
    public DiscoveryClassificationData.Builder segment(SegmentData segment) {
      this.segment = segment;
      return this;
    }
    @Override
    public DiscoveryClassificationData.Builder genre(GenreData genre) {
      this.genre = genre;
      return this;
    }
    @Override
    public DiscoveryClassificationData.Builder subGenre(GenreData subGenre) {
      this.subGenre = subGenre;
      return this;
    }
    @Override
    public DiscoveryClassificationData.Builder type(TypeData type) {
      this.type = type;
      return this;
    }
    @Override
    public DiscoveryClassificationData.Builder subtype(TypeData subtype) {
      this.subtype = subtype;
      return this;
    }
    @Override
    public DiscoveryClassificationData build() {
      // With primary as the only tracked property, a cardinality below 1 means bit 0 is unset. The
      // loop then names each unset bit, producing "Missing required properties: primary".
      if (this.propertiesSet.cardinality() < 1) {
        String[] propertyNames = {"primary"};
        StringBuilder missing = new StringBuilder();
        for (int i = 0; i < 1; i++) {
          if (!this.propertiesSet.get(i)) {
            missing.append(' ').append(propertyNames[i]);
          }
        }
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The object fields are passed through unchecked, so any of them that was never set stays
      // null.
      return new AutoParcel_DiscoveryClassificationData(
          this.primary,
          this.segment,
          this.genre,
          this.subGenre,
          this.type,
          this.subtype);
    }
  }

}
