/*
 * Holds one notice record read from JSON: each @SerializedName maps a snake_case key onto a
 * private field, and a nested NoticeBean carries the notice's own tag, type, text and content.
 * Only getters are exposed, so values come in through deserialization and are only read
 * afterwards. Both classes are Serializable with fixed serialVersionUID values, so the version id
 * checked by Java serialization stays the same across edits that keep the fields compatible.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoticeNemberDataBean implements Serializable {

    /**
     * Fixed version id compared during Java deserialization; change it only when the serialized
     * fields change incompatibly.
     */
    private static final long serialVersionUID = -1216603284080485437L;

    private String id;

    @SerializedName("order_id")
    private String orderId;

    /**
     * Filled from the notice_status key; the getter keeps the field's spelling as getNoticetatus.
     */
    @SerializedName("notice_status")
    private int noticetatus;

    @SerializedName("push_status")
    private int pushStatus;

    @SerializedName("interval_time")
    private String intervalTime;

    @SerializedName("node_name")
    private String nodeName;

    @SerializedName("notice_rank")
    private int noticeRank;

    private NoticeBean notice;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getNoticeRank() {
        return noticeRank;
    }

    public int getNoticetatus() {
        return noticetatus;
    }


    public int getPushStatus() {
        return pushStatus;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    /**
     * Inner type for the nested notice object; it declares its own serialVersionUID because it is
     * written out together with the record that holds it.
     */
    public class NoticeBean implements Serializable {
        private static final long serialVersionUID = 4580808876748156269L;

        private String id;

        @SerializedName("notice_tag")
        private int noticeTag;

        @SerializedName("notice_type")
        private int noticeType;

        @SerializedName("notice_tag_name")
        private String noticeTagName;

        @SerializedName("notice_text")
        private String noticeText;

        @SerializedName("next_node_type")
        private int nextNodeType;

        @SerializedName("notice_content")
        private String noticeContent;

        public String getNoticeTagName() {
            return noticeTagName;
        }

        public String getId() {
            return id;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public int getNoticeTag() {
            return noticeTag;
        }

        public int getNextNodeType() {
            return nextNodeType;
        }

        public String getNoticeText() {
            return noticeText;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

    }

}
