// Stand-in for Audience Network's com.facebook.ads.Ad: an ad object handed to listeners.
package com.facebook.ads;

public interface Ad {
}
