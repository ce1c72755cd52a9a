package cn.dralaria.carsdaq.message;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.ToDoDataBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * One fragment instance binds exactly one item, supplied through its arguments; it keeps no list
 * and does no paging of its own.
 */
@Instrumented
public class BannerFragment extends Fragment {
    public static final String BUNDLE_KEY_DATA = "data";
    private static final String TAG = "BannerFragment";
    /**
     * Assigned in onCreateView and read again by the button's click listener. The listener reads
     * this field rather than a captured local, so a click uses whichever bean the most recent
     * onCreateView loaded.
     */
    private ToDoDataBean bean;
    /**
     * Stays empty until onCreateView builds it as the class name followed by
     * DateTimeUtils.getCurTimeLong(). Requests from this instance are queued under it, so they
     * share one tag. Recreating the view produces a new tag, and requests queued earlier keep the
     * old one.
     */
    private String sVolleyTag = "";

    /**
     * The start and end hooks sit on either side of super.onCreate so the traced span covers the
     * framework's own creation work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    /**
     * Rebuilds and binds the whole card every time the view is created; nothing is cached between
     * calls. It needs non-null arguments holding the bean and an attached context, because
     * getContext() is dereferenced for colours and preferences. Context.getColor(int) requires API
     * level 23 or later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());
        // Recomputed on each view creation, so the tag changes whenever the fragment's view is
        // recreated.
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
        // A null getArguments() or a null bean throws here or on the next bean access; there is no
        // fallback card.
        bean = (ToDoDataBean) getArguments().getSerializable(BUNDLE_KEY_DATA);
        // attachToRoot is false, so container only supplies layout parameters and the fragment
        // machinery attaches the returned view itself.
        final View view = inflater.inflate(R.layout.view_messages_banner_notification_item_layout, container, false);
        //滞留时间和节点名称
        ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(bean.getIntervalTime());
        ((TextView) view.findViewById(R.id.node_name_tv)).setText(bean.getNodeTypeName());
        ((TextView) view.findViewById(R.id.stranded_time_tv)).setText(bean.getIntervalTime());
        //显示内容1
        ((TextView) view.findViewById(R.id.content1_tv)).setText(StringUtils.isNotBlank(bean.getNoticeMessage()) ? bean.getNoticeMessage() : "");
        // Bolding happens only when both strings are non-blank and the trader name actually occurs
        // in the notice; otherwise the plain text set just above stays. For example, notice "Order
        // for ACME ready" with trader "ACME" gives an index of 10. Only the first occurrence is
        // bolded.
        if (StringUtils.isNotBlank(bean.getNoticeMessage()) && StringUtils.isNotBlank(bean.getTraderName()) && -1 < StringUtils.indexOf(bean.getNoticeMessage(), bean.getTraderName())) {
            //【粗体】显示消息中的交易方名称
            SpannableString ss1 = new SpannableString(bean.getNoticeMessage());
            // Repeats the same indexOf as the condition, so traderStart is guaranteed to be 0 or
            // greater here.
            int traderStart = StringUtils.indexOf(bean.getNoticeMessage(), bean.getTraderName());
            // The span runs from the start index to start plus name length, e.g. 10 to 14 for
            // "ACME", with the end exclusive. This span replaces the plain text on content1_tv.
            ss1.setSpan(new StyleSpan(Typeface.BOLD), traderStart, traderStart + bean.getTraderName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.content1_tv)).setText(ss1);
        }
        //显示内容2
        String strContent2 = StringUtils.isNotBlank(bean.getBusinessTypeName()) ? bean.getBusinessTypeName() + "业务" : "";
        // Combines two optional parts. For business "X" and 3 cars the result is "X业务 / 共3台". A
        // blank business with 3 cars gives " / 共3台", with a leading space. A count of 0 or less
        // drops the car part, and if both parts are absent the line is empty.
        strContent2 += (bean.getCarsTotal() > 0 ? (" / 共" + bean.getCarsTotal() + "台") : "");
        ((TextView) view.findViewById(R.id.content2_tv)).setText(StringUtils.isNotBlank(strContent2) ? strContent2 : "");
        // A company type of exactly 1 uses the first pair of mappings, which covers node types 2
        // to 14. Any other value, including 0 or an unset default, uses the second pair, which
        // also knows 100, 102 and 104.
        if (1 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getContext())) {
            // Theme table for company type 1: blue for 2, 9, 10 and 13; yellow for 4, 6 and 12;
            // green for 3, 7 and 11; red for 5, 8 and 14. Each branch sets the same nine
            // properties (card background, five text colours, two pill halves, button and shadow),
            // so adding a theme means setting all nine or leaving layout defaults behind.
            switch (bean.getNodeType()) {
                case 2:
                case 9:
                case 10:
                case 13:
                    // The blue group uses a single text colour for all five labels, whereas
                    // yellow, green and red use a second shade for the stranded-time title and
                    // value.
                    view.setBackgroundResource(R.drawable.bg_view_blue22_corners_4dp);//浅蓝底+蓝框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_blue23_half_corners_left_11dp);//蓝色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_blue24_half_corners_right_11dp);//蓝色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);//蓝色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_blue789_gradient_corners_16dp_shadow);//蓝色 按钮阴影

                    // Without this break, control would fall into the yellow branch and overwrite
                    // every property just set.
                    break;//蓝色
                case 4:
                case 6:
                case 12:
                    // The yellow theme applies to 4, 6 and 12 here; in the other company type's
                    // mapping only 6 is yellow.
                    view.setBackgroundResource(R.drawable.bg_view_yellow0_corners_4dp);//浅黄底+黄框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color2));//黄色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color2));//黄色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_yellow1_half_corners_left_11dp);//黄色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_yellow2_half_corners_right_11dp);//黄色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_yellow34_gradient_corners_16dp);//黄色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_yellow34_gradient_corners_16dp_shadow);//黄色 按钮阴影
                    break;//黄色
                case 3:
                case 7:
                case 11:
                    // The green theme applies to 3, 7 and 11 here; the other company type uses it
                    // for 100, 102 and 104.
                    view.setBackgroundResource(R.drawable.bg_view_green4_corners_4dp);//浅绿底+绿框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color2));//绿色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color2));//绿色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_green8_half_corners_left_11dp);//绿色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_green9_half_corners_right_11dp);//绿色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_green567_gradient_corners_16dp);//绿色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_green567_gradient_corners_16dp_shadow);//绿色 按钮阴影
                    break;//绿色
                case 5:
                case 8:
                case 14:
                    // The red theme applies to 5, 8 and 14 here; the other company type uses it
                    // only for 14.
                    view.setBackgroundResource(R.drawable.bg_view_red21_corners_4dp);//浅红底+红框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color2));//红色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color2));//红色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_red3_half_corners_left_11dp);//红色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_red4_half_corners_right_11dp);//红色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_red91011_gradient_corners_16dp);//红色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_red91011_gradient_corners_16dp_shadow);//红色 按钮阴影
                    break;//红色
                // Any node type not listed above, such as 0, 1, 15 or 100, gets the same blue
                // theme as type 2, set explicitly rather than relying on the layout's defaults.
                default:
                    //默认使用蓝色
                    view.setBackgroundResource(R.drawable.bg_view_blue22_corners_4dp);//浅蓝底+蓝框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_blue23_half_corners_left_11dp);//蓝色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_blue24_half_corners_right_11dp);//蓝色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);//蓝色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_blue789_gradient_corners_16dp_shadow);//蓝色 按钮阴影
                    break;//蓝色
            }
            // Icon table for company type 1: each type from 2 to 14 selects the icon pair numbered
            // one lower, e.g. 2 gives ic_n1s/ic_n1l and 14 gives ic_n13s/ic_n13l. There is no
            // default case, so any other type keeps the icons from the inflated layout.
            switch (bean.getNodeType()) {
                case 2:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n1s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n1l);
                    break;
                case 3:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n2s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n2l);
                    break;
                case 4:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n3s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n3l);
                    break;
                case 5:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n4s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n4l);
                    break;
                case 6:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n5s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n5l);
                    break;
                case 7:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n6s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n6l);
                    break;
                case 8:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n7s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n7l);
                    break;
                case 9:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n8s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n8l);
                    break;
                case 10:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n9s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n9l);
                    break;
                case 11:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n10s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n10l);
                    break;
                case 12:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n11s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n11l);
                    break;
                case 13:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n12s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n12l);
                    break;
                case 14:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n13s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n13l);
                    break;
            }
        } else {
            // Theme table for the other company types: green for 100, 102 and 104; blue for 10 and
            // 13; red for 14; yellow for 6. Everything else, including types that are coloured
            // differently under company type 1, such as 3 or 9, falls to blue.
            switch (bean.getNodeType()) {
                case 100:
                case 102:
                case 104:
                    view.setBackgroundResource(R.drawable.bg_view_green4_corners_4dp);//浅绿底+绿框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color2));//绿色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color2));//绿色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_green_text_color1));//绿色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_green8_half_corners_left_11dp);//绿色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_green9_half_corners_right_11dp);//绿色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_green567_gradient_corners_16dp);//绿色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_green567_gradient_corners_16dp_shadow);//绿色 按钮阴影
                    break;//绿色
                // Types 10 and 13 map to blue in both mappings, so they look the same for either
                // company type.
                case 10:
                case 13:
                    view.setBackgroundResource(R.drawable.bg_view_blue22_corners_4dp);//浅蓝底+蓝框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_blue23_half_corners_left_11dp);//蓝色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_blue24_half_corners_right_11dp);//蓝色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);//蓝色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_blue789_gradient_corners_16dp_shadow);//蓝色 按钮阴影
                    break;//蓝色
                // Type 14 is red in both mappings.
                case 14:
                    view.setBackgroundResource(R.drawable.bg_view_red21_corners_4dp);//浅红底+红框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color2));//红色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color2));//红色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_red_text_color1));//红色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_red3_half_corners_left_11dp);//红色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_red4_half_corners_right_11dp);//红色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_red91011_gradient_corners_16dp);//红色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_red91011_gradient_corners_16dp_shadow);//红色 按钮阴影
                    break;//红色
                // Type 6 is yellow in both mappings.
                case 6:
                    view.setBackgroundResource(R.drawable.bg_view_yellow0_corners_4dp);//浅黄底+黄框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color2));//黄色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color2));//黄色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_yellow_text_color1));//黄色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_yellow1_half_corners_left_11dp);//黄色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_yellow2_half_corners_right_11dp);//黄色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_yellow34_gradient_corners_16dp);//黄色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_yellow34_gradient_corners_16dp_shadow);//黄色 按钮阴影
                    break;//黄色
                // The default case catches every remaining type, so each card ends with a complete
                // theme even for unknown node types.
                default:
                    //默认使用蓝色
                    view.setBackgroundResource(R.drawable.bg_view_blue22_corners_4dp);//浅蓝底+蓝框，圆角4dp
                    ((TextView) view.findViewById(R.id.node_name_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_title_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.stranded_time_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content1_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    ((TextView) view.findViewById(R.id.content2_tv)).setTextColor(getContext().getColor(R.color.msg_tag_blue_text_color));//蓝色
                    view.findViewById(R.id.stranded_time_title_tv).setBackgroundResource(R.drawable.bg_view_blue23_half_corners_left_11dp);//蓝色 左半圆角
                    view.findViewById(R.id.stranded_time_tv).setBackgroundResource(R.drawable.bg_view_blue24_half_corners_right_11dp);//蓝色 右半圆角
                    view.findViewById(R.id.command_tv).setBackgroundResource(R.drawable.bg_btn_blue789_gradient_corners_16dp);//蓝色 椭圆按钮
                    ((ImageView) view.findViewById(R.id.command_shadow_view)).setImageResource(R.drawable.bg_btn_blue789_gradient_corners_16dp_shadow);//蓝色 按钮阴影
                    break;
            }
            // Icon table for the other company types. Types 6, 10, 13 and 14 get the same icon
            // pairs as under company type 1, and 100 gets its own ic_t_n100 pair. Type 102 borrows
            // the ic_n6 pair (used by type 7 in the first mapping) and 104 borrows ic_n10 (used by
            // type 11). Unlisted types keep the layout's icons.
            switch (bean.getNodeType()) {
                case 100:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_t_n100s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_t_n100l);
                    break;
                case 6:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n5s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n5l);
                    break;
                case 102:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n6s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n6l);
                    break;
                case 10:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n9s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n9l);
                    break;
                case 104:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n10s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n10l);
                    break;
                case 13:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n12s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n12l);
                    break;
                case 14:
                    ((ImageView) view.findViewById(R.id.node_small_iv)).setImageResource(R.drawable.ic_n13s);
                    ((ImageView) view.findViewById(R.id.node_large_iv)).setImageResource(R.drawable.ic_n13l);
                    break;
            }
        }
        //跳转计划详情页
        view.findViewById(R.id.command_tv).setOnClickListener(new View.OnClickListener() {
            // Opens the plan detail screen for this card's item.
            @Override
            public void onClick(View v) {
                // The enter and end calls bracket the click handling so the tracing hook records
                // the click's duration.
                MethodInfo.onClickEventEnter(v, BannerFragment.class);
                // BannerFragment.this is needed because plain "this" here is the anonymous
                // listener, which has no getContext().
                Intent intent = new Intent(BannerFragment.this.getContext(), PlanDetailActivity.class);
                // The item id and its node type travel as extras under these keys; order_type is
                // always 1 from this card, whatever the item.
                intent.putExtra("order_id", bean.getId());
                intent.putExtra("order_node_type", bean.getNodeType());
                intent.putExtra("order_type", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        // Closes the trace opened at the top of onCreateView; it runs only when the whole binding
        // above finishes without throwing.
        ActivityInfo.endTraceFragment(getClass().getName());
        return view;
    }

    /**
     * Marks one notice with status "2", which the comment below calls the delete marker, and
     * clears its tag on the server. A blank id does nothing at all: no request is sent and no
     * refresh is broadcast.
     */
    private void delListItemFun(String sMsgId) {
        if (StringUtils.isNotBlank(sMsgId)) {
            Map<String, String> params = new HashMap<>();
            //删除标记
            params.put("notice_status", "2");
            params.put("id", sMsgId);
            params.put("notice_tag", "");
            // Sends a POST to a relative path and parses the reply into BaseJsonBean; the params
            // map carries the three form fields above.
            GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<>(getContext(),
                    Request.Method.POST,
                    "/api/order/notice_member/update",
                    BaseJsonBean.class,
                    new Response.Listener<BaseJsonBean>() {
                        // The reply's content is not inspected; any parsed response just triggers
                        // a list refresh.
                        @Override
                        public void onResponse(BaseJsonBean response) {
                            sendAppLocalBroadcastRefreshFun();
                        }
                    }, new GsonErrorListener() {
                // The error path triggers the same refresh as success, so the message list reloads
                // whether or not the update was applied.
                @Override
                public void onGsonErrorRespinse(VolleyError volleyError) {
                    sendAppLocalBroadcastRefreshFun();
                }
            }, params, null);
            // Queued under sVolleyTag, which is still an empty string if this runs before
            // onCreateView has set it.
            VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
        }
    }

