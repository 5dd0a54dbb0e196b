/*
 * An empty input returns Required; otherwise the input passes only if every character is an ASCII
 * letter or digit.
 */
package network.validators;

//字母数字格式验证
public class AlphaNumValidator implements Validator {

	@Override
	public boolean validate(String input, boolean Required) {
		if (input.length() == 0)
		{
			return Required;
		}
		else 
		{
			if (input.matches("[0-9A-Za-z]*"))
				return true;
			else
				return false;
		}
	}

}
