package app.imageutil;

class AdShowCallback extends t3.k_2 {
    final AdLoadCallback adLoadCallback;

    AdShowCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * Requests a new ad without clearing the current one.
     */
    @Override // t3.k_2
    public void a() {
        super.a();
        this.adLoadCallback.adManager.loadAd(this.adLoadCallback.context);
    }

    /**
     * Clears the stored ad, then requests a replacement.
     */
    @Override // t3.k_2
    public void b() {
        super.b();
        this.adLoadCallback.adManager.interstitialAd = null;
        this.adLoadCallback.adManager.loadAd(this.adLoadCallback.context);
    }

    /**
     * Clears the stored ad without requesting another.
     */
    @Override // t3.k_2
    public void c(t3.a_2 error) {
        super.c(error);
        this.adLoadCallback.adManager.interstitialAd = null;
    }

    @Override // t3.k_2
    public void d() {
        super.d();
    }

    @Override // t3.k_2
    public void e() {
        super.e();
    }
}
