/*
 * Holds a flat copy of one Google Play Billing Purchase plus a payload supplied by the caller,
 * read back through getters and changed through setters. The Purchase constructor fills every
 * field in one pass. The empty constructor leaves them at null, zero or false so they can be set
 * one by one.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

public class PurchaseRecord {
    private String originalJson , orderId , sku, developerPayload,signature,packageName;
    private String purchaseToken;
    private long purchaseTime;
    private int quantity;
    private String productType;

    /**
     * These stay null when the purchase's account identifiers cannot be read.
     */
    private String obfuscatedAccountId,obfuscatedProfileId;

    private boolean autoRenewing,acknowledged;

    public PurchaseRecord() {
    }

    public PurchaseRecord(Purchase purchase,String developerPayload) {
        purchaseToken = purchase.getPurchaseToken();
        orderId = purchase.getOrderId();
        // Only the first product id is kept, so a purchase covering several products records just
        // one, and an empty list throws.
        sku = purchase.getSkus().get(0);
        // Comes from the argument, not from the Purchase, whose own payload is read into
        // productType below.
        this.developerPayload = developerPayload;
        // Milliseconds since the epoch, as the Billing library reports purchase time.
        purchaseTime = purchase.getPurchaseTime();
        signature = purchase.getSignature();
        quantity = purchase.getQuantity();
        packageName = purchase.getPackageName();
        autoRenewing = purchase.isAutoRenewing();
        acknowledged = purchase.isAcknowledged();
        originalJson = purchase.getOriginalJson();
        // productType is filled with the Purchase's own developer payload string, so
        // getProductType returns that value.
        productType = purchase.getDeveloperPayload();
        // Reading the identifiers is wrapped so that a failure there is printed and leaves both
        // ids null, while every field set above is kept.
        try {
            obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Setters only change this object; nothing is sent back to the billing service.
     */
    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductType() {
        return productType;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setObfuscatedAccountId(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public void setObfuscatedProfileId(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
