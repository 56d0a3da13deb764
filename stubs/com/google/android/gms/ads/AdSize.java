package com.google.android.gms.ads;

/** Stand-in for the AdMob ad size (width and height in dp); nothing reads it. */
public class AdSize {
    public AdSize(int width, int height) {
    }
}
