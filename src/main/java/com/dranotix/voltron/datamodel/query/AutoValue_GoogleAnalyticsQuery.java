/*
 * Holds one immutable set of transaction properties for a query, plus a mutable Builder that fills
 * them in. Callers chain the Builder's setters, then call autoBuild, which refuses to create an
 * instance unless isTestEvent and queryMap are set and then passes every field to the private
 * constructor. The instance's accessors, equals, hashCode and toString read those stored fields.
 * Every field is nullable except isTestEvent, a primitive, and queryMap, which autoBuild
 * guarantees is non-null. Methods also set JaCoCo probe flags so coverage of each path is
 * recorded.
 */
package com.dranotix.voltron.datamodel.query;

import java.util.List;
import java.util.Map;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_GoogleAnalyticsQuery extends GoogleAnalyticsQuery {
  /**
   * Coverage flags shared by all instances and fetched lazily by $jacocoInit; each index is set
   * true once its code path has run.
   */
  private static transient boolean[] $jacocoData;
  private final String transactionID;
  private final Double transactionRevenue;
  private final Double baseProductTax;
  private final Double baseProductShippingFee;
  private final String currencyCode;
  private final String transactionAffiliation;
  /**
   * The same list object the Builder held, not a copy, so later changes made through that list
   * show up here and in equals and hashCode.
   */
  private final List<Product> products;
  private final Map<Integer, String> customDimensionsMap;
  /**
   * Primitive, so autoBuild must ensure the Builder's boxed value is non-null before construction;
   * unboxing null would throw.
   */
  private final boolean isTestEvent;
  /**
   * Never null in a built instance, because autoBuild rejects a null queryMap and is the only
   * caller of the private constructor.
   */
  private final Map<String, String> queryMap;

  /**
   * Private, so instances come only from Builder.autoBuild; it stores its arguments without checks
   * or copies, leaving all validation to autoBuild.
   */
  private AutoValue_GoogleAnalyticsQuery(
      String transactionID,
      Double transactionRevenue,
      Double baseProductTax,
      Double baseProductShippingFee,
      String currencyCode,
      String transactionAffiliation,
      List<Product> products,
      Map<Integer, String> customDimensionsMap,
      boolean isTestEvent,
      Map<String, String> queryMap) {
    this.transactionID = transactionID;
    this.transactionRevenue = transactionRevenue;
    this.baseProductTax = baseProductTax;
    this.baseProductShippingFee = baseProductShippingFee;
    this.currencyCode = currencyCode;
    this.transactionAffiliation = transactionAffiliation;
    this.products = products;
    this.customDimensionsMap = customDimensionsMap;
    this.isTestEvent = isTestEvent;
    this.queryMap = queryMap;
$jacocoInit()[0] = true;
  }

  @Override
  String transactionID() {
$jacocoInit()[1] = true;
    return transactionID;
  }

  @Override
  Double transactionRevenue() {
$jacocoInit()[2] = true;
    return transactionRevenue;
  }

  @Override
  Double baseProductTax() {
$jacocoInit()[3] = true;
    return baseProductTax;
  }

  @Override
  Double baseProductShippingFee() {
$jacocoInit()[4] = true;
    return baseProductShippingFee;
  }

  @Override
  String currencyCode() {
$jacocoInit()[5] = true;
    return currencyCode;
  }

  @Override
  String transactionAffiliation() {
$jacocoInit()[6] = true;
    return transactionAffiliation;
  }

  @Override
  List<Product> products() {
$jacocoInit()[7] = true;
    return products;
  }

  @Override
  Map<Integer, String> customDimensionsMap() {
$jacocoInit()[8] = true;
    return customDimensionsMap;
  }

  @Override
  boolean isTestEvent() {
$jacocoInit()[9] = true;
    return isTestEvent;
  }

  /**
   * The only public accessor on the value class; the other accessors are package-private.
   */
  @Override
  public Map<String, String> queryMap() {
$jacocoInit()[10] = true;
    return queryMap;
  }

  /**
   * Lists every field in declaration order as name=value. Null fields print as null and
   * collections use their own toString, so a query with only queryMap {a=b} set ends with
   * queryMap={a=b}.
   */
  @Override
  public String toString() {
    String s = "GoogleAnalyticsQuery{"
        + "transactionID=" + transactionID + ", "
        + "transactionRevenue=" + transactionRevenue + ", "
        + "baseProductTax=" + baseProductTax + ", "
        + "baseProductShippingFee=" + baseProductShippingFee + ", "
        + "currencyCode=" + currencyCode + ", "
        + "transactionAffiliation=" + transactionAffiliation + ", "
        + "products=" + products + ", "
        + "customDimensionsMap=" + customDimensionsMap + ", "
        + "isTestEvent=" + isTestEvent + ", "
        + "queryMap=" + queryMap
        + "}";
$jacocoInit()[11] = true;
    return s;
  }

  /**
   * Accepts any GoogleAnalyticsQuery, not only this class, and reads the other side through its
   * accessors, so another implementation with matching values compares equal.
   */
  @Override
  public boolean equals(Object o) {
    // Identity short-cut that skips every property comparison.
    if (o == this) {
$jacocoInit()[12] = true;
      return true;
    }
    if (o instanceof GoogleAnalyticsQuery) {
      GoogleAnalyticsQuery that = (GoogleAnalyticsQuery) o;
$jacocoInit()[13] = true;
      // Any mismatching property leaves this block and falls through to "not equal".
      mismatch: {
        // For each nullable property, both null counts as a match, one null is a mismatch, and
        // otherwise equals decides.
        if (this.transactionID == null) {
          if (that.transactionID() != null) {
$jacocoInit()[14] = true;
            break mismatch;
          } else {
$jacocoInit()[15] = true;
          }
        } else if (!this.transactionID.equals(that.transactionID())) {
$jacocoInit()[16] = true;
          break mismatch;
        } else {
$jacocoInit()[17] = true;
        }
        // Double.equals compares bit patterns, so NaN matches NaN but 0.0 does not match -0.0; the
        // same holds for tax and shipping fee.
        if (this.transactionRevenue == null) {
$jacocoInit()[18] = true;
          if (that.transactionRevenue() != null) {
$jacocoInit()[19] = true;
            break mismatch;
          } else {
$jacocoInit()[20] = true;
          }
        } else if (!this.transactionRevenue.equals(that.transactionRevenue())) {
$jacocoInit()[21] = true;
          break mismatch;
        } else {
$jacocoInit()[22] = true;
        }
        if (this.baseProductTax == null) {
$jacocoInit()[23] = true;
          if (that.baseProductTax() != null) {
$jacocoInit()[24] = true;
            break mismatch;
          } else {
$jacocoInit()[25] = true;
          }
        } else if (!this.baseProductTax.equals(that.baseProductTax())) {
$jacocoInit()[26] = true;
          break mismatch;
        } else {
$jacocoInit()[27] = true;
        }
        if (this.baseProductShippingFee == null) {
$jacocoInit()[28] = true;
          if (that.baseProductShippingFee() != null) {
$jacocoInit()[29] = true;
            break mismatch;
          } else {
$jacocoInit()[30] = true;
          }
        } else if (!this.baseProductShippingFee.equals(that.baseProductShippingFee())) {
$jacocoInit()[31] = true;
          break mismatch;
        } else {
$jacocoInit()[32] = true;
        }
        if (this.currencyCode == null) {
$jacocoInit()[33] = true;
          if (that.currencyCode() != null) {
$jacocoInit()[34] = true;
            break mismatch;
          } else {
$jacocoInit()[35] = true;
          }
        } else if (!this.currencyCode.equals(that.currencyCode())) {
$jacocoInit()[36] = true;
          break mismatch;
        } else {
$jacocoInit()[37] = true;
        }
        if (this.transactionAffiliation == null) {
$jacocoInit()[38] = true;
          if (that.transactionAffiliation() != null) {
$jacocoInit()[39] = true;
            break mismatch;
          } else {
$jacocoInit()[40] = true;
          }
        } else if (!this.transactionAffiliation.equals(that.transactionAffiliation())) {
$jacocoInit()[41] = true;
          break mismatch;
        } else {
$jacocoInit()[42] = true;
        }
        if (this.products == null) {
$jacocoInit()[43] = true;
          if (that.products() != null) {
$jacocoInit()[44] = true;
            break mismatch;
          } else {
$jacocoInit()[45] = true;
          }
        } else if (!this.products.equals(that.products())) {
$jacocoInit()[46] = true;
          break mismatch;
        } else {
$jacocoInit()[47] = true;
        }
        if (this.customDimensionsMap == null) {
$jacocoInit()[48] = true;
          if (that.customDimensionsMap() != null) {
$jacocoInit()[49] = true;
            break mismatch;
          } else {
$jacocoInit()[50] = true;
          }
        } else if (!this.customDimensionsMap.equals(that.customDimensionsMap())) {
$jacocoInit()[51] = true;
          break mismatch;
        } else {
$jacocoInit()[52] = true;
        }
$jacocoInit()[53] = true;
        // isTestEvent is primitive, so plain == is enough; a mismatch drops out of the block to
        // the false return.
        if (this.isTestEvent != that.isTestEvent()) {
$jacocoInit()[54] = true;
        } else {
$jacocoInit()[55] = true;
          // queryMap is dereferenced without a null check because autoBuild never lets it be null.
          if (this.queryMap.equals(that.queryMap())) {
// Probes 57 and 59 mark the equal path; 58 and 59 mark the unequal path after the block.
$jacocoInit()[57] = true;
$jacocoInit()[59] = true;
            return true;
          } else {
$jacocoInit()[56] = true;
          }
        }
      }
$jacocoInit()[58] = true;
$jacocoInit()[59] = true;
      return false;
    }
// Reached when o is null or not a GoogleAnalyticsQuery, since instanceof is false for null.
$jacocoInit()[60] = true;
    return false;
  }

  /**
   * Folds the fields in the same order equals compares them: multiply by 1000003, then XOR in the
   * field's hash. Overflow wraps as int arithmetic does. Example: transactionID "a" (hash 97)
   * gives 1 * 1000003 = 1000003, then 1000003 ^ 97 = 999970 before the next multiply.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
$jacocoInit()[61] = true;
    // A null field skips the XOR and contributes nothing beyond the multiply, so objects whose
    // fields are all null still hash deterministically.
    if (transactionID == null) {
$jacocoInit()[62] = true;
    } else {
      h$ ^= transactionID.hashCode();
$jacocoInit()[63] = true;
    }
    h$ *= 1000003;
$jacocoInit()[64] = true;
    if (transactionRevenue == null) {
$jacocoInit()[65] = true;
    } else {
      h$ ^= transactionRevenue.hashCode();
$jacocoInit()[66] = true;
    }
    h$ *= 1000003;
$jacocoInit()[67] = true;
    if (baseProductTax == null) {
$jacocoInit()[68] = true;
    } else {
      h$ ^= baseProductTax.hashCode();
$jacocoInit()[69] = true;
    }
    h$ *= 1000003;
$jacocoInit()[70] = true;
    if (baseProductShippingFee == null) {
$jacocoInit()[71] = true;
    } else {
      h$ ^= baseProductShippingFee.hashCode();
$jacocoInit()[72] = true;
    }
    h$ *= 1000003;
$jacocoInit()[73] = true;
    if (currencyCode == null) {
$jacocoInit()[74] = true;
    } else {
      h$ ^= currencyCode.hashCode();
$jacocoInit()[75] = true;
    }
    h$ *= 1000003;
$jacocoInit()[76] = true;
    if (transactionAffiliation == null) {
$jacocoInit()[77] = true;
    } else {
      h$ ^= transactionAffiliation.hashCode();
$jacocoInit()[78] = true;
    }
    h$ *= 1000003;
$jacocoInit()[79] = true;
    if (products == null) {
$jacocoInit()[80] = true;
    } else {
      h$ ^= products.hashCode();
$jacocoInit()[81] = true;
    }
    h$ *= 1000003;
$jacocoInit()[82] = true;
    if (customDimensionsMap == null) {
$jacocoInit()[83] = true;
    } else {
      h$ ^= customDimensionsMap.hashCode();
$jacocoInit()[84] = true;
    }
    h$ *= 1000003;
    if (isTestEvent) {
$jacocoInit()[85] = true;
      // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so this matches
      // hashing the boxed flag.
      h$ ^= 1231;
    } else {
$jacocoInit()[86] = true;
      h$ ^= 1237;
    }
    h$ *= 1000003;
$jacocoInit()[87] = true;
    // No null branch here, because queryMap is always set by autoBuild.
    h$ ^= queryMap.hashCode();
$jacocoInit()[88] = true;
    return h$;
  }

  /**
   * Mutable holder that validates nothing until autoBuild. isTestEvent is boxed here so an unset
   * value can be told apart from false.
   */
  static final class Builder extends GoogleAnalyticsQuery.Builder {
    private static transient boolean[] $jacocoData;
    private String transactionID;
    private Double transactionRevenue;
    private Double baseProductTax;
    private Double baseProductShippingFee;
    private String currencyCode;
    private String transactionAffiliation;
    private List<Product> products;
    private Map<Integer, String> customDimensionsMap;
    private Boolean isTestEvent;
    private Map<String, String> queryMap;

    Builder() {
      super();
$jacocoInit()[0] = true;
    }
    /**
     * Seeds a builder from an existing query so a few properties can be changed. It shares the
     * source's list and map objects rather than copying them. A source made by autoBuild always
     * has isTestEvent and queryMap, so the copy can be rebuilt at once.
     */
    Builder(GoogleAnalyticsQuery source) {
      super();
$jacocoInit()[1] = true;
      this.transactionID = source.transactionID();
$jacocoInit()[2] = true;
      this.transactionRevenue = source.transactionRevenue();
$jacocoInit()[3] = true;
      this.baseProductTax = source.baseProductTax();
$jacocoInit()[4] = true;
      this.baseProductShippingFee = source.baseProductShippingFee();
$jacocoInit()[5] = true;
      this.currencyCode = source.currencyCode();
$jacocoInit()[6] = true;
      this.transactionAffiliation = source.transactionAffiliation();
$jacocoInit()[7] = true;
      this.products = source.products();
$jacocoInit()[8] = true;
      this.customDimensionsMap = source.customDimensionsMap();
$jacocoInit()[9] = true;
      // Autoboxes the primitive, which marks isTestEvent as set.
      this.isTestEvent = source.isTestEvent();
$jacocoInit()[10] = true;
      this.queryMap = source.queryMap();
$jacocoInit()[11] = true;
    }
    /**
     * Setters store the value without checks and return this so calls chain; setting a property
     * twice keeps the last value.
     */
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionID(String transactionID) {
      this.transactionID = transactionID;
$jacocoInit()[12] = true;
      return this;
    }
    /**
     * Getters return null for unset properties, except isTestEvent, which throws instead.
     */
    @Override
    public String transactionID() {
$jacocoInit()[13] = true;
      return transactionID;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionRevenue(Double transactionRevenue) {
      this.transactionRevenue = transactionRevenue;
$jacocoInit()[14] = true;
      return this;
    }
    @Override
    public Double transactionRevenue() {
$jacocoInit()[15] = true;
      return transactionRevenue;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setBaseProductTax(Double baseProductTax) {
      this.baseProductTax = baseProductTax;
$jacocoInit()[16] = true;
      return this;
    }
    @Override
    public Double baseProductTax() {
$jacocoInit()[17] = true;
      return baseProductTax;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setBaseProductShippingFee(Double baseProductShippingFee) {
      this.baseProductShippingFee = baseProductShippingFee;
$jacocoInit()[18] = true;
      return this;
    }
    @Override
    public Double baseProductShippingFee() {
$jacocoInit()[19] = true;
      return baseProductShippingFee;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setCurrencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
$jacocoInit()[20] = true;
      return this;
    }
    @Override
    public String currencyCode() {
$jacocoInit()[21] = true;
      return currencyCode;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setTransactionAffiliation(String transactionAffiliation) {
      this.transactionAffiliation = transactionAffiliation;
$jacocoInit()[22] = true;
      return this;
    }
    @Override
    public String transactionAffiliation() {
$jacocoInit()[23] = true;
      return transactionAffiliation;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setProducts(List<Product> products) {
      this.products = products;
$jacocoInit()[24] = true;
      return this;
    }
    @Override
    public List<Product> products() {
$jacocoInit()[25] = true;
      return products;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setCustomDimensionsMap(Map<Integer, String> customDimensionsMap) {
      this.customDimensionsMap = customDimensionsMap;
$jacocoInit()[26] = true;
      return this;
    }
    @Override
    public Map<Integer, String> customDimensionsMap() {
$jacocoInit()[27] = true;
      return customDimensionsMap;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setIsTestEvent(boolean isTestEvent) {
      // Autoboxing makes the field non-null, which is exactly what autoBuild and the isTestEvent
      // getter test for.
      this.isTestEvent = isTestEvent;
$jacocoInit()[28] = true;
      return this;
    }
    @Override
    public boolean isTestEvent() {
      // An unset flag throws IllegalStateException instead of defaulting to false, so
      // setIsTestEvent must run before this getter.
      if (isTestEvent == null) {
$jacocoInit()[29] = true;
        IllegalStateException e = new IllegalStateException("Property \"isTestEvent\" has not been set");
$jacocoInit()[30] = true;
        throw e;
      }
      boolean booleanValue = isTestEvent;
$jacocoInit()[31] = true;
      return booleanValue;
    }
    @Override
    public GoogleAnalyticsQuery.Builder setQueryMap(Map<String, String> queryMap) {
      this.queryMap = queryMap;
$jacocoInit()[32] = true;
      return this;
    }
    /**
     * Checks only the two required properties, appending each unset one's name with a leading
     * space so a single exception reports both. For example, neither set gives "Missing required
     * properties: isTestEvent queryMap". All other properties may stay null.
     */
    @Override
    public GoogleAnalyticsQuery autoBuild() {
      String missing = "";
      if (isTestEvent != null) {
$jacocoInit()[33] = true;
      } else {
$jacocoInit()[34] = true;
        missing += " isTestEvent";
$jacocoInit()[35] = true;
      }
      if (queryMap != null) {
$jacocoInit()[36] = true;
      } else {
$jacocoInit()[37] = true;
        missing += " queryMap";
$jacocoInit()[38] = true;
      }
      // Any appended name means at least one required property is unset, so nothing is built.
      if (!missing.isEmpty()) {
$jacocoInit()[39] = true;
        IllegalStateException e = new IllegalStateException("Missing required properties:" + missing);
$jacocoInit()[40] = true;
        throw e;
      }
$jacocoInit()[41] = true;
      // Passes the builder's references straight through, so the result shares list and map
      // objects with this builder. Later setter calls reassign the builder's fields and leave the
      // built object unchanged, which lets the builder be reused.
      GoogleAnalyticsQuery result = new AutoValue_GoogleAnalyticsQuery(
          this.transactionID,
          this.transactionRevenue,
          this.baseProductTax,
          this.baseProductShippingFee,
          this.currencyCode,
          this.transactionAffiliation,
          this.products,
          this.customDimensionsMap,
          this.isTestEvent,
          this.queryMap);
$jacocoInit()[42] = true;
      return result;
    }

    /**
     * Same lazy probe lookup as the outer class, but under the Builder's own class name with 43
     * flags, indices 0 to 42.
     */
    private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
        probes = Offline.getProbes(-2175587840063013326L, "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery$Builder", 43);
        $jacocoData = probes;
      }
      return probes;
    }
  }

  /**
   * Fetches this class's 90 coverage flags from the JaCoCo offline runtime on first use and caches
   * them in $jacocoData; later calls return the cached array.
   */
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(-3808909098369881816L, "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery", 90);
      $jacocoData = probes;
    }
    return probes;
  }
}
