/*
 * A non-empty address is turned into an int and passes when the config checker's LAN "ipaddr" rule
 * returns a non-negative value, so range rules live in that checker.
 */
package network.validators;

import com.jaltatia.cloudrouter.util.AppUtil;

import app.router.AppContext;

//如果要自定义验证，继承valitor实现
public class IpAddressValidator implements Validator {

//IP 地址输入验证
	//输入内容，是否必须输入
	//return 验证通过返回true，否则false
	@Override
	public boolean validate(String inputStr, boolean IsReq) {
		if (inputStr.length() == 0)
		{
			//如果内容为空，那么不进行验证，只看是否要必须输入。
			return IsReq;
		}
		else
		{
			int ipi = 0;
			ipi = AppUtil.ipToInt(inputStr);
			return AppContext.getConfigChecker().checkValue("network", "lan", "ipaddr", ipi) >= 0;
		}
	}
}
