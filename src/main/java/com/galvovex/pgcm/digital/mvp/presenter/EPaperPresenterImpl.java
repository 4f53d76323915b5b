/*
 * Loads the paper list through EPaperRepository and forwards the loading state, the response or an
 * error to the attached view.
 */
package com.galvovex.pgcm.digital.mvp.presenter;

import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.pgcm.digital.mvp.view.EPaperView;
import com.galvovex.pgcm.digital.repository.EPaperRepository;

public class EPaperPresenterImpl implements EPaperPresenter {

    private EPaperView<EPaperResponse> view;

    @Override
    public void attachView(EPaperView<EPaperResponse> view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
        // Each callback checks view, so results that arrive after detachView are dropped. onStart
        // runs synchronously inside loadPaperList, so setLoading(true) happens during start
        // itself.
        EPaperRepository.getInstance().loadPaperList(new ResultCallback<EPaperResponse>() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.setLoading(true);
                }
            }

            @Override
            public void onSuccess(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    view.setView(response);
                }
            }

            @Override
            public void onFail(EPaperResponse response) {
                if (view != null) {
                    view.setLoading(false);
                    // The failure reason is not passed on; the view always gets this fixed
                    // exception.
                    view.showError(new Exception("paper list"));
                }
            }
        }, null);
    }
}
