/*
 * Lets the user look up a phone number segment and shows what products exist for it. A submitted
 * query of 7 or 11 characters is cut to its first 7 characters, stored in searchedPrefix and
 * passed to the NumSearchPresenter, which answers through showSearchResult. Every result row is
 * hidden before each request, so rows from an earlier search never stay on screen.
 * showSearchResult then reveals the shared header and one row per product type found, and each row
 * opens WebActivity on a detail page for its product id. The header text comes from
 * searchedPrefix, not from the response.
 */
package com.solronix.numberstore.view;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solronix.numberstore.R;
import com.solronix.numberstore.base.BaseActivity;
import com.solronix.numberstore.contract.NumSearchContract;
import com.solronix.numberstore.entity.http.resp.NumSearchRespEntity;
import com.solronix.numberstore.entity.http.resp.NumberFragmentEntity;
import com.solronix.numberstore.presenter.NumSearchPresenter;
import com.solronix.numberstore.util.TextFormatUtil;

import java.util.List;

public class SearchActivity extends BaseActivity<NumSearchContract.NumSearchPresenter> implements NumSearchContract.NumSearchView {
    private SearchView searchView;//搜索
    private TextView resultView;//搜索结果
    private RelativeLayout resultLayout;//搜索结果布局
    private TextView numberView,netTypeView,brandView,locationView,warningView,noticeView;//号段、制式、品牌、归属地、状态、注意
    private LinearLayout stateLayout;//状态布局
    private TextView puNameView, puNumberView, liangNameView, liangNumberView,
            zhengNameView, zhengNumberView;//普号、靓号、整号
    private RelativeLayout puLayout, liangLayout, zhengLayout;//普号、靓号、整号布局
    private ImageView puImage,liangImage,zhengImage;//普号、靓号、整号图片
    /**
     * Set in onQueryTextSubmit just before the request and read in showSearchResult, so the
     * displayed segment is always the one the user last submitted.
     */
    private String searchedPrefix;//已提交搜索的号段
    @Override
    protected void initViews() {
        // The presenter receives this activity as its view and is called from the submit listener,
        // so it has to exist before any query is submitted.
        presenter = new NumSearchPresenter(this);
    }

    @Override
    protected void initListeners() {
        searchView = (SearchView) findViewById(R.id.sv_search);
        TextView cancelView = (TextView) findViewById(R.id.tv_search_cancel);
        resultView = (TextView) findViewById(R.id.tv_search_result);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_search_result);
        numberView = (TextView) findViewById(R.id.tv_search_number);
        netTypeView = (TextView) findViewById(R.id.tv_search_net_type);
        brandView = (TextView) findViewById(R.id.tv_search_brand);
        locationView = (TextView) findViewById(R.id.tv_search_home_location);
        warningView = (TextView) findViewById(R.id.tv_search_warning);
        noticeView = (TextView) findViewById(R.id.tv_search_notice);
        stateLayout = (LinearLayout) findViewById(R.id.ll_search_state);
        puNameView = (TextView) findViewById(R.id.tv_search_pu_name);
        puNumberView = (TextView) findViewById(R.id.tv_search_pu_number);
        liangNameView = (TextView) findViewById(R.id.tv_search_liang_name);
        liangNumberView = (TextView) findViewById(R.id.tv_search_liang_number);
        zhengNameView = (TextView) findViewById(R.id.tv_search_zheng_name);
        zhengNumberView = (TextView) findViewById(R.id.tv_search_zheng_number);
        puLayout = (RelativeLayout) findViewById(R.id.rl_search_pu);
        liangLayout = (RelativeLayout) findViewById(R.id.rl_search_liang);
        zhengLayout = (RelativeLayout) findViewById(R.id.rl_search_zheng);
        puImage = (ImageView) findViewById(R.id.iv_search_pu);
        zhengImage = (ImageView) findViewById(R.id.iv_search_zheng);
        liangImage = (ImageView) findViewById(R.id.iv_search_liang);
        //监听取消按钮
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only a 7-character segment or an 11-character full number starts a search, and
                // any other length is silently ignored. Both lengths reduce to the same
                // 7-character key, e.g. "13812345678" and "1381234" both send "1381234".
                if (query.length() == 7 || query.length() == 11) {
                    // Hide the header and all three product rows first, so a new result that lacks
                    // some product type doesn't leave the previous search's row for that type
                    // showing.
                    resultLayout.setVisibility(View.GONE);
                    stateLayout.setVisibility(View.GONE);
                    zhengImage.setVisibility(View.GONE);
                    zhengLayout.setVisibility(View.GONE);
                    puImage.setVisibility(View.GONE);
                    puLayout.setVisibility(View.GONE);
                    liangImage.setVisibility(View.GONE);
                    liangLayout.setVisibility(View.GONE);
                    searchedPrefix = query.substring(0, 7);
                    presenter.searchNumber(searchedPrefix);
                }
                // Returning false leaves the SearchView free to run its default submit action, as
                // the listener contract defines.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {

