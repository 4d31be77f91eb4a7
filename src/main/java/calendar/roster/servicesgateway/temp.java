/*
 * Declares an empty public class named temp, with no fields or methods.
 */
package calendar.roster.servicesgateway;

public class temp {
}
