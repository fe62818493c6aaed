package com.MiriRa.neonwallpaper.butterflywallpaper;

/**
 * Plain pair of an enterprise value and a long, with no logic of its own.
 */
public class neville {
    public enterprise translates;
    public long azzam;
}
