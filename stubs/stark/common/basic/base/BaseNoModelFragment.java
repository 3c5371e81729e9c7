/*
 * Stand-in for the stark base fragment (the stark library is not served): makes the page's binding
 * from the layout that onCreate() returns, then calls initView() and initData(); clicks of the
 * views given setOnClickListener(this) go to onClickCallback.
 */
package stark.common.basic.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

public abstract class BaseNoModelFragment<T extends ViewDataBinding> extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    protected T mDataBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mDataBinding = DataBindingUtil.inflate(inflater, onCreate(), container, false);
        initView();
        initData();
        return mDataBinding.getRoot();
    }

    public int getPageType() {
        return 0;
    }

    protected abstract int onCreate();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onClick(View view) {
        onClickCallback(view);
    }

    protected abstract void onClickCallback(View view);

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
