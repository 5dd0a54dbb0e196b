/*
 * An empty input returns Required and a non-integer fails. Otherwise the value is multiplied by 60
 * before the udhcpd "lease_time" check, so 120 is checked as 7200.
 */
package network.validators;

import app.router.AppContext;

//地址租约时间验证
public class LeaseTimeValidator implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else
		{
			int v;
			try
			{
				v = Integer.parseInt(input);
			}
			catch (NumberFormatException e)
			{
				return false;
			}
			return AppContext.getConfigChecker().checkValue("dhcpd", "udhcpd", "lease_time", 60 * v) >= 0;
		}
	}

}
