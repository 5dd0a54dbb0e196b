/*
 * An empty input returns Required; otherwise TPVerifyHelper.verify with type 15 decides the
 * result.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.TPVerifyHelper;

public class TypedVerifyValidator15 implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else 
		{
			return TPVerifyHelper.verify(15, input)?true:false;
		}
	}

}
