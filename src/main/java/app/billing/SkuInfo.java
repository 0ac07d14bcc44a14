/*
 * Holds a flat copy of one Google Play Billing SkuDetails, covering the product id and type,
 * display strings, price amounts in micros and the trial, introductory and subscription terms. The
 * SkuDetails constructor fills every field except skuDescriptionJson, which only its setter sets.
 * The empty constructor leaves everything null or zero for filling through setters. Getters and
 * setters read and write the fields directly with no checks.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

public class SkuInfo {
    /**
     * The price strings are formatted for display, while the matching Micros fields carry the same
     * amounts as numbers.
     */
    private String originalPrice,freeTrialPeriod,offerIdToken,
    introductoryPricePeriod,introductoryPrice,subscriptionPeriod;
    /**
     * Amounts are in micro-units, one million per unit of currency, so 1990000 stands for 1.99 in
     * priceCurrencyCode.
     */
    private long originalPriceAmountMicros,introductoryPriceAmountMicros;
    /**
     * Number of billing periods the introductory price applies to, e.g. 2 means the first two
     * periods.
     */
    private int introductoryPriceCycles;
    private String type, priceCurrencyCode, price, title, productId, skuDescriptionJson, description, iconUrl;
    private long priceAmountMicros;

    public SkuInfo() {
    }

    public SkuInfo(SkuDetails skuDetails) {
        // productId takes the SKU string, so it is the key used to match this record to a product.
        productId = skuDetails.getSku();
        type = skuDetails.getType();
        price = skuDetails.getPrice();
        this.price = skuDetails.getPrice();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        title = skuDetails.getTitle();
        description = skuDetails.getDescription();
        // The free trial, introductory and subscription periods are ISO 8601 duration strings, for
        // example P1M for one month.
        freeTrialPeriod = skuDetails.getFreeTrialPeriod();
        introductoryPriceAmountMicros = skuDetails.getIntroductoryPriceAmountMicros();
        introductoryPrice = skuDetails.getIntroductoryPrice();
        introductoryPricePeriod = skuDetails.getIntroductoryPricePeriod();
        introductoryPriceCycles = skuDetails.getIntroductoryPriceCycles();
        iconUrl = skuDetails.getIconUrl();


            originalPrice = skuDetails.getOriginalPrice();
            subscriptionPeriod = skuDetails.getSubscriptionPeriod();
            originalPriceAmountMicros = skuDetails.getOriginalPriceAmountMicros();
            // offerIdToken receives the whole original JSON of the details, not a separate token.
            offerIdToken = skuDetails.getOriginalJson();
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * This is the only way skuDescriptionJson gets a value, since the SkuDetails constructor
     * leaves it null.
     */
    public void setSkuDescriptionJson(String skuDescription) {
        this.skuDescriptionJson = skuDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getOfferIdToken() {
        return offerIdToken;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public long getOriginalPriceAmountMicros() {
        // Holds the price before any introductory discount, in micros like the other amounts.
        return originalPriceAmountMicros;
    }

    public String getType() {
        return type;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * Divide by 1,000,000 for the numeric price, e.g. 4990000 gives 4.99.
     */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getSkuDescriptionJson() {
        return skuDescriptionJson;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setOfferIdToken(String offerIdToken) {
        this.offerIdToken = offerIdToken;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }
}
