/*
 * Fixes the dashboard's hooks: the key "none", which LicenseChecker accepts, top-level status, and
 * ads turned on.
 */
package com.mivorio.dev672710.app714758;

/**
 * The launcher: the app's home dashboard, at the top level, with ads.
 */
public class MainActivity extends DashboardActivity {
    /**
     * One checker shared by every instance; it holds no state.
     */
    private static MivorioActivity.LicenseChecker licenseChecker = new MivorioActivity.LicenseChecker();

    @Override
    protected final boolean checkLicense() {
        return licenseChecker.check(this, "none");
    }

    @Override
    protected final boolean isTopLevel() {
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }
}
