package com.MiriRa.neonwallpaper.butterflywallpaper;

/**
 * The database node: an AppConfig under "translates" and its version under "azzam".
 */
public class ConfigNode {
    public AppConfig translates;
    public long azzam;
}
