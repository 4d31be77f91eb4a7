/*
 * Holds only a log tag constant naming this class.
 */
package calendar.roster.servicesgateway.utils;

public class GlobalMediaUtils {
    public static final String TAG = "GlobalMediaUtils";

}
