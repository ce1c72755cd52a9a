/*
 * Shows completed plan work orders in two pager tabs, "完成" and "归档", each backed by its own
 * fragment. Taps on a tab header go through setIndex, which restyles the headers and moves the
 * pager; swipes go through the page-change listener, which restyles the headers and also decides
 * whether the archive button shows. Both paths share mCurrentIndex. initView must run before
 * setActionbar, because setActionbar calls setIndex on views that initView looks up.
 */
package cn.dralaria.carsdaq.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

/**
 * 计划工单，已完成列表Activity
 *
 */
public class PlanListThirdCompletedActivity extends BaseActivity {

    /**
     * Boolean Intent extra; when true, the archive button may appear on the archived tab.
     */
    public static final String INTENT_KEY_ARCHIVE_OPERATION = "archive_operation";

    /**
     * Tab positions double as pager positions and switch keys, so they must match the order of
     * TITLE.
     */
    public static final int INDEX_COMPLETED = 0;
    public static final int INDEX_ARCHIVED = 1;

    /**
     * Its length is the adapter's page count, so an extra title adds a page that getItem maps to
     * its default fragment.
     */
    public static final String TITLE[] = new String[]{"完成", "归档"};

    private String sVolleyTag = "";
    // 完成
    private View mCompletedLL;
    private TextView mCompletedTV;
    private View mCompletedLineView;
    // 归档
    private View mArchivedLL;
    private TextView mArchivedTV;
    private View mArchivedLineView;
    // 待归档按钮区域
    private View mArchiveOperationLL;

    private ViewPager mViewPager;

    private PlanListCompletedAdapter mAdapter;

    /**
     * Starts at -1 so the first setIndex(INDEX_COMPLETED) from setActionbar passes the inequality
     * check and applies the styling.
     */
    private int mCurrentIndex = -1;

    private boolean mArchiveOperation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_plan_list_completed_layout);
        // A missing extra reads as false, which keeps the archive button hidden on every tab.
        mArchiveOperation = getIntent().getBooleanExtra(INTENT_KEY_ARCHIVE_OPERATION, false);

        initView();

        setActionbar("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * initial all view component
     */
    private void initView() {
        mCompletedLL = findViewById(R.id.completed_ll);
        mCompletedTV = findViewById(R.id.completed_tv);
        mCompletedLineView = findViewById(R.id.completed_line_view);
        mArchivedLL = findViewById(R.id.archived_ll);
        mArchivedTV = findViewById(R.id.archived_tv);
        mArchivedLineView = findViewById(R.id.archived_line_tv);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With two pages, a limit of 2 keeps both fragments created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new PlanListCompletedAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mCompletedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndex(INDEX_COMPLETED);
            }
        });

        mArchivedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIndex(INDEX_ARCHIVED);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the swiped position here means a later tap on that same tab is skipped
                // by setIndex's guard.
                mCurrentIndex = position;

                // 恢复初始值
                mCompletedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
                mCompletedLineView.setVisibility(View.INVISIBLE);
                mArchivedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
                mArchivedLineView.setVisibility(View.INVISIBLE);

                // Only this path changes mArchiveOperationLL, which setActionbar assigns after the
                // listener is registered. The default branch leaves the button as it was.
                switch (mCurrentIndex) {
                    case INDEX_COMPLETED:
                        mCompletedTV.setTextColor(getColor(R.color.blue30));
                        mCompletedLineView.setVisibility(View.VISIBLE);
                        // 待归档界面不显示标题栏按钮
                        mArchiveOperationLL.setVisibility(View.GONE);
                        break;
                    case INDEX_ARCHIVED:
                        mArchivedTV.setTextColor(getColor(R.color.blue30));
                        mArchivedLineView.setVisibility(View.VISIBLE);
                        // For example, opened with archive_operation=true, swiping to position 1
                        // shows the button, and swiping back to 0 hides it.
                        if (mArchiveOperation) {
                            mArchiveOperationLL.setVisibility(View.VISIBLE);
                        } else {
                            mArchiveOperationLL.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        mCompletedTV.setTextColor(getColor(R.color.blue30));
                        mCompletedLineView.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * set cur index, and move ViewPage
     *
     * @param index the tab index to select
     */
    private void setIndex(int index) {
        // Tapping the tab that is already current does nothing, including no pager move.
        if (mCurrentIndex != index) {
            mCurrentIndex = index;

            // 恢复初始值
            mCompletedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
            mCompletedLineView.setVisibility(View.INVISIBLE);
            mArchivedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
            mArchivedLineView.setVisibility(View.INVISIBLE);

            switch (mCurrentIndex) {
                case INDEX_COMPLETED:
                    mCompletedTV.setTextColor(getColor(R.color.blue30));
                    mCompletedLineView.setVisibility(View.VISIBLE);
                    break;
                case INDEX_ARCHIVED:
                    mArchivedTV.setTextColor(getColor(R.color.blue30));
                    mArchivedLineView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mCompletedTV.setTextColor(getColor(R.color.blue30));
                    mCompletedLineView.setVisibility(View.VISIBLE);
                    break;
            }

            // When this actually changes the page, onPageSelected runs and repeats the styling,
            // which is also what updates the archive button after a tap.
            mViewPager.setCurrentItem(mCurrentIndex, true);
        }
    }

    /**
     * 设置标题栏
     */
    private void setActionbar(String detailString) {
        // Finishes the activity without a result.
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Assigned here rather than in initView, so onPageSelected depends on onCreate having
        // reached this point.
        mArchiveOperationLL = findViewById(R.id.archive_operation_ll);
        mArchiveOperationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PlanListThirdCompletedActivity.this, WebViewActivity.class);
                // The URL is the configured web base address from ApiAddressUtils with a fixed
                // path appended.
                intent.putExtra("url",
                        ApiAddressUtils.getInstance().getWebAddress(PlanListThirdCompletedActivity.this) + "/carSourcet");
                intent.putExtra("show_actionbar", false);
                intent.putExtra("show_watermark", false);
                intent.putExtra("disable_long_click", false);
                startActivity(intent);
            }
        });
        // Hidden at start because the screen opens on the completed tab.
        mArchiveOperationLL.setVisibility(View.GONE);

        // Selects the first tab. Because mCurrentIndex is still -1, the guard in setIndex lets the
        // call through.
        setIndex(INDEX_COMPLETED);

    }

    /**
     * Supplies one fragment per TITLE entry, and the position alone chooses the fragment's
     * argument.
     */
    private class PlanListCompletedAdapter extends FragmentPagerAdapter {

        public PlanListCompletedAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 builds the fragment with 2, position 1 with 5, and any other position
            // falls back to 0.
            switch (position) {
                case INDEX_COMPLETED:
                    return PlanListThirdCompletedFragment.newInstance(2);
                case INDEX_ARCHIVED:
                    return PlanListThirdCompletedFragment.newInstance(5);
                default:
                    return PlanListThirdCompletedFragment.newInstance(0);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes TITLE directly. Positions stay valid only because getCount returns
            // TITLE.length.
            return TITLE[position];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

}
