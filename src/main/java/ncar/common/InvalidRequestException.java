/*
 * Checked exception whose message reports a parameter value as not secure.
 */
package ncar.common;

public class InvalidRequestException extends Exception {
    public InvalidRequestException(String parameter) {
        super("Parameter with value " + parameter + " is NOT secure");
    }
}
