/*
 * Returns 0 when the input passes, or when it is empty and required. Returns 1 when it is empty
 * and optional or not a valid IP, and 3 when the udhcpd rule for the given option rejects the
 * integer address.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;
import com.jaltatia.cloudrouter.util.VerifyUtil;

import app.router.AppContext;

public class DhcpdValidator {
	public int validateDhcpd(final String input, final boolean isReq, final String option){
		if (input.length() == 0)
		{
			if (!isReq)
				return 1;
			else
				return 0;
		}
		else
		{
			if (!VerifyUtil.isValidIp(input))
				return 1;
			int ipi = AppUtil.ipToInt(input);
			int ret = AppContext.getConfigChecker().checkValue("dhcpd", "udhcpd", option, ipi);
			if (ret < 0)
			{
				return 3;
			}
			return 0;
		}
	}
}
