/*
 * An empty input returns Required. Otherwise the address as an int must get a non-negative result
 * from the udhcpd "snd_dns" check.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.router.AppContext;

//备用DNS验证
public class SecondaryDnsValidator implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else
		{
			int ipi = AppUtil.ipToInt(input);
			return AppContext.getConfigChecker().checkValue("dhcpd", "udhcpd", "snd_dns", ipi) >= 0;
		}
	}

}
