// Stand-in for the Audience Network ad SDK; it never fills an ad.
package com.facebook.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() { return code; }

    public String getErrorMessage() { return message; }

    @Override
    public String toString() { return "AdError(" + code + ", " + message + ")"; }
}
