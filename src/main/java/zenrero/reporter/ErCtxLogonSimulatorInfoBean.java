/*
 * Holds one row of logon-simulator results (components, location, application, and six measurement
 * strings) and renders each measurement as an HTML fragment coloured by thresholds the caller
 * passes in. Setters store raw strings. Each of the six threshold-taking getters parses its stored
 * value, compares it against up to three numeric cut-offs, and returns markup carrying a CSS state
 * class. Availability getters treat low values as bad and test with <=. Duration getters treat
 * high values as bad and test with >=. Equality and hashing use only components and location, so
 * two rows with different measurements but the same identity collapse together in hash-based
 * collections.
 */
package zenrero.reporter;

import java.text.DecimalFormat;

public class ErCtxLogonSimulatorInfoBean {

    /**
     * components and location together form the row identity used by equals and hashCode; both may
     * be null.
     */
    String components;
    String location;
    /**
     * application is stored and returned but takes no part in equals, hashCode or toString.
     */
    String application;


    /**
     * Every measurement starts as "-", so a getter called before its setter renders the
     * placeholder cell instead of trying to parse a number.
     */
    String logonAvailability = "-";
    String logonDuration = "-";
    String appEnumAvailability = "-";
    String appEnumDuration = "-";
    String appAvailability = "-";
    String appDuration = "-";

    /**
     * Each bean owns its own helper instance, created when the bean is constructed.
     */
    ErUtils erUtils = new ErUtils();

    public String getComponents() {
        return components;
    }

    public void setComponents(String components) {
        this.components = components;
    }

