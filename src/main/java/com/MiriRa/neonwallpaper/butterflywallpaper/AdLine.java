package com.MiriRa.neonwallpaper.butterflywallpaper;

/**
 * Parses one comma-separated config line. Spaces are stripped from every field, including inside
 * values.
 */
public class AdLine {
    String adType;
    String adId;
    long maxShows, quote, maxClicks, startAfter, showNth, maxRequests;
    public AdLine(String splitLine) {
        String[] parts = splitLine.split(",");
        // Needs at least 8 fields, and fields 0 to 5 must parse as long; any other line takes the
        // zeroed fallback below.
        if(parts.length > 7 && isNumeric(parts[0].replace(" ","")) && isNumeric(parts[1].replace(" ","")) && isNumeric(parts[2].replace(" ",""))&& isNumeric(parts[3].replace(" ","")) && isNumeric(parts[4].replace(" ","")) && isNumeric(parts[5].replace(" ",""))) {
            maxShows = Long.parseLong(parts[0].replace(" ",""));
            quote = Long.parseLong(parts[1].replace(" ",""));
            maxClicks = Long.parseLong(parts[2].replace(" ",""));
            startAfter = Long.parseLong(parts[3].replace(" ",""));
            showNth = Long.parseLong(parts[4].replace(" ",""));
            // showNth is clamped to at least 1, so 0 or -4 becomes 1. The fallback branch below
            // still leaves it at 0.
            if(showNth < 1)
                showNth = 1;
            maxRequests = Long.parseLong(parts[5].replace(" ",""));
            adType = parts[6].replace(" ","").toLowerCase();
            adId = parts[7].replace(" ","");
        }
        else {
            maxShows = 0;
            quote = 0;
            maxClicks = 0;
            startAfter = 0;
            showNth = 0;
            maxRequests = 0;
            adType = "";
            adId = "";
        }
    }
    /**
     * True only for what Long.parseLong accepts: an optional sign and digits within long range.
     * "42" and "-7" pass; "", "1.5" and "99999999999999999999" fail.
     */
    public boolean isNumeric(String strNum) {
        try {
            Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
