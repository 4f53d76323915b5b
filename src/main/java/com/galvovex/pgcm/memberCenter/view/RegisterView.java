package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * 登陆/注册验证码 View
 */
public interface RegisterView extends BaseView {

	/**
	 * 请求短信验证码
	 * 
	 * @param sucess
	 * @param code
	 */
	public void loadvalidateCode(boolean sucess, String code);

	/**
	 * 请求语音验证码
	 * 
	 * @param code
	 */
	public void loadVoiceCode(boolean success, String code);

	/**
	 * 请求注册 "邀请码"
	 * 
	 * @param inviteCode
	 */
	public void registInvitedCode(boolean success, String inviteCode);

	/**
	 * 注册完成
	 *
	 * @param success
	 */
	public void registComplete(boolean success, Account account, String error);

	/**
	 * 忘记密码
	 * 
	 * @param success
	 */
	public void forgetPwd(boolean success, String phone);
}
