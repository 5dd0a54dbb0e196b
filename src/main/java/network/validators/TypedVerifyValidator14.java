/*
 * An empty input returns Required; otherwise TPVerifyHelper.verify with type 14 decides the
 * result.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.TPVerifyHelper;

public class TypedVerifyValidator14 implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else 
		{
			return TPVerifyHelper.verify(14, input)?true:false;
		}
	}

}
