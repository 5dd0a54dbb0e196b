/*
 * An empty input returns Required. Otherwise the address as an int must get a non-negative result
 * from the udhcpd "pri_dns" check.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.router.AppContext;

//首选DNS
public class PrimaryDnsValidator implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else
		{
			int ipi = AppUtil.ipToInt(input);
			return AppContext.getConfigChecker().checkValue("dhcpd", "udhcpd", "pri_dns", ipi) >= 0;
		}
	}

}
