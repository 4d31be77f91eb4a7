/*
 * Declares no members; GlobalUtils implements it as an empty marker type.
 */
package calendar.roster.servicesgateway.utils;

public interface GlobalUtilsInterface {
}
