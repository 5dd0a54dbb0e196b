/*
 * An empty input returns Required. Otherwise the mask is turned into an int and passes when the
 * LAN "netmask" check returns a non-negative value.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.router.AppContext;

//子网掩码验证
public class NetmaskValidator implements Validator {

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
			return 0 <= AppContext.getConfigChecker().checkValue("network", "lan", "netmask", ipi);
		}
	}

}
