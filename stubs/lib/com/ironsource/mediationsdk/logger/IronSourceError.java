// Stand-in for IronSource's com.ironsource.mediationsdk.logger.IronSourceError: an SDK error.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    /**
     * Public here; ironSource offers getErrorCode() instead.
     */
    public final int errorCode;
    public final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
