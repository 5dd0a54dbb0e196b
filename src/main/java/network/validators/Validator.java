package network.validators;

//验证接口
//验证器
public interface Validator {
	//验证
	public boolean validate(String inputStr, boolean isReq);
}
