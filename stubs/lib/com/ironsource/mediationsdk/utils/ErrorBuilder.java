// Stand-in for IronSource's com.ironsource.mediationsdk.utils.ErrorBuilder, under the name the app
// calls.
package com.ironsource.mediationsdk.utils;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class ErrorBuilder {
    // An error of the ad unit, with 510, the code the app gives failed shows.
    public static IronSourceError b(String message, String adUnit) {
        return new IronSourceError(510, adUnit + ": " + message);
    }
}
