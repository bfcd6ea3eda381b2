/*
 * Rejects a parameter by throwing InvalidRequestException when URI-parameter escaping would change
 * it, meaning it contains characters that need escaping; null passes unchecked.
 */
package ncar.common;

import com.coverity.security.Escape;

public class Util {

	private Util(){
		throw new IllegalStateException("Utility class");
	}
	public static void verifyParameter(String parameter) throws InvalidRequestException { 
		if (parameter != null){
			String escapedParameter = Escape.uriParam(parameter);
			if(!escapedParameter.equals(parameter)){
				throw new InvalidRequestException(parameter);
			}
		}
	}
}
