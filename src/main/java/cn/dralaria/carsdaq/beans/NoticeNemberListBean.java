package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeNemberListBean extends BaseJsonBean {

    private NoticeNemberListDataBean data;

    public NoticeNemberListDataBean getData() {
        return data;
    }


    public class NoticeNemberListDataBean {
        private ArrayList<LightBean> light;

        private ArrayList<ToDoDataBean> todo;

        public ArrayList<LightBean> getLight() {
            return light;
        }

        public ArrayList<ToDoDataBean> getTodo() {
            return todo;
        }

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

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<NoticeNemberDataBean> getData() {
            return data;
        }

        /**
         * Replaces the list only; count keeps whatever value it already had.
         */
        public void setData(ArrayList<NoticeNemberDataBean> data) {
            this.data = data;
        }

    }

}
