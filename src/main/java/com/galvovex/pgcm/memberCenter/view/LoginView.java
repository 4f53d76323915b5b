package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * 登陆 View
 */
public interface LoginView extends BaseView {

	/**
	 * 登录完成
	 *
	 * @param success
	 */
	public void loginComplete(Account account, boolean success);

}
