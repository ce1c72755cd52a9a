/*
 * Shows a two-tab screen of plan lists, completed and archived, on a ViewPager whose pages come
 * from the inner FragmentPagerAdapter. Tapping a tab header calls setIndex, which restyles the
 * headers and moves the pager; swiping fires onPageSelected, which restyles the headers the same
 * way and also decides whether the archive-operation button shows. mCurrentIndex is the state
 * shared by both paths. onCreate must run initView before setActionbar, because setActionbar binds
 * the archive button and then selects the first tab.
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

public class PlanListCompletedActivity extends BaseActivity {

    /**
     * Set in onCreate to the class name plus the current time, so it is tied to when this instance
     * was created.
     */
    private String sVolleyTag = "";

    private View mCompletedLL;
    private TextView mCompletedTV;
    private View mCompletedLineView;

    private View mArchivedLL;
    private TextView mArchivedTV;
    private View mArchivedLineView;

    private ViewPager mViewPager;

    /**
     * The tab order here must match INDEX_COMPLETED and INDEX_ARCHIVED, because getCount and
     * getPageTitle both read this array.
     */
    public static final String[] TITLE = { "完成" , "归档" };
    public static final int INDEX_COMPLETED           = 0;
    public static final int INDEX_ARCHIVED            = 1;

    private PlanListCompletedAdapter mAdapter;

    // 当前的Index
    private int mCurrentIndex = -1;

    //可归档标记
    private boolean mArchiveOperation = false;
    /**
     * Boolean intent extra; when it is absent the button stays hidden on every tab.
     */
    public static final String INTENT_KEY_ARCHIVE_OPERATION = "archive_operation";
    /**
     * Assigned only in setActionbar, yet the page listener set up in initView reads it, so
     * setActionbar has to run before any page change.
     */
    private View mArchiveOperationLL;

    /**
     * 生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        setContentView(R.layout.activity_plan_list_completed_layout);
        // Read before initView so the flag is already set when the page listener first looks at
        // it.
        mArchiveOperation = getIntent().getBooleanExtra(INTENT_KEY_ARCHIVE_OPERATION, false);
        initView();
        setActionbar("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mCompletedLL = findViewById(R.id.completed_ll);
        mCompletedTV = findViewById(R.id.completed_tv);
        mCompletedLineView = findViewById(R.id.completed_line_view);

        mArchivedLL = findViewById(R.id.archived_ll);
        mArchivedTV = findViewById(R.id.archived_tv);
        mArchivedLineView = findViewById(R.id.archived_line_tv);

        //ViewPage
        mViewPager = findViewById(R.id.viewpager);
        //保存Page
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new PlanListCompletedAdapter(getSupportFragmentManager());
        //绑定值
        mViewPager.setAdapter(mAdapter);
        //点击的Index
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
        //页面变化的时候修改底部的状态
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updating the index here keeps setIndex's change check accurate after a swipe, so
                // a later tap on the same header does nothing.
                mCurrentIndex = position;
                mCompletedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
                // Every header is reset to gray with its underline hidden before the selected one
                // is highlighted, so exactly one tab looks active.
                mCompletedLineView.setVisibility(View.INVISIBLE);
                mArchivedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
                mArchivedLineView.setVisibility(View.INVISIBLE);
                switch (mCurrentIndex) {
                    case INDEX_COMPLETED: //完成
                        mCompletedTV.setTextColor(getColor(R.color.blue30));
                        mCompletedLineView.setVisibility(View.VISIBLE);
                        mArchiveOperationLL.setVisibility(View.GONE);
                        break;
                    case INDEX_ARCHIVED: //归档
                        mArchivedTV.setTextColor(getColor(R.color.blue30));
                        mArchivedLineView.setVisibility(View.VISIBLE);
                        // Only the archived tab can show the archive button, and only when the
                        // intent asked for it. Every other page hides it.
                        if(mArchiveOperation){
                            mArchiveOperationLL.setVisibility(View.VISIBLE);
                        }else{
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
     * 设置Index
     *
     * @param index 当前的Idex
     */
    private void setIndex(int index) {
        // Repeated taps on the active tab are ignored. This also keeps the pager from being moved
        // to the page it is already on.
        if (mCurrentIndex != index) {
            mCurrentIndex = index;
            //全部变灰
            mCompletedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
            mCompletedLineView.setVisibility(View.INVISIBLE);
            mArchivedTV.setTextColor(getColor(R.color.actionbar_title_text_black_color));
            mArchivedLineView.setVisibility(View.INVISIBLE);
            //获得当前选中的index
            switch (mCurrentIndex) {
                case INDEX_COMPLETED: //完成
                    mCompletedTV.setTextColor(getColor(R.color.blue30));
                    mCompletedLineView.setVisibility(View.VISIBLE);
                    break;
                case INDEX_ARCHIVED: //归档
                    mArchivedTV.setTextColor(getColor(R.color.blue30));
                    mArchivedLineView.setVisibility(View.VISIBLE);
                    break;
                default:
                    mCompletedTV.setTextColor(getColor(R.color.blue30));
                    mCompletedLineView.setVisibility(View.VISIBLE);
                    break;
            }
            // setIndex never touches mArchiveOperationLL. That button's visibility comes from the
            // onPageSelected callback that follows this pager move.
            mViewPager.setCurrentItem(mCurrentIndex, true);
        }
    }

    /**
     * 设置顶部内容
     */
    private void setActionbar(String cityName) {
        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Looked up here, after initView, so the button exists before setIndex(INDEX_COMPLETED)
        // below and before any page change.
        mArchiveOperationLL = findViewById(R.id.archive_operation_ll);
        mArchiveOperationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlanListCompletedActivity.this, WebViewActivity.class);
                // The target URL is the configured web address with "/OrderArchive" appended,
                // shown in WebViewActivity with its action bar and watermark turned off.
                intent.putExtra("url",
                        ApiAddressUtils.getInstance().
                                getWebAddress(PlanListCompletedActivity.this) +
                                "/OrderArchive");
                intent.putExtra("show_actionbar", false);
                intent.putExtra("show_watermark", false);
                intent.putExtra("disable_long_click", false);
                startActivity(intent);
            }
        });
        // Starts hidden because the completed tab is selected first.
        mArchiveOperationLL.setVisibility(View.GONE);
        setIndex(INDEX_COMPLETED);
    }

    private class PlanListCompletedAdapter extends FragmentPagerAdapter {
        public PlanListCompletedAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case INDEX_COMPLETED:
                    // Each tab passes its own number to the fragment: completed gives 0 + 2 = 2,
                    // and archived below gives 1 + 4 = 5.
                    fragment = PlanListCompletedFragment.newInstance(INDEX_COMPLETED + 2);
                    break;
                case INDEX_ARCHIVED:
                    fragment = PlanListCompletedFragment.newInstance(INDEX_ARCHIVED + 4);
                    break;
                default:
                    // getCount returns 2, so the pager only asks for positions 0 and 1 and this
                    // branch is not reached through it.
                    fragment = PlanListCompletedFragment.newInstance(INDEX_COMPLETED);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so a position outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException.
            return TITLE[position];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
