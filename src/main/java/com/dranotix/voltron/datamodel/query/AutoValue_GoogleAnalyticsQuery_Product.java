/*
 * Holds an immutable product record with seven required values, plus a builder that checks them
 * before creating one. Callers set values on Builder, or copy them from an existing product, then
 * call build, the only caller of the private constructor, so every instance has non-null fields.
 * equals, hashCode and toString all read the same seven fields, so equal products also have equal
 * hashes. Each method also marks entries in a boolean array from the JaCoCo offline runtime; these
 * writes never feed into any return value.
 */
package com.dranotix.voltron.datamodel.query;

import org.jacoco.agent.rt.internal_b6258fc.Offline;

final class AutoValue_GoogleAnalyticsQuery_Product extends GoogleAnalyticsQuery.Product {

  /**
   * Coverage flags for this class, filled lazily by $jacocoInit and shared by all instances.
   */
  private static transient boolean[] $jacocoData;
  /**
   * Every field is non-null because build rejects nulls before calling the constructor; equals and
   * hashCode call methods on these fields directly and rely on that.
   */
  private final String productName;
  private final String productID;
  private final Double unitPrice;
  private final Integer quantity;
  private final String majorCategory;
  private final String ticketType;
  private final Double fees;

  /**
   * Private, so instances come only from Builder.build, which has already checked every argument
   * for null.
   */
  private AutoValue_GoogleAnalyticsQuery_Product(
      String productName,
      String productID,
      Double unitPrice,
      Integer quantity,
      String majorCategory,
      String ticketType,
      Double fees) {
    this.productName = productName;
    this.productID = productID;
    this.unitPrice = unitPrice;
    this.quantity = quantity;
    this.majorCategory = majorCategory;
    this.ticketType = ticketType;
    this.fees = fees;
    $jacocoInit()[0] = true;
  }

  @Override
  String productName() {
    $jacocoInit()[1] = true;
    return productName;
  }

  @Override
  String productID() {
    $jacocoInit()[2] = true;
    return productID;
  }

  @Override
  Double unitPrice() {
    $jacocoInit()[3] = true;
    return unitPrice;
  }

  @Override
  Integer quantity() {
    $jacocoInit()[4] = true;
    return quantity;
  }

  @Override
  String majorCategory() {
    $jacocoInit()[5] = true;
    return majorCategory;
  }

  @Override
  String ticketType() {
    $jacocoInit()[6] = true;
    return ticketType;
  }

  @Override
  Double fees() {
    $jacocoInit()[7] = true;
    return fees;
  }

  @Override
  public String toString() {
    $jacocoInit()[8] = true;
    // Produces text like "Product{productName=Pass, productID=P1, unitPrice=10.0, quantity=2,
    // majorCategory=..., ticketType=..., fees=1.5}", with the boxed numbers printed through string
    // concatenation.
    String str = "Product{"
        + "productName=" + productName + ", "
        + "productID=" + productID + ", "
        + "unitPrice=" + unitPrice + ", "
        + "quantity=" + quantity + ", "
        + "majorCategory=" + majorCategory + ", "
        + "ticketType=" + ticketType + ", "
        + "fees=" + fees
        + "}";
    return str;
  }

  @Override
  public boolean equals(Object o) {
    boolean[] $jacocoInit = $jacocoInit();
    boolean result = false;
    // The identity check skips the field comparisons.
    if (o == this) {
      $jacocoInit[9] = true;
      return true;
    }
    // Accepts any Product implementation, not just this class, and reads the other side through
    // its accessors; a null argument fails instanceof and returns false at the end.
    if (o instanceof GoogleAnalyticsQuery.Product) {
      GoogleAnalyticsQuery.Product that = (GoogleAnalyticsQuery.Product) o;
      $jacocoInit[10] = true;
      // Compares fields in declaration order and stops at the first mismatch, leaving result
      // false; because this side's fields are non-null, a null value from the other object gives
      // false rather than an exception.
      if (!this.productName.equals(that.productName())) {
        $jacocoInit[11] = true;
      } else {
        $jacocoInit[12] = true;
        if (!this.productID.equals(that.productID())) {
          $jacocoInit[13] = true;
        } else {
          $jacocoInit[14] = true;
          // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ,
          // unlike ==.
          if (!this.unitPrice.equals(that.unitPrice())) {
            $jacocoInit[15] = true;
          } else {
            $jacocoInit[16] = true;
            if (!this.quantity.equals(that.quantity())) {
              $jacocoInit[17] = true;
            } else {
              $jacocoInit[18] = true;
              if (!this.majorCategory.equals(that.majorCategory())) {
                $jacocoInit[19] = true;
              } else {
                $jacocoInit[20] = true;
                if (!this.ticketType.equals(that.ticketType())) {
                  $jacocoInit[21] = true;
                } else {
                  $jacocoInit[22] = true;
                  if (this.fees.equals(that.fees())) {
                    $jacocoInit[24] = true;
                    result = true;
                    $jacocoInit[26] = true;
                    return result;
                  } else {
                    $jacocoInit[23] = true;
                  }
                }
              }
            }
          }
        }
      }
      // Every mismatch branch falls through to here and returns the initial false.
      $jacocoInit[25] = true;
      $jacocoInit[26] = true;
      return result;
    }
    $jacocoInit[27] = true;
    return false;
  }

