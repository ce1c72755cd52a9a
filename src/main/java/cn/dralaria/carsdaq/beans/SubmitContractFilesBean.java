/*
 * Request body holding the revision_annex list of SubmitFileBean entries; setRevisionAnnex
 * replaces the whole list, which Gson writes under that key.
 */
package cn.dralaria.carsdaq.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitContractFilesBean {

    @SerializedName("revision_annex")
    private ArrayList<SubmitFileBean> revisionAnnex;

    public ArrayList<SubmitFileBean> getRevisionAnnex() {
        return revisionAnnex;
    }

    public void setRevisionAnnex(ArrayList<SubmitFileBean> revisionAnnex) {
        this.revisionAnnex = revisionAnnex;
    }

}
