/*
 * verifyParameter must accept "Climate_1" and null, and throw InvalidRequestException for "a&b=c".
 */
package ncar.common;

import org.junit.Test;

public class UtilTest {
    @Test
    public void safeValuesAndNullPass() throws InvalidRequestException {
        Util.verifyParameter("Climate_1");
        Util.verifyParameter(null);
    }

    @Test(expected = InvalidRequestException.class)
    public void unsafeValueThrows() throws InvalidRequestException {
        Util.verifyParameter("a&b=c");
    }
}