  @Override
  public int hashCode() {
    boolean[] $jacocoInit = $jacocoInit();
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with
    // int overflow wrapping silently; after the first field h is 1000003 ^ productName.hashCode().
    // It uses the same seven fields as equals, so equal products hash equally.
    int h = 1;
    h *= 1000003;
    $jacocoInit[28] = true;
    h ^= this.productName.hashCode();
    h *= 1000003;
    $jacocoInit[29] = true;
    h ^= this.productID.hashCode();
    h *= 1000003;
    $jacocoInit[30] = true;
    h ^= this.unitPrice.hashCode();
    h *= 1000003;
    $jacocoInit[31] = true;
    h ^= this.quantity.hashCode();
    h *= 1000003;
    $jacocoInit[32] = true;
    h ^= this.majorCategory.hashCode();
    h *= 1000003;
    $jacocoInit[33] = true;
    h ^= this.ticketType.hashCode();
    h *= 1000003;
    $jacocoInit()[34] = true;
    h ^= this.fees.hashCode();
    $jacocoInit()[35] = true;
    return h;
  }

  /**
   * Fetches the probe array from the JaCoCo runtime on the first call and stores it in
   * $jacocoData; later calls return the stored array.
   */
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(-9031713309040414060L,
          "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery_Product", 37);
      $jacocoData = probes;
    }
    return probes;
  }

  /**
   * Mutable accumulator whose setters accept null and return this for chaining; all validation
   * waits until build.
   */
  static final class Builder extends GoogleAnalyticsQuery.Product.Builder {
    private static transient boolean[] $jacocoData;
    private String productName;
    private String productID;
    private Double unitPrice;
    private Integer quantity;
    private String majorCategory;
    private String ticketType;
    private Double fees;
    Builder() {
      $jacocoInit()[0] = true;
    }
    /**
     * Copies every value out of an existing product through its accessors, so a caller can change
     * a few fields and build a modified copy.
     */
    Builder(GoogleAnalyticsQuery.Product source) {
      boolean[] $jacocoInit = $jacocoInit();
      $jacocoInit[1] = true;
      this.productName = source.productName();
      $jacocoInit[2] = true;
      this.productID = source.productID();
      $jacocoInit[3] = true;
      this.unitPrice = source.unitPrice();
      $jacocoInit[4] = true;
      this.quantity = source.quantity();
      $jacocoInit[5] = true;
      this.majorCategory = source.majorCategory();
      $jacocoInit[6] = true;
      this.ticketType = source.ticketType();
      $jacocoInit[7] = true;
      this.fees = source.fees();
      $jacocoInit()[8] = true;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setProductName(String productName) {
      $jacocoInit()[9] = true;
      this.productName = productName;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setProductID(String productID) {
      $jacocoInit()[10] = true;
      this.productID = productID;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setUnitPrice(Double unitPrice) {
      $jacocoInit()[11] = true;
      this.unitPrice = unitPrice;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setQuantity(Integer quantity) {
      $jacocoInit()[12] = true;
      this.quantity = quantity;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setMajorCategory(String majorCategory) {
      $jacocoInit()[13] = true;
      this.majorCategory = majorCategory;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setTicketType(String ticketType) {
      $jacocoInit()[14] = true;
      this.ticketType = ticketType;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product.Builder setFees(Double fees) {
      $jacocoInit()[15] = true;
      this.fees = fees;
      return this;
    }
    @Override
    public GoogleAnalyticsQuery.Product build() {
      boolean[] $jacocoInit = $jacocoInit();
      // Collects the name of each unset property, each preceded by a space; with productID and
      // fees null the message becomes "Missing required properties: productID fees".
      String missing = "";
      if (this.productName == null) {
        $jacocoInit[17] = true;
        missing += " productName";
        $jacocoInit[18] = true;
      } else {
        $jacocoInit[16] = true;
      }
      if (this.productID == null) {
        $jacocoInit[20] = true;
        missing += " productID";
        $jacocoInit[21] = true;
      } else {
        $jacocoInit[19] = true;
      }
      if (this.unitPrice == null) {
        $jacocoInit[23] = true;
        missing += " unitPrice";
        $jacocoInit[24] = true;
      } else {
        $jacocoInit[22] = true;
      }
      if (this.quantity == null) {
        $jacocoInit[26] = true;
        missing += " quantity";
        $jacocoInit[27] = true;
      } else {
        $jacocoInit[25] = true;
      }
      if (this.majorCategory == null) {
        $jacocoInit[29] = true;
        missing += " majorCategory";
        $jacocoInit[30] = true;
      } else {
        $jacocoInit[28] = true;
      }
      if (this.ticketType == null) {
        $jacocoInit[32] = true;
        missing += " ticketType";
        $jacocoInit[33] = true;
      } else {
        $jacocoInit[31] = true;
      }
      if (this.fees == null) {
        $jacocoInit[35] = true;
        missing += " fees";
        $jacocoInit[36] = true;
      } else {
        $jacocoInit[34] = true;
      }
      // An empty string means all seven properties were set.
      if (!missing.isEmpty()) {
        $jacocoInit[37] = true;
        IllegalStateException e = new IllegalStateException("Missing required properties:" + missing);
        $jacocoInit[38] = true;
        throw e;
      }
      // The builder's state is not reset, so calling build again yields another product equal to
      // this one.
      AutoValue_GoogleAnalyticsQuery_Product product = new AutoValue_GoogleAnalyticsQuery_Product(
          this.productName,
          this.productID,
          this.unitPrice,
          this.quantity,
          this.majorCategory,
          this.ticketType,
          this.fees);
      $jacocoInit()[39] = true;
      return product;
    }

    private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
        probes = Offline.getProbes(5525393881841809822L,
            "com/dranotix/voltron/datamodel/query/AutoValue_GoogleAnalyticsQuery_Product$Builder", 40);
        $jacocoData = probes;
      }
      return probes;
    }
  }

}
