/*
 * Contract for validators that report a failure as a nonzero code instead of a boolean.
 */
package network.validators;

public interface ErrorCodeValidator
{
	//验证不通过 返回错误码，通过返回0
	public int validate(String inputStr, boolean isReq);
}