    public String getLocation() {
        return location;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Builds the logon availability cell. Of the six threshold arguments only muchbadthreshold,
     * badthreshold and poorthreshold are read. A null field or a single space is returned as is.
     * "-" gets the placeholder table. Any other value must parse as a double and is banded against
     * the thresholds. Unparsable value or threshold strings throw NumberFormatException to the
     * caller.
     */
    public String getLogonAvailability(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassLogonAvailability = "";
        String logonAvailabilityTitle = "green";
        double logonAvailabilityDouble = 0.0;
        // "###.##" keeps at most two fraction digits and drops trailing zeros, using the JDK's
        // default HALF_EVEN rounding and the default locale's decimal separator; e.g. 97.456
        // prints "97.46", 97.50 prints "97.5", 100.0 prints "100".
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        // Starts from the raw field, so inputs that match neither branch below (null, or a single
        // space) fall through and are returned unchanged.
        String tempstringLogonAvailability = logonAvailability;
        if (logonAvailability != null && !logonAvailability.equals(" ") && !logonAvailability.equals("-")) {
            logonAvailabilityDouble = Double.parseDouble(logonAvailability);
            erUtils.round(logonAvailabilityDouble, 4);

            // A threshold passed as null stays 0.0. With all three null, only values <= 0 are
            // HIGH, and every positive availability is GOOD.
            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // The first matching test wins, so the bands only make sense when muchbad <= bad <=
            // poor. Example with muchbad=90, bad=95, poor=99: 88 gives HIGH, 93 gives
            // INTERMEDIATE, 97.5 gives LOW, and 99.5 gives GOOD. A value equal to a threshold
            // lands in that worse band because the tests use <=.
            if (logonAvailabilityDouble <= muchbadThreshold) {
                styleClassLogonAvailability = "stateBgValue_HIGH";
                tempstringLogonAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassLogonAvailability + "' >" + twoDForm.format(logonAvailabilityDouble) + "</span></p></div>";
            } else if (logonAvailabilityDouble <= badThreshold) {
                styleClassLogonAvailability = "stateBgValue_INTERMEDIATE";
                tempstringLogonAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassLogonAvailability + "' >" + twoDForm.format(logonAvailabilityDouble) + "</span></p></div>";
            } else if (logonAvailabilityDouble <= poorThreshold) {
                styleClassLogonAvailability = "stateBgValue_LOW";
                tempstringLogonAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassLogonAvailability + "' >" + twoDForm.format(logonAvailabilityDouble) + "</span></p></div>";
            } else {
                styleClassLogonAvailability = "stateBgValue_GOOD";
                tempstringLogonAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassLogonAvailability + "' >" + twoDForm.format(logonAvailabilityDouble) + "</span></p></div>";
            }

        } else if (logonAvailability != null && !logonAvailability.equals(" ") && logonAvailability.equals("-")) {
            // The placeholder keeps the same centred table layout as real values, with an empty
            // 12px spacer in place of a state marker, so "-" cells line up with neighbouring
            // coloured cells.
            tempstringLogonAvailability = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;'></div></td><td style='border-bottom:0px'>" + logonAvailability + "</td></tr></table></div>";
        }

        return tempstringLogonAvailability;
    }

    public void setLogonAvailability(String logonAvailability) {
        this.logonAvailability = logonAvailability;
    }

    /**
     * Builds the logon duration cell with the same input handling as the availability getters. The
     * difference is that larger durations are worse, so the bands are tested with >= from the
     * highest cut-off down. It reads only muchbadthreshold, badthreshold and poorthreshold.
     */
    public String getLogonDuration(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassLogonDuration = "";
        String logonDurationTitle = "green";
        double logonDurationDouble = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        String tempstringLogonDuration = logonDuration;
        if (logonDuration != null && !logonDuration.equals(" ") && !logonDuration.equals("-")) {
            logonDurationDouble = Double.parseDouble(logonDuration);
            erUtils.round(logonDurationDouble, 4);

            // Null thresholds default to 0.0, and under >= that makes every non-negative duration
            // HIGH when muchbadthreshold is null. A null duration threshold is therefore far more
            // drastic than a null availability one.
            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // Expected ordering is muchbad >= bad >= poor. Example with muchbad=30, bad=20,
            // poor=10: 35 gives HIGH, 20 gives INTERMEDIATE (equality counts), 15 gives LOW, and 5
            // gives GOOD.
            if (logonDurationDouble >= muchbadThreshold) {
                styleClassLogonDuration = "stateBgValue_HIGH";
                // The HIGH row differs from the other bands: the state class goes on the <tr>
                // itself, the marker is a fixed 12px white circle class, and the first cell is
                // 30px wide instead of 37px.
                tempstringLogonDuration = "<div><table align='center' style='border:0px transparent;'><tr class='" + styleClassLogonDuration + "' style='background:transparent;'><td style='padding-right:5px;width:30px;border-bottom:0px' align='center'><div class='stateCircleWhite12_HIGH' style='width:12px;height:12px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(logonDurationDouble) + "</td></tr></table></div>";
            } else if (logonDurationDouble >= badThreshold) {
                // The remaining duration bands put the state class on a 16px marker div inside a
                // 37px cell and leave the row background transparent.
                styleClassLogonDuration = "state_INTERMEDIATE";
                tempstringLogonDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassLogonDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(logonDurationDouble) + "</td></tr></table></div>";
            } else if (logonDurationDouble >= poorThreshold) {
                styleClassLogonDuration = "state_LOW";
                tempstringLogonDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassLogonDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(logonDurationDouble) + "</td></tr></table></div>";
            } else {
                styleClassLogonDuration = "state_GOOD";
                tempstringLogonDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassLogonDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(logonDurationDouble) + "</td></tr></table></div>";
            }

        } else if (logonDuration != null && !logonDuration.equals(" ") && logonDuration.equals("-")) {
            // The placeholder here carries a -1px top margin on its spacer, matching the offset of
            // the duration markers above.
            tempstringLogonDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;margin-top:-1px'></div></td><td style='border-bottom:0px'>" + logonDuration + "</td></tr></table></div>";
        }

        return tempstringLogonDuration;
    }

    public void setLogonDuration(String logonDuration) {
        this.logonDuration = logonDuration;
    }

    /**
     * Same algorithm as getLogonAvailability, applied to the application-enumeration availability
     * field: <= tests, null thresholds read as 0.0, and null or " " returned unchanged.
     */
    public String getAppEnumAvailability(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassAppEnumAvailability = "";
        String appEnumAvailabilityTitle = "green";
        double appEnumAvailabilityDouble = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        String tempstringAppEnumAvailability = appEnumAvailability;
        if (appEnumAvailability != null && !appEnumAvailability.equals(" ") && !appEnumAvailability.equals("-")) {
            appEnumAvailabilityDouble = Double.parseDouble(appEnumAvailability);
            erUtils.round(appEnumAvailabilityDouble, 4);

            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // Band order and edge handling match the logon availability case. A value exactly
            // equal to muchbadthreshold is HIGH.
            if (appEnumAvailabilityDouble <= muchbadThreshold) {
                styleClassAppEnumAvailability = "stateBgValue_HIGH";
                tempstringAppEnumAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppEnumAvailability + "' >" + twoDForm.format(appEnumAvailabilityDouble) + "</span></p></div>";
            } else if (appEnumAvailabilityDouble <= badThreshold) {
                styleClassAppEnumAvailability = "stateBgValue_INTERMEDIATE";
                tempstringAppEnumAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppEnumAvailability + "'>" + twoDForm.format(appEnumAvailabilityDouble) + "</span></p></div>";
            } else if (appEnumAvailabilityDouble <= poorThreshold) {
                styleClassAppEnumAvailability = "stateBgValue_LOW";
                tempstringAppEnumAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppEnumAvailability + "'>" + twoDForm.format(appEnumAvailabilityDouble) + "</span></p></div>";
            } else {
                styleClassAppEnumAvailability = "stateBgValue_GOOD";
                tempstringAppEnumAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppEnumAvailability + "' >" + twoDForm.format(appEnumAvailabilityDouble) + "</span></p></div>";
            }

        } else if (appEnumAvailability != null && !appEnumAvailability.equals(" ") && appEnumAvailability.equals("-")) {
            tempstringAppEnumAvailability = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;'></div></td><td style='border-bottom:0px'>" + appEnumAvailability + "</td></tr></table></div>";
        }

        return tempstringAppEnumAvailability;
    }

    public void setAppEnumAvailability(String appEnumAvailability) {
        this.appEnumAvailability = appEnumAvailability;
    }

    /**
     * Same algorithm as getLogonDuration, applied to the application-enumeration duration field:
     * >= tests from muchbad down, with HIGH using row-level styling.
     */
    public String getAppEnumDuration(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassAppEnumDuration = "";
        String appEnumDurationTitle = "green";
        double appEnumDurationDouble = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        String tempstringAppEnumDuration = appEnumDuration;
        if (appEnumDuration != null && !appEnumDuration.equals(" ") && !appEnumDuration.equals("-")) {
            appEnumDurationDouble = Double.parseDouble(appEnumDuration);
            erUtils.round(appEnumDurationDouble, 4);

            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // Example with muchbad=60, bad=40, poor=20: 60 gives HIGH, 45 gives INTERMEDIATE, 20
            // gives LOW, and 19.999 gives GOOD, printed as "20" by the two-digit format. The
            // colour is decided on the unformatted value.
            if (appEnumDurationDouble >= muchbadThreshold) {
                styleClassAppEnumDuration = "stateBgValue_HIGH";
                tempstringAppEnumDuration = "<div><table align='center' style='border:0px transparent;'><tr class='" + styleClassAppEnumDuration + "' style='background:transparent;'><td style='padding-right:5px;width:30px;border-bottom:0px' align='center'><div class='stateCircleWhite12_HIGH' style='width:12px;height:12px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appEnumDurationDouble) + "</td></tr></table></div>";
            } else if (appEnumDurationDouble >= badThreshold) {
                styleClassAppEnumDuration = "state_INTERMEDIATE";
                tempstringAppEnumDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppEnumDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appEnumDurationDouble) + "</td></tr></table></div>";
            } else if (appEnumDurationDouble >= poorThreshold) {
                styleClassAppEnumDuration = "state_LOW";
                tempstringAppEnumDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppEnumDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appEnumDurationDouble) + "</td></tr></table></div>";
            } else {
                styleClassAppEnumDuration = "state_GOOD";
                tempstringAppEnumDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppEnumDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appEnumDurationDouble) + "</td></tr></table></div>";
            }

        } else if (appEnumDuration != null && !appEnumDuration.equals(" ") && appEnumDuration.equals("-")) {
            tempstringAppEnumDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;'></div></td><td style='border-bottom:0px'>" + appEnumDuration + "</td></tr></table></div>";
        }

        return tempstringAppEnumDuration;
    }

    public void setAppEnumDuration(String appEnumDuration) {
        this.appEnumDuration = appEnumDuration;
    }

    /**
     * Same algorithm as getLogonAvailability, applied to the application availability field.
     */
    public String getAppAvailability(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassAppAvailability = "";
        String appAvailabilityTitle = "green";
        double appAvailabilityDouble = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        String tempstringAppAvailability = appAvailability;
        if (appAvailability != null && !appAvailability.equals(" ") && !appAvailability.equals("-")) {
            appAvailabilityDouble = Double.parseDouble(appAvailability);
            erUtils.round(appAvailabilityDouble, 4);

            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // The label shown is rounded to two decimals, but banding uses the full parsed value.
            // With muchbad=90, for example, 90.004 prints "90" yet is not HIGH.
            if (appAvailabilityDouble <= muchbadThreshold) {
                styleClassAppAvailability = "stateBgValue_HIGH";
                tempstringAppAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppAvailability + "' >" + twoDForm.format(appAvailabilityDouble) + "</span></p></div>";
            } else if (appAvailabilityDouble <= badThreshold) {
                styleClassAppAvailability = "stateBgValue_INTERMEDIATE";
                tempstringAppAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppAvailability + "' >" + twoDForm.format(appAvailabilityDouble) + "</span></p></div>";
            } else if (appAvailabilityDouble <= poorThreshold) {
                styleClassAppAvailability = "stateBgValue_LOW";
                tempstringAppAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppAvailability + "' >" + twoDForm.format(appAvailabilityDouble) + "</span></p></div>";
            } else {
                styleClassAppAvailability = "stateBgValue_GOOD";
                tempstringAppAvailability = "<div style='text-align:center;margin:-1px 10px 0px 10px'><p align='center' style='margin:0px;'><span class='" + styleClassAppAvailability + "' >" + twoDForm.format(appAvailabilityDouble) + "</span></p></div>";
            }

        } else if (appAvailability != null && !appAvailability.equals(" ") && appAvailability.equals("-")) {
            tempstringAppAvailability = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;'></div></td><td style='border-bottom:0px'>" + appAvailability + "</td></tr></table></div>";
        }

        return tempstringAppAvailability;
    }

    public void setAppAvailability(String appAvailability) {
        this.appAvailability = appAvailability;
    }

    /**
     * Same algorithm as getLogonDuration, applied to the application duration field.
     */
    public String getAppDuration(String badthreshold, String poorthreshold, String muchbadthreshold, String goodthreshold, String badDurthreshold, String muchbadDurthreshold) {
        String styleClassAppDuration = "";
        String appDurationTitle = "green";
        double appDurationDouble = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##");
        String tempstringAppDuration = appDuration;
        if (appDuration != null && !appDuration.equals(" ") && !appDuration.equals("-")) {
            appDurationDouble = Double.parseDouble(appDuration);
            erUtils.round(appDurationDouble, 4);

            double muchbadThreshold = 0.0;
            double badThreshold = 0.0;
            double poorThreshold = 0.0;

            if (muchbadthreshold != null) {
                muchbadThreshold = Double.parseDouble(muchbadthreshold);
            }
            if (badthreshold != null) {
                badThreshold = Double.parseDouble(badthreshold);
            }
            if (poorthreshold != null) {
                poorThreshold = Double.parseDouble(poorthreshold);
            }


            // As in the other duration getters, a negative parsed value can still be GOOD only if
            // it is below poorthreshold. With all thresholds at 0.0, a negative value is the only
            // way to avoid HIGH.
            if (appDurationDouble >= muchbadThreshold) {
                styleClassAppDuration = "stateBgValue_HIGH";
                tempstringAppDuration = "<div><table align='center' style='border:0px transparent;'><tr class='" + styleClassAppDuration + "' style='background:transparent;'><td style='padding-right:5px;width:30px;border-bottom:0px' align='center'><div class='stateCircleWhite12_HIGH' style='width:12px;height:12px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appDurationDouble) + "</td></tr></table></div>";
            } else if (appDurationDouble >= badThreshold) {
                styleClassAppDuration = "state_INTERMEDIATE";
                tempstringAppDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appDurationDouble) + "</td></tr></table></div>";
            } else if (appDurationDouble >= poorThreshold) {
                styleClassAppDuration = "state_LOW";
                tempstringAppDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appDurationDouble) + "</td></tr></table></div>";
            } else {
                styleClassAppDuration = "state_GOOD";
                tempstringAppDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;width:37px;border-bottom:0px' align='center'><div class='" + styleClassAppDuration + "' style='width:16px;height:16px;margin-top:-1px;'></div></td><td style='width:60px;border-bottom:0px' align='center'>" + twoDForm.format(appDurationDouble) + "</td></tr></table></div>";
            }

        } else if (appDuration != null && !appDuration.equals(" ") && appDuration.equals("-")) {
            tempstringAppDuration = "<div><table align='center' style='border:0px transparent;'><tr style='background:transparent;'><td style='padding-right:5px;border-bottom:0px'><div style='width:12px;height:12px;'></div></td><td style='border-bottom:0px'>" + appDuration + "</td></tr></table></div>";
        }

        return tempstringAppDuration;
    }

    public void setAppDuration(String appDuration) {
        this.appDuration = appDuration;
    }

    /**
     * Mixes only components and location, matching equals, so beans that are equal always hash
     * alike. The 7 seed and 23 multiplier give a different contribution for each field's position;
     * a null field contributes 0.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + (this.components != null ? this.components.hashCode() : 0);
        hash = 23 * hash + (this.location != null ? this.location.hashCode() : 0);
        return hash;
    }

    /**
     * Identity comparison on components and location only; measurements and application are
     * ignored, so a later result for the same components and location is treated as a duplicate.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison rather than instanceof, so a subclass instance never equals a
        // plain bean even with matching fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ErCtxLogonSimulatorInfoBean other = (ErCtxLogonSimulatorInfoBean) obj;
        // Null-safe comparison: two null components count as equal, while null against non-null is
        // unequal.
        if ((this.components == null) ? (other.components != null) : !this.components.equals(other.components)) {
            return false;
        }
        if ((this.location == null) ? (other.location != null) : !this.location.equals(other.location)) {
            return false;
        }
        return true;
    }

    /**
     * Prints the raw stored measurement strings, not the HTML the getters build, and omits
     * application; useful for logging what the setters received.
     */
    @Override
    public String toString() {
        return "[components=" + components + ", location=" + location + ", logonAvailability=" + logonAvailability +
                 ", logonDuration=" + logonDuration + ", appEnumAvailability=" + appEnumAvailability + ", appEnumDuration=" + appEnumDuration +
                 ", appAvailability=" + appAvailability + ", appDuration=" + appDuration + ']';
    }



}
