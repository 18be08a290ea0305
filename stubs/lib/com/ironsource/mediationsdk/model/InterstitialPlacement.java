// Stand-in for IronSource's com.ironsource.mediationsdk.model.InterstitialPlacement: b is its name.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    public final String b;

    public InterstitialPlacement(String name) {
        this.b = name;
    }
}
