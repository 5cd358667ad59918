/*
 * Stand-in for Google Mobile Ads (an ad service, not served here): a plain stand-in with only the
 * members this app calls.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    public static final class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
