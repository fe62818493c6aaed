package com.MiriRa.neonwallpaper.butterflywallpaper;

/**
 * Parses one comma-separated config line. Spaces are stripped from every field, including inside
 * values.
 */
public class jonathan {
    String take;
    String lakshman;
    long infusion, sutton, smes, turner, speak, banana;
    public jonathan(String splitLine) {
        String[] parts = splitLine.split(",");
        // Needs at least 8 fields, and fields 0 to 5 must parse as long; any other line takes the
        // zeroed fallback below.
        if(parts.length > 7 && isNumeric(parts[0].replace(" ","")) && isNumeric(parts[1].replace(" ","")) && isNumeric(parts[2].replace(" ",""))&& isNumeric(parts[3].replace(" ","")) && isNumeric(parts[4].replace(" ","")) && isNumeric(parts[5].replace(" ",""))) {
            infusion = Long.parseLong(parts[0].replace(" ",""));
            sutton = Long.parseLong(parts[1].replace(" ",""));
            smes = Long.parseLong(parts[2].replace(" ",""));
            turner = Long.parseLong(parts[3].replace(" ",""));
            speak = Long.parseLong(parts[4].replace(" ",""));
            // speak is clamped to at least 1, so 0 or -4 becomes 1. The fallback branch below
            // still leaves it at 0.
            if(speak < 1)
                speak = 1;
            banana = Long.parseLong(parts[5].replace(" ",""));
            take = parts[6].replace(" ","").toLowerCase();
            lakshman = parts[7].replace(" ","");
        }
        else {
            infusion = 0;
            sutton = 0;
            smes = 0;
            turner = 0;
            speak = 0;
            banana = 0;
            take = "";
            lakshman = "";
        }
    }
    /**
     * True only for what Long.parseLong accepts: an optional sign and digits within long range.
     * "42" and "-7" pass; "", "1.5" and "99999999999999999999" fail.
     */
    public boolean isNumeric(String strNum) {
        try {
            long d = Long.parseLong(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}
