/*
 * Assembles a flat string-to-string parameter map for a purchase hit, using the short keys of the
 * Google Analytics Measurement Protocol. Callers fill the builder with a transaction ID, the test
 * flag and optional totals, products, custom dimensions, currency and affiliation. build() merges
 * these with fixed SDK values, a per-install client ID kept in SharedPreferences, and the host
 * app's label and package name. It then stores the result as queryMap before calling the
 * AutoValue-generated autoBuild(). Numbers go into the map through their toString() form.
 */
package com.dranotix.voltron.datamodel.query;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dranotix.voltron.Voltron;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@AutoValue
public abstract class GoogleAnalyticsQuery {

    /**
     * Test events send DEV_PROPERTY_VALUE under the tid key and all other events send
     * PRODUCTION_PROPERTY_VALUE, as chosen in build().
     */
    static final String DEV_PROPERTY_VALUE = "UA-XXXXXXXX-DEV";
    static final String PRODUCTION_PROPERTY_VALUE = "UA-XXXXXXXX-PROD";

    static final String PROTOCAL_VERSION_KEY = "v";
    static final String HIT_TYPE_KEY = "t";
    static final String HIT_TYPE_VALUE = "screenview";
    static final String PROTOCOL_VERSION_VALUE = "1";
    static final String CLIENT_ID_KEY = "cid";
    static final String CAMPAIGN_MEDIUM_KEY = "cm";
    static final String CAMPAIGN_MEDIUM_VALUE = "client";
    static final String DATA_SOURCE_KEY = "ds";
    static final String DATA_SOURCE_VALUE = "Purchase_SDK";
    static final String CAMPAIGN_SOURCE_KEY = "cs";
    static final String CAMPAIGN_SOURCE_VALUE =  "Purchase_SDK";
    static final String APPLICATION_NAME_KEY = "an";
    static final String APPLICATION_NAME_VALUE =  "Purchase SDK";
    static final String CAMPAIGN_NAME_KEY = "cn";
    static final String SCREEN_NAME_KEY = "cd";
    static final String SCREEN_NAME_VALUE = "Purchase";
    static final String TRANSACTION_ID_KEY = "ti";
    static final String TRANSACTION_AFFILIATION_KEY = "ta";
    static final String CUSTOM_DIMENSION_PREFIX = "cd";
    static final String PRODUCT_UNIT_PRICE_KEY = "pr";
    static final String PROPERTY_KEY = "tid";
    static final String PRODUCT_ACTION_KEY = "pa";
    static final String PRODUCT_ACTION_VALUE = "purchase";
    static final String CURRENCY_KEY = "cu";
    static final String GTV_KEY = "tr";
    static final String BASE_PRODUCT_TAX_KEY = "tt";
    static final String BASE_PRODUCT_SHIPPING_FEE_KEY = "ts";

    //PRODUCTS
    static final String PRODUCT_PREFIX = "pr";
    /**
     * These suffixes follow PRODUCT_PREFIX and a 1-based product index, so "pr" + "2" + "nm" gives
     * "pr2nm" for the second product's name.
     */
    static final String PRODUCT_NAME_KEY = "nm";
    static final String PRODUCT_BRAND_KEY = "br";
    final static String PRODUCT_BRAND_VALUE = "Purchase_SDK";
    static final String PRODUCT_SKU_KEY = "id";
    static final String PRODUCT_CATEGORY_KEY = "ca";
    static final String PRODUCT_VARIANT_KEY = "va";
    static final String PRODUCT_QUANTITY_KEY = "qt";
    static final String PRODUCT_FEES_KEY = "cm1";

    //-- Unique user id
    private static final String GOOGLE_ANALYTICS_CLIENT_ID = "GoogleAnalytics-UUID";
    /**
     * PREF_NAME names the private SharedPreferences file that holds the client ID under
     * GOOGLE_ANALYTICS_CLIENT_ID.
     */
    private static final String PREF_NAME = "GoogleAnalytics";

    /**
     * Gives each install a stable client ID. The first call finds no stored value, generates a
     * random UUID and saves it, and later calls read the same string back. As a result, every
     * query from one install carries the same cid.
     */
    private static String getClientID() {

        SharedPreferences prefs = Voltron.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(GOOGLE_ANALYTICS_CLIENT_ID, null);

        if(uuid == null){
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(GOOGLE_ANALYTICS_CLIENT_ID, uuid);
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so a call made right after this one already finds the stored UUID.
            ed.apply();
        }

        return uuid;
    }

    /**
     * Describes one purchased line item. build() turns each Product into keys prefixed by its
     * 1-based position in the products list.
     */
    @AutoValue
    public abstract static class Product {