                // Typing alone never triggers a search; only a submit does.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void showSearchResult(NumSearchRespEntity resultEntity) {
        //号段前缀，取提交搜索时的号段
        final String numberPrefix = TextFormatUtil.phoneFormat(searchedPrefix);
        numberView.setText(numberPrefix + "号段");
        // The notice disappears once any result arrives, and the state layout that was hidden at
        // submit becomes visible again.
        noticeView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.VISIBLE);
        stateLayout.setVisibility(View.VISIBLE);
        netTypeView.setText(resultEntity.getNetType());
        brandView.setText(resultEntity.getSBrand());
        locationView.setText(resultEntity.getArea());
        final List<NumberFragmentEntity> products = resultEntity.getProducts();
        // Each product fills the row for its type: 1 goes to the zheng row, 2 to the liang row and
        // 3 to the pu row, and any other type is skipped. If two products share a type, the later
        // one overwrites that row's text and click listener.
        for (final NumberFragmentEntity product : products) {
            if (product.getProductType() == 1) {
                //整号
                zhengImage.setVisibility(View.VISIBLE);
                zhengLayout.setVisibility(View.VISIBLE);
                zhengNameView.setText(numberPrefix + "整号段");
                zhengNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_zhenghao, 0, 0, 0);
                // Concatenating with an empty string turns the numeric total into its decimal text
                // for the TextView.
                zhengNumberView.setText(product.getTotal() + "");
                // The listener captures this product, so a click opens the detail page for its
                // product id; passing false as isStaticPage makes WebActivity show its progress
                // bar.
                zhengLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://shop.example/nbs_wap/views/num/entireNumDetails.html?productId="
                                + product.getProductId();
                        startActivity(WebActivity.newIntent(getApplicationContext(),
                                getString(R.string.zheng_detail), url, false));
                    }
                });
            } else if (product.getProductType() == 2) {
                //靓号
                liangImage.setVisibility(View.VISIBLE);
                liangLayout.setVisibility(View.VISIBLE);
                liangNameView.setText(numberPrefix + "靓号段");
                liangNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lianghao, 0, 0, 0);
                liangNumberView.setText(product.getTotal() + "");
                // Same pattern as the zheng row, but with the pretty-number detail page and the
                // liang title.
                liangLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://shop.example/nbs_wap/views/num/prettyNumDetails.html?productId="
                                + product.getProductId();
                        startActivity(WebActivity.newIntent(getApplicationContext(),
                                getString(R.string.liang_detail), url, false));
                    }
                });
            } else if (product.getProductType() == 3) {
                //普号
                puLayout.setVisibility(View.VISIBLE);
                puImage.setVisibility(View.VISIBLE);
                puNameView.setText(numberPrefix + "普号段");
                puNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_puhao, 0, 0, 0);
                puNumberView.setText(product.getTotal() + "");
                // Same pattern again for the pu row, opening the ordinary-number detail page.
                puLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "https://shop.example/nbs_wap/views/num/ordinaryNumDetails.html?productId="
                                + product.getProductId();
                        startActivity(WebActivity.newIntent(getApplicationContext(),
                                getString(R.string.pu_detail), url, false));
                    }
                });
            }
        }
    }
}
