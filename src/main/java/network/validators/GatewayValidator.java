/*
 * An empty input returns Required. Otherwise the address is turned into an int and passes when the
 * udhcpd "gateway" check returns a non-negative value.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.router.AppContext;

//网关验证
public class GatewayValidator implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else
		{
			int ipi = 0;
			ipi = AppUtil.ipToInt(input);
			return AppContext.getConfigChecker().checkValue("dhcpd", "udhcpd", "gateway", ipi) >= 0;
		}
	}

}