        public static Product.Builder builder() {
            return new AutoValue_GoogleAnalyticsQuery_Product.Builder();
        }

        /**
         * ticketType is sent as the product variant (va) and majorCategory as the category (ca).
         */
        abstract String ticketType();

        abstract String majorCategory();

        /**
         * unitPrice is sent under the pr suffix, quantity under qt and fees under cm1, each as its
         * toString() text.
         */
        abstract Double unitPrice();

        abstract Integer quantity();

        abstract Double fees();

        abstract String productName();

        abstract String productID();

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setTicketType(String ticketType);

            public abstract Builder setMajorCategory(String majorCategory);

            public abstract Builder setUnitPrice(Double unitPrice);

            public abstract Builder setQuantity(Integer quantity);

            public abstract Builder setFees(Double fees);

            public abstract Builder setProductName(String productName);

            public abstract Builder setProductID(String productID);

            public abstract Product build();
        }
    }

    public static Builder builder() {
        return new AutoValue_GoogleAnalyticsQuery.Builder();
    }

    /**
     * Only Builder.build() fills queryMap, because setQueryMap is package-private, so callers
     * outside this package cannot supply their own map.
     */
    public abstract Map<String, String> queryMap();

    abstract boolean isTestEvent();

    abstract String transactionID();
    @Nullable abstract Double baseProductTax();
    @Nullable abstract Double baseProductShippingFee();
    @Nullable abstract Double transactionRevenue();
    @Nullable abstract List<Product> products();
    @Nullable abstract Map<Integer, String> customDimensionsMap();
    @Nullable abstract String currencyCode();
    @Nullable abstract String transactionAffiliation();

    @AutoValue.Builder
    public abstract static class Builder {

        abstract Builder setQueryMap(Map<String, String> queryMap);

        public abstract Builder setTransactionID(String transactionID);

        public abstract Builder setBaseProductTax(Double baseProductTax);

        public abstract Builder setBaseProductShippingFee(Double baseProductShippingFee);

        public abstract Builder setTransactionRevenue(Double transactionRevenue);

        public abstract Builder setProducts(List<Product> products);

        public abstract Builder setCustomDimensionsMap(Map<Integer, String> customDimensionsMap);

        public abstract Builder setIsTestEvent(boolean isTestEvent);

        public abstract Builder setCurrencyCode(String currencyCode);

        public abstract Builder setTransactionAffiliation(String transactionAffiliation);

        /**
         * These builder getters let build() read the values set so far, before autoBuild() freezes
         * them.
         */
        abstract String transactionAffiliation();

        abstract Double baseProductTax();

        abstract Double baseProductShippingFee();

        abstract Double transactionRevenue();

        abstract List<Product> products();

        abstract String transactionID();

        abstract Map<Integer, String> customDimensionsMap();

        abstract String currencyCode();

        abstract boolean isTestEvent();

        abstract GoogleAnalyticsQuery autoBuild();

        /**
         * Puts the fixed protocol and SDK values first, then the client ID, the app-derived names,
         * tid, the transaction totals, the products, the custom dimensions, and finally currency
         * and affiliation. Because HashMap keeps the last put for a key, any value written later
         * replaces an earlier default for the same key.
         */
        public GoogleAnalyticsQuery build() {

            Map<String, String> params = new HashMap<>();
            params.put(PROTOCAL_VERSION_KEY, PROTOCOL_VERSION_VALUE);
            params.put(PRODUCT_ACTION_KEY, PRODUCT_ACTION_VALUE);
            params.put(HIT_TYPE_KEY, HIT_TYPE_VALUE);
            params.put(DATA_SOURCE_KEY, DATA_SOURCE_VALUE);
            params.put(CAMPAIGN_SOURCE_KEY, CAMPAIGN_SOURCE_VALUE);
            params.put(SCREEN_NAME_KEY, SCREEN_NAME_VALUE);
            params.put(APPLICATION_NAME_KEY, APPLICATION_NAME_VALUE);
            params.put(CAMPAIGN_MEDIUM_KEY, CAMPAIGN_MEDIUM_VALUE);

            String userId = getClientID();
            params.put(CLIENT_ID_KEY, userId);

            Context context = Voltron.getAppContext();
            PackageManager pm = context.getPackageManager();
            // Falls back to "Unknown" when the label is null. The campaign name and default
            // affiliation are label + "_" + package, so an app labelled Shop in package
            // com.example.shop gives "Shop_com.example.shop".
            String applicationName = "Unknown";

            if(pm.getApplicationLabel(context.getApplicationInfo()) == null){
                applicationName = "Unknown";
            }else{
                applicationName = pm.getApplicationLabel(context.getApplicationInfo()).toString();
            }

            params.put(CAMPAIGN_NAME_KEY, applicationName+ "_" + context.getPackageName());
            // This is only the default affiliation. It is overwritten further down when the caller
            // has set transactionAffiliation.
            params.put(TRANSACTION_AFFILIATION_KEY, applicationName + "_" + context.getPackageName());

            //Google Tracking ID.
            if(isTestEvent()) {
                params.put(PROPERTY_KEY, DEV_PROPERTY_VALUE);
            }else {
                params.put(PROPERTY_KEY, PRODUCTION_PROPERTY_VALUE);
            }

            // TRANSACTION
            params.put(TRANSACTION_ID_KEY, transactionID());

            // Each optional total is added only when set, so a revenue of 12.5 is sent as tr =
            // "12.5", and a missing tax leaves tt out entirely.
            if(transactionRevenue() != null) {
                params.put(GTV_KEY, transactionRevenue().toString());
            }

            if (baseProductTax() != null) {
                params.put(BASE_PRODUCT_TAX_KEY, baseProductTax().toString());
            }

            if (baseProductShippingFee() != null) {
                params.put(BASE_PRODUCT_SHIPPING_FEE_KEY, baseProductShippingFee().toString());
            }

            if(products() != null) {
                if (products().size() > 0) {

                    // i runs from 1 so that keys are 1-based while list access uses i - 1. With
                    // two products, the first writes pr1nm, pr1id and pr1br, and the second writes
                    // pr2nm, pr2id and pr2br.
                    for (int i = 1; i <= products().size(); i++) {

                        Product product = products().get(i - 1);

                        String nameKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_NAME_KEY;
                        String nameValue = product.productName();
                        params.put(nameKey, nameValue);

                        String skuKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_SKU_KEY;
                        String skuValue = product.productID();
                        params.put(skuKey, skuValue);

                        String productBrandKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_BRAND_KEY;
                        params.put(productBrandKey, PRODUCT_BRAND_VALUE);

                        if(product.unitPrice() != null) {
                            // The key repeats "pr" as both prefix and suffix, so the first
                            // product's unit price goes under "pr1pr".
                            String productUnitPriceKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_UNIT_PRICE_KEY;
                            String productUnitPriceValue = product.unitPrice().toString();
                            params.put(productUnitPriceKey, productUnitPriceValue);
                        }

                        if(product.quantity() != null) {
                            String productQuantityKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_QUANTITY_KEY;
                            String productQuantityValue = product.quantity().toString();
                            params.put(productQuantityKey, productQuantityValue);
                        }

                        if( product.fees() != null) {
                            // Fees use a product-scoped custom metric, so the first product's fees
                            // go under "pr1cm1".
                            String productFeesKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_FEES_KEY;
                            String productFeesValue = product.fees().toString();
                            params.put(productFeesKey, productFeesValue);
                        }

                        if(product.majorCategory() != null) {
                            String productCategoryKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_CATEGORY_KEY;
                            String productCategoryValue = product.majorCategory();
                            params.put(productCategoryKey, productCategoryValue);
                        }

                        if(product.ticketType() != null) {
                            String productVariantKey = PRODUCT_PREFIX + String.valueOf(i) + PRODUCT_VARIANT_KEY;
                            String ProductVariantValue = product.ticketType();
                            params.put(productVariantKey, ProductVariantValue);
                        }
                    }
                }
            }

            // Entries with null values are skipped. Each dimension key is "cd" followed by the map
            // key, so key 3 with value "gold" becomes cd3 = "gold".
            if(customDimensionsMap() != null) {
                for (Map.Entry<Integer, String> entry : customDimensionsMap().entrySet()) {

                    //Only add the entry if the value is not null.
                    if(entry.getValue() != null) {
                        String dimensionKey = SCREEN_NAME_KEY + String.valueOf(entry.getKey());
                        String dimensionValue = entry.getValue();
                        params.put(dimensionKey, dimensionValue);
                    }
                }
            }

            if(currencyCode() != null) {
                params.put(CURRENCY_KEY, currencyCode());
            }

            // Replaces the app-derived affiliation written earlier, because the same ta key is put
            // again.
            if(transactionAffiliation() != null) {
                params.put(TRANSACTION_AFFILIATION_KEY, transactionAffiliation());
            }

            // queryMap is a required property, so it must be set before autoBuild(). autoBuild()
            // also checks that transactionID and isTestEvent were set by the caller.
            setQueryMap(params);
            GoogleAnalyticsQuery googleAnalyticsQuery = autoBuild();

            return googleAnalyticsQuery;
        }
    }
}
