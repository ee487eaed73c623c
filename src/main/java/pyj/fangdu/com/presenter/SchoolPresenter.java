/*
 * Fetches the school list and hands it to a SchoolView. The request starts inside the constructor,
 * so creating the presenter is enough to begin loading. loadSchools can be called again to reload.
 */
package pyj.fangdu.com.presenter;

import android.content.Context;

import java.util.List;

import pyj.fangdu.com.base.BasePresenter;
import pyj.fangdu.com.bean.SchoolInfo;
import pyj.fangdu.com.callback.SchoolView;
import pyj.fangdu.com.net.HttpResultFunc;
import pyj.fangdu.com.net.LoadingSubscriber;
import pyj.fangdu.com.net.ResultCallback;
import pyj.fangdu.com.net.api.UserApi;

public class SchoolPresenter extends BasePresenter<SchoolView> {

    public SchoolPresenter(Context context, SchoolView mView) {
        super(context, mView);
        loadSchools();
    }

    public void loadSchools() {
        LoadingSubscriber<List<SchoolInfo>> subscriber = new LoadingSubscriber<>(
                new ResultCallback<List<SchoolInfo>>() {
                    @Override
                    public void onSuccess(List<SchoolInfo> data) {
                        // The list is passed on as received, with no filtering or sorting.
                        mView.showSchools(data);
                    }
                }, mContext,false);
        addSubscription(mApiFactory.createService(UserApi.class)
                .getSchoolList().map(new HttpResultFunc<List<SchoolInfo>>()), subscriber);
    }
}
