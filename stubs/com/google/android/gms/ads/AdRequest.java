// Stand-in for the ad SDK's request, which is not served: it carries nothing, as no ad network is reachable.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            // Unlike the SDK's builder, this one sets nothing: the request is always empty.
            return new AdRequest();
        }
    }
}
