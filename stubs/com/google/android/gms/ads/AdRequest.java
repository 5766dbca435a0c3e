/*
 * Stand-in for the ad SDK's request (com.google.android.gms.ads.AdRequest); no ad service takes
 * it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder setRequestAgent(String requestAgent) {
            // Drops the agent string, while the SDK's builder keeps it on the request it builds.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
