// Stand-in for IronSource's com.ironsource.mediationsdk.sdk.InterstitialListener, under the names
// the app implements; d() is the ad closing.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void l();

    void d();

    void e();

    void a(IronSourceError error);

    void i();

    void h();

    void b(IronSourceError error);
}
