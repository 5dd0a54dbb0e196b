/*
 * An empty name returns the null-name resource id as its error code. Otherwise the weighted length
 * must be 4 to 24. For example, "ab" plus one Chinese character counts 2 + 3 = 5 and passes.
 */
package network.validators;

import app.res.StringResources;

//长度验证
public class NameLengthValidator implements ErrorCodeValidator {

	//输入内容，是否必须输入
	//return 验证通过返回0，否则返回错误码
	@Override
	public int validate(String inputStr, boolean IsReq) {
		if (inputStr.length() == 0)
		{
			return StringResources.edit_error_plc_name_null;
		}
		if(!isValidLength(inputStr)) {
			return StringResources.edit_error_plc_name_invalid;
		}

		return 0;
	}
	
	private boolean isValidLength(String input) {
		int len = 0;
		for(int i=0; i<input.length(); ++i) {
			char c = input.charAt(i);
			if(c<0x80) {
				len++;
			}
			else {
				//非ASCII字符按3个字节计算
				len+=3;
			}
		}
		if(len<4||len>24)
			return false;
		
		return true;
	}
}
