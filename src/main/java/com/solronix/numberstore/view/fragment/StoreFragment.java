/*
 * Shows the store's number packages in a pull-to-refresh list. initData creates the presenter with
 * this fragment as its view, and initViews then asks it to load, so initData has to run first.
 * Each answer comes back through showNumPackages, which hands the products to the adapter.
 * hideLoading stops the pull-down spinner.
 */
package com.solronix.numberstore.view.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solronix.numberstore.R;
import com.solronix.numberstore.adapter.NumberListAdapter;
import com.solronix.numberstore.base.BaseFragment;
import com.solronix.numberstore.contract.session.PackageListContract;
import com.solronix.numberstore.entity.http.resp.NumPackageListRespEntity;
import com.solronix.numberstore.presenter.home.NumPackagePresenter;
import com.solronix.numberstore.view.SearchActivity;

/**
 * 商城: the recommended numbers, loaded on creation and again on a pull down; the search entry
 * opens SearchActivity.
 */
public class StoreFragment extends BaseFragment<PackageListContract.PackageListPresenter> implements PackageListContract.PackageListView {

    /**
     * Read by hideLoading, so it has to be set in initViews before any load can finish.
     */
    private SwipeRefreshLayout refreshLayout;
    private NumberListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void initViews(View rootView) {
        rootView.findViewById(R.id.tv_store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        });
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_store);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull down repeats the first load. The spinner keeps turning until the
                // presenter calls hideLoading.
                presenter.loadNumPackages();
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_store);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NumberListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The first load. It relies on initData having already set presenter.
        presenter.loadNumPackages();
    }

    @Override
    protected void initData() {
        // The presenter gets this fragment as its view, so its answers come back to hideLoading
        // and showNumPackages.
        presenter = new NumPackagePresenter(this);
    }

    @Override
    public void hideLoading() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNumPackages(NumPackageListRespEntity respEntity) {
        // Only the products list of the response reaches the adapter. Nothing else in the entity
        // is shown.
        adapter.setData(respEntity.getProducts());
    }
}
