/*
 * Lists the HTTP methods that ApiRequest passes by name to setRequestMethod; GET is the only one.
 */
package sdk;

public enum RequestMethod {
    GET
}
