package com.galvovex.pgcm.login;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.view.ModifyInfoView;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Saves changed profile data (nickname, address, password, phone, avatar) at the member centre and
 * hands the server's answer to the view; a failed request hands on an empty answer.
 */
public class BindPhonePresenter implements BasePresenter {
    private ModifyInfoView modifyInfoView;

    public BindPhonePresenter(ModifyInfoView modifyInfoView) {
        this.modifyInfoView = modifyInfoView;
    }

    public void modifyInfo(HashMap params) {
        ColumnApi.getInstance().post(ReaderApplication.getInstace().getUcUrl() + "modifyUserInfo", params, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                modifyInfoView.modifyInfo(result);
            }

            @Override
            public void onFail(String result) {
                modifyInfoView.modifyInfo("");
            }
        });
    }
}
