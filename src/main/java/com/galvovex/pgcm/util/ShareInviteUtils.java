package com.galvovex.pgcm.util;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.memberCenter.beans.Account;

/**
 * The invite-code page of the user (邀请码): their code and the number of friends they invited.
 */
public class ShareInviteUtils {

    public static String getInviteCodeUrl() {
        Account account = ReaderApplication.getInstace().getAccountInfo();
        return ApiUrls.inviteCodeUrl(account != null ? StringUtils.safe(account.inviteCode) : "", account != null ? account.getInviteNum() : 0);
    }
}
