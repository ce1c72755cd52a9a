/*
 * Response wrapper extending BaseJsonBean whose data key holds a list of LightBean groups, each
 * pairing a notice tag and tag name with a count and the NoticeNemberDataBean records under that
 * tag.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeNemberKnowListBean extends BaseJsonBean {

    private ArrayList<LightBean> data;

    public ArrayList<LightBean> getData() {
        return data;
    }

    public class LightBean {

        @SerializedName("notice_tag")
        private int noticeTag;

        @SerializedName("notice_tag_name")
        private String noticeTagName;

        private int count;

        private ArrayList<NoticeNemberDataBean> data;

        public int getNoticeTag() {
            return noticeTag;
        }

        public String getNoticeTagName() {
            return noticeTagName;
        }


        public int getCount() {
            return count;
        }

        /**
         * Count and data have setters while the tag fields do not; count is never recalculated
         * from data, so callers that replace one must keep the other consistent.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<NoticeNemberDataBean> getData() {
            return data;
        }

        public void setData(ArrayList<NoticeNemberDataBean> data) {
            this.data = data;
        }

    }

}
