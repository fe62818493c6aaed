package com.MiriRa.neonwallpaper.butterflywallpaper;

/**
 * Filled by Gson from the JSON stored under "automobile"; field names are the JSON keys.
 */
public class AppConfig {

    public String curricula;
    public String photoshop;
    public String skating11;
    public String skating12;
    public String skating21;
    public String skating22;
    public String adverse;
    public String luxurious;
    /**
     * Gson leaves absent numeric fields at 0 and absent string fields null, which is why callers
     * default skating31, skating32 and skating41 to "".
     */
    public long misty;
    public long troll;
    public long grove;
    public long frustrated;
    public String skating31;
    public String skating42;
    public String skating41;
    public String skating32;
    public long using;


}
