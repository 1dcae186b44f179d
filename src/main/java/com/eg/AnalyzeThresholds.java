/*
 * Measures how long each threshold run took by scanning a log file for start, selectDistincts and
 * end lines. The text before a start or end tag is a timestamp, turned into milliseconds by
 * EgDateInfo.egetUTCDate. Each end line closes the most recent start and yields a
 * "name~data~seconds" row, and a final "Thresholds" row spans the first start to the last end.
 * Rows are sorted with ThreshComparator, optionally printed tab-separated, and returned; any
 * exception yields null.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class AnalyzeThresholds {

    public static void main( String args[] ) {
        doTheWork( args );
    }

    public static void doTheWork( String args[] ) {
        // Uses only args[0] and prints the result; an empty array throws
        // ArrayIndexOutOfBoundsException.
        doTheWork( args[ 0 ], true );
    }

    public static ArrayList doTheWork( String fileName, boolean displayResult ) {
        File f = new File( fileName );
        BufferedReader bufferedReader = null;
        String startTime = "", threshName = "", dataVal = "", endTime = "", firstTime = "";
        ArrayList alResults = new ArrayList();
        // The start tag includes its leading space, so startTime stops before that space; the end
        // tag does not, so endTime keeps the space before "INFO".
        String startTag = " INFO EgThresholdManager Start threshold for  ", selDistinctTag = "Outputs from selectDistincts", endTag = "INFO EgThresholdManager End threshold for  ";
        EgDateInfo ei = new EgDateInfo();

        try {
            bufferedReader = new BufferedReader( new FileReader( f ) );
            String line;
            while( ( line = bufferedReader.readLine() ) != null ) {
                int idx = line.indexOf( startTag );
                if( idx >= 0 ) {
                    // startTime is empty only before the first start line, so firstTime records
                    // that first timestamp once.
                    if( startTime.length() == 0 )
                        firstTime = line.substring( 0, idx );

                    startTime = line.substring( 0, idx );
                    // Everything after the tag, including any trailing text, becomes the threshold
                    // name.
                    threshName = line.substring( idx + startTag.length() );
                    // Reset so a start without a matching end contributes no row, and a threshold
                    // without a selectDistincts line shows "-".
                    endTime = "-";
                    dataVal = "-";
                    continue;
                }

                idx = line.indexOf( selDistinctTag );
                if( idx >= 0 ) {
                    // The value is the last space-separated word, e.g. "... Outputs from
                    // selectDistincts 42" gives "42".
                    int lastIdx = line.lastIndexOf( " " );
                    dataVal = "-";
                    if( lastIdx >= 0 )
                        dataVal = line.substring( lastIdx + 1 );

                    continue;
                }
                
                idx = line.indexOf( endTag );
                
                if( idx >= 0 ) {
                    // End lines are not matched by name; each pairs with whatever start line came
                    // last.
                    endTime = line.substring( 0, idx );
                    long startTimeMs = ei.egetUTCDate( startTime );
                    long endTimeMs = ei.egetUTCDate( endTime );
                    // E.g. start and end 3600 ms apart give 3.6 seconds, which round(..., 0) turns
                    // into "4".
                    double timeTaken = ( endTimeMs - startTimeMs ) / 1000.0;
                    // A row is added only when both parsed times are positive.
                    if( startTimeMs > 0 && endTimeMs > 0 )
                        alResults.add( threshName + "~" + dataVal + "~" + round( timeTaken, 0 ) );
                }
            }

            bufferedReader.close();

            // endTime holds the last end timestamp, or "-" when a start line followed it.
            long startTimeMs = ei.egetUTCDate( firstTime );
            long endTimeMs = ei.egetUTCDate( endTime );

            if( startTimeMs > 0 && endTimeMs > 0 )
                alResults.add( "Thresholds~-~" + round( ( ( endTimeMs - startTimeMs ) / 1000.0 ), 0 ) );

            Collections.sort( alResults, new ThreshComparator() );

            if( displayResult ) {
                for( int i = 0; i < alResults.size(); i++ ) {
                    String temp = ( String )alResults.get( i );
                    StringTokenizer st = new StringTokenizer( temp, "~" );
                    // StringTokenizer skips empty fields, so a row with an empty name has fewer
                    // than three tokens and is not printed.
                    if( st.countTokens() >= 3 )
                        System.out.println( st.nextToken() + "\t" + st.nextToken() + "\t" + st.nextToken() );
                }
            }

            return alResults;
        }
        catch( Exception e ) {
            // Covers a missing file as well as parse errors; the reader is closed and null is
            // returned instead of partial rows.
            if( bufferedReader != null ) {
                try {
                    bufferedReader.close();
                }
                catch( Exception e1 ) {
                }

            }
            return null;
        }
    }

    public static String round( double d, int places ) {
        // Rounds half away from zero and then truncates to int: 2.5 gives "3", and -2.5 gives
        // "-3".
        if( places <= 0 ) {
            return "" + ( int )( d + ( d > 0 ? 0.5 : -0.5 ) );
        }
        else {
            String result = "";
            // The sign is emitted separately, so the rest works on a non-negative value.
            if( d < 0.0D ) {
                result = result + "-";
                d = -d;
            }
            // Adds half of the last kept unit, so the truncations below round instead of cutting
            // off.
            d += 0.5D * Math.pow( 10D, -places );
            if( d > 1.0D ) {
                long tmpLong = ( long )d;
                result = result + tmpLong;
                d -= tmpLong;
            }
            else {
                result = result + "0";
            }
            if( d > 0.0D ) {
                // Adding 1.0 keeps leading zeros in the fraction, which substring(1) then strips.
                // For round(0.05, 2), d becomes 0.055, and 1.055*100 truncates to 105, giving
                // "0.05"; round(3.14159, 2) yields 114 and so "3.14".
                String digits = "" + ( long )( ( d + 1.0D ) * Math.pow( 10D, places ) );
                result = result + "." + digits.substring( 1 );
            }
            return result;
        }
    }
}