    /**
     * A single path that both request callbacks go through to ask the messages list to reload via
     * the app's local broadcast manager.
     */
    private void sendAppLocalBroadcastRefreshFun() {
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
    }

    /**
     * onActivityCreated is deprecated in AndroidX Fragment but still called; here it only wraps
     * the super call in tracing hooks.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ActivityInfo.startOnActivityCreated(getActivity(), getClass().getName());
        super.onActivityCreated(savedInstanceState);
        ActivityInfo.endOnActivityCreated(getActivity(), getClass().getName());
    }

    /**
     * Only tracing around the super call; the view built in onCreateView is released by the
     * framework, not here.
     */
    @Override
    public void onDestroyView() {
        ActivityInfo.startOnDestroyView(getActivity(), getClass().getName());
        super.onDestroyView();
        ActivityInfo.endOnDestroyView(getActivity(), getClass().getName());
    }

    /**
     * The hooks receive the hidden flag, so the trace records both show and hide transitions.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    /**
     * Unlike the other callbacks, only a start-side hook is called before super.onPause; there is
     * no matching end hook.
     */
    @Override
    public void onPause() {
        ActivityInfo.pauseFragment(getActivity(), this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The start and end hooks bracket super.onResume so the resume time is measured across the
        // framework call.
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onStart() {
        // The start and end hooks bracket super.onStart in the same pattern as onResume.
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    /**
     * The hook here runs after super.onStop and is the activity-level stopActivity call, not a
     * fragment-specific one.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Only tracing; all view binding already happened in onCreateView, so nothing here depends on
     * the view argument.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActivityInfo.startOnViewCreated(getActivity(), getClass().getName());
        super.onViewCreated(view, savedInstanceState);
        ActivityInfo.endOnViewCreated(getActivity(), getClass().getName());
    }

    /**
     * setUserVisibleHint is deprecated in AndroidX but is still honoured by the super call; the
     * hooks receive the visibility flag on both sides.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }
}
