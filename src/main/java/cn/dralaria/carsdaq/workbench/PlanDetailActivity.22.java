package cn.dralaria.carsdaq.workbench;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.MemberListBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.ApiEndpoints;
import cn.dralaria.carsdaq.common.AppDownloadManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.common.uploadlist.PreviewFileActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.widget.share.DownLoadWXShareFileActivity;
import cn.dralaria.carsdaq.widget.share.ShareDialog;
import cn.dralaria.carsdaq.widget.share.WXShareFileActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Plan detail screen. Each dialog is kept in its own field. Its confirm and cancel buttons dismiss
 * it and set the field back to null, but closing with back or an outside tap leaves the field set.
 */
public class PlanDetailActivity extends BaseActivity {
    private OrderDetailBean.OrderDetailDataBean mData;

    private String sVolleyTag = "";

    /**
     * Order id handed to OrderOperateDialog.
     */
    private String mId = "";

    //询问下载文件的Dialog
    private Dialog mDownloadFileDialog = null;

    //询问分享文件的Dialog
    private Dialog mShareFileDialog = null ;

    //输入文本的Dialog
    private Dialog mInputTextDialog = null ;

    //提示的Dialog
    private Dialog mAlertDialog = null ;

    //分享的Dialog
    private ShareDialog mShareDialog = null ;

    /**
     * Same as the overload below, without a length limit.
     */
    private void showInputTextDialog(String title , String content , String content_hint , int inputType , final OnInputDialogConfirmListener listener ){
        // A new dialog replaces any earlier reference in the field on every call.
        mInputTextDialog = new Dialog(this , R.style.cornersDialog);
        mInputTextDialog.setCancelable(true);
        mInputTextDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text_layout , null);
        if(StringUtils.isNotBlank(title)){
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        }else{
            ((TextView)view.findViewById(R.id.title_tv)).setText("");
        }

        if(StringUtils.isNotBlank(content_hint)){
            ((TextView)view.findViewById(R.id.tip_tv)).setText(content_hint);
        }else{
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }

        ((EditText)view.findViewById(R.id.content_et)).setInputType(inputType);
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        //光标位于文本最后
        if(StringUtils.isNotBlank(content)){
            ((EditText)view.findViewById(R.id.content_et)).append(content);
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    // The trimmed text may be empty. The listener runs before the field is
                    // cleared, so a dialog opened from inside it would lose its reference when the
                    // field is set to null right after.
                    listener.onConfirm(((EditText)view.findViewById(R.id.content_et)).getText().toString().trim());
                }
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        mInputTextDialog.setContentView(view);
        mInputTextDialog.show();
        // Size is set after show(). WRAP_CONTENT sizes the window to the inflated layout.
        WindowManager.LayoutParams layoutParams = mInputTextDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mInputTextDialog.getWindow().setAttributes(layoutParams);
        // The keyboard is requested after the dialog is shown, for the content field.
        AppUtils.showSoftInput(getApplicationContext() , (EditText)view.findViewById(R.id.content_et));
    }

    /**
     * A maxCount of 0 or less turns the limit off. Over the limit, the dialog stays open and the
     * listener is not called. Length is counted in chars of the trimmed text.
     */
    private void showInputTextDialog(String title , String content , String content_hint , int inputType , final int maxCount,final String maxCountTip , final OnInputDialogConfirmListener listener ){
        // A new dialog replaces any earlier reference in the field on every call.
        mInputTextDialog = new Dialog(this , R.style.cornersDialog);
        mInputTextDialog.setCancelable(true);
        mInputTextDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text_layout , null);
        if(StringUtils.isNotBlank(title)){
            ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        }else{
            ((TextView)view.findViewById(R.id.title_tv)).setText("");
        }

        if(StringUtils.isNotBlank(content_hint)){
            ((TextView)view.findViewById(R.id.tip_tv)).setText(content_hint);
        }else{
            ((TextView)view.findViewById(R.id.tip_tv)).setText("");
        }

        ((EditText)view.findViewById(R.id.content_et)).setInputType(inputType);
        ((EditText)view.findViewById(R.id.content_et)).setText("");
        //光标位于文本最后
        if(StringUtils.isNotBlank(content)){
            ((EditText)view.findViewById(R.id.content_et)).append(content);
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newContent = "" ;
                // StringUtils.isNotBlank uses Character.isWhitespace, while trim() only strips
                // chars up to a space. Text made only of ideographic spaces survives trim() but is
                // still sent as "".
                if(StringUtils.isNotBlank(((EditText)view.findViewById(R.id.content_et)).getText().toString().trim())){
                    newContent = ((EditText)view.findViewById(R.id.content_et)).getText().toString().trim();
                }

                if(maxCount > 0 && newContent.length() > maxCount){
                    if(StringUtils.isNotBlank(maxCountTip)){
                        // maxCountTip is a format string given maxCount. For example "最多%d字" with
                        // 20 shows "最多20字". A tip with no specifier is shown as is.
                        AppUtils.showToast(getApplicationContext() , String.format(maxCountTip , maxCount));
                    }else{
                        // Used when no tip is given. With maxCount 50 this reads "输入不可大于50个字。".
                        AppUtils.showToast(getApplicationContext() , "输入不可大于" + maxCount + "个字。");
                    }
                    // Early return keeps the dialog and the typed text for correction.
                    return;
                }

                if(null != listener){
                    listener.onConfirm(newContent);
                }
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mInputTextDialog != null){
                    if(mInputTextDialog.isShowing()){
                        mInputTextDialog.dismiss();
                    }
                    mInputTextDialog = null;
                }
            }
        });
        mInputTextDialog.setContentView(view);
        mInputTextDialog.show();
        WindowManager.LayoutParams layoutParams = mInputTextDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mInputTextDialog.getWindow().setAttributes(layoutParams);
        AppUtils.showSoftInput(getApplicationContext() , (EditText)view.findViewById(R.id.content_et));
    }

    /**
     * Blank content shows "确认？". Here the window size is set before show(), while the input
     * dialogs set it after.
     */
    private void showAlertDialog(String content , final OnDialogConfirmListener listener){
        mAlertDialog = new Dialog(this , R.style.cornersDialog);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认？");
        }

        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onConfirm();
                }
                if(mAlertDialog != null){
                    if(mAlertDialog.isShowing()){
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAlertDialog != null){
                    if(mAlertDialog.isShowing()){
                        mAlertDialog.dismiss();
                    }
                    mAlertDialog = null;
                }
            }
        });
        mAlertDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mAlertDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mAlertDialog.getWindow().setAttributes(layoutParams);
        mAlertDialog.show();
    }

    /**
     * 下载的操作权限授予处理
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }

        @Override
        public void onUserRefUsed() {

        }
    };

    /**
     * Confirm callback for showAlertDialog. Cancel has no callback.
     */
    public interface OnDialogConfirmListener {
        /**
         * 点击确认
         */
        void onConfirm();
    }

    /**
     * Confirm callback for the input dialogs. It receives the trimmed text.
     */
    public interface OnInputDialogConfirmListener {
        /**
         * 点击确认
         */
        void onConfirm(String content);
    }

    /**
     * 是否删除、转交
     */
    private void onClickOptionDialogFun(){
        // Until mData is set, tapping the option button does nothing.
        if(null == mData){
            return ;
        }

        //是否显示转交
        boolean isShowTransfer = (1 == mData.getOrderType() && (1 == mData.getNodeType() || 9 == mData.getNodeType() || 10 == mData.getNodeType()));
        //是否显示删除草稿、删除流程
        boolean isShowDeleteDraft = 1 == mData.getOrderType() && 1 == mData.getNodeType() && mData.isEditHandle();

        //转交
        if(isShowTransfer){
            //访问人员级别3列表
            Map<String , String> paramMap = new HashMap<>();
            paramMap.put("rank" , "3");

            // Copies declared final so the anonymous response listener can capture them.
            final boolean finalIsShowTransfer = isShowTransfer;
            final boolean finalIsShowDeleteDraft = isShowDeleteDraft;

            // With transfer shown, the dialog opens only after the rank-3 member list arrives, so
            // a failed request shows no dialog at all, not even the delete options.
            GsonRequest<MemberListBean> request = new GsonRequest<>(PlanDetailActivity.this, Request.Method.POST, "/api/company/member/list", MemberListBean.class, new Response.Listener<MemberListBean>() {
                @Override
                public void onResponse(MemberListBean response) {
                    showOptionDialogFun(finalIsShowTransfer , finalIsShowDeleteDraft , true , response.getData());
                }
            }, new GsonErrorListener(this) {
                @Override
                public void onGsonErrorRespinse(VolleyError error) {

                }
            }, paramMap, null);

            VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
        }else{
            // Without transfer no member list is fetched, and null is passed for the members.
            showOptionDialogFun(isShowTransfer , isShowDeleteDraft , true , null);
        }
    }

    /**
     * 转交
     * @param isShowTransfer
     * @param isShowDeleteDraft
     * @param members
     */
    private void showOptionDialogFun(boolean isShowTransfer , boolean isShowDeleteDraft , boolean isShowDelete , ArrayList<MemberListBean.MemberDataBean> members){
        // Both calls in onClickOptionDialogFun pass true for isShowDelete, so from there the
        // operate dialog always opens.
        if(isShowTransfer || isShowDeleteDraft || isShowDelete){
            OrderOperateDialog orderOperateDialog = new OrderOperateDialog(this , isShowTransfer , isShowDeleteDraft , isShowDelete , mId , members);
            orderOperateDialog.show();
        }
    }

    /**
     * 前往上传界面
     * @param label
     */
    private void goOrderUploadFun(String identification , String orderId , String nodeType, String handleRank, String companyId , String label){
        Intent intent = new Intent(this , OrderUploadListActivity.class);
        intent.putExtra("identification" , identification);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        // Started for a result with request code 2000. The attachment list variants use
        // startActivity and return no result.
        startActivityForResult(intent ,2000);
    }

    /**
     * Same as above, plus lower_company_type.
     */
    private void goOrderUploadFun(String identification , String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType){
        Intent intent = new Intent(this , OrderUploadListActivity.class);
        intent.putExtra("identification" , identification);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        startActivityForResult(intent ,2000);
    }

    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        startActivity(intent);
    }

    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        startActivity(intent);
    }

    /**
     * 前往附件列表页面
     * @param orderId      订单Id
     * @param nodeType     订单类型
     * @param handleRank   节点级别
     * @param label
     * @param status       状态
     */
    private void goAttachmentFun(String orderId , String nodeType, String handleRank, String companyId , String label , String lowerCompanyType , String status){
        Intent intent = new Intent(this , OrderAttachmentListActivity.class);
        intent.putExtra("order_id" , orderId );
        intent.putExtra("node_type" , nodeType );
        intent.putExtra("handle_rank" , handleRank);
        intent.putExtra("company_id" , companyId);
        intent.putExtra("label" , label );
        intent.putExtra("lower_company_type" , lowerCompanyType) ;
        intent.putExtra("status" , status);
        startActivity(intent);
    }

    /**
     * 前往预览页面 path 文件的路径
     * @param path
     */
    private void goPreviewFun(String path){
        // Both permission checks must pass in turn. If one is missing, it is requested and the
        // method returns without previewing.
        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        // A blank path opens nothing, though permissions have still been checked first.
        if(StringUtils.isNotBlank(path)){
            Intent intent = new Intent(this , PreviewFileActivity.class);
            intent.putExtra("file_path" ,path);
            startActivity(intent);
        }
    }

    /**
     * 显示分享对话框，使用默认的ShareItemVisibility
     */
    private void showShareDialogFun(String shareTitle, String shareContent, String shareUrl, String imageUrl) {
        // Passes 3 as shareItemVisibility.
        showShareDialogFun(shareTitle,
                shareContent,
                shareUrl,
                imageUrl,
                3);
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialogFun(String shareTitle, String shareContent, String shareUrl, String imageUrl, int shareItemVisibility) {
        // One ShareDialog is reused. Visibility and content are set again on every call, so
        // nothing carries over from the previous share.
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
        }
        //设置可分享项的可见性
        mShareDialog.setShareItemVisibility(shareItemVisibility);
        mShareDialog.setShareContent(shareTitle, shareContent, shareUrl, imageUrl);
        mShareDialog.show();
    }



    /**
     * 下载文件
     */
    private void downloadFileFun(String downloadUrl , String fileName){
        // Null content makes the dialog fall back to its default prompt.
        showDownloadFileDialog(null , downloadUrl , fileName );
    }
    /**
     * 询问下载文件 Dialog
     */
    private void showDownloadFileDialog(String content , final String url , final String fileName ){
        // A blank URL returns before the permission checks, so no permission prompt appears for a
        // missing link.
        if (StringUtils.isBlank(url)) {
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        mDownloadFileDialog = new Dialog(this , R.style.cornersDialog);
        mDownloadFileDialog.setCancelable(true);
        mDownloadFileDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认下载文件？");
        }
        ((TextView)view.findViewById(R.id.confirm_tv)).setText("下载");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download starts only if the field still holds a dialog, and after that dialog
                // has been dismissed.
                if(mDownloadFileDialog != null){
                    if(mDownloadFileDialog.isShowing()){
                        mDownloadFileDialog.dismiss();
                    }
                    // A blank file name is passed as null, never as an empty string.
                    AppDownloadManager.getInstance().startDownload(url, false, StringUtils.isNotBlank(fileName) ? fileName : null, null);
                    mDownloadFileDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDownloadFileDialog != null){
                    if(mDownloadFileDialog.isShowing()){
                        mDownloadFileDialog.dismiss();
                    }
                    mDownloadFileDialog = null;
                }
            }
        });
        mDownloadFileDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mDownloadFileDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDownloadFileDialog.getWindow().setAttributes(layoutParams);
        mDownloadFileDialog.show();
    }

    /**
     * 分享文件
     */
    private void shareFileFun(String downloadUrl , String fileName){
        // Null content makes the dialog fall back to its default prompt.
        showShareFileDialog(null , downloadUrl , fileName);
    }

    /**
     * 确认分享？
     * @param content 显示内容
     * @param url 链接
     */
    private void showShareFileDialog( String content , final String url , final String fileName ){
        // A blank URL returns before the permission checks.
        if (StringUtils.isBlank(url)) {
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 7, mPermissionGrant)){
            return;
        }

        if(!PermissionUtils.checkAndrequestPermission(this, 8, mPermissionGrant)){
            return;
        }

        mShareFileDialog = new Dialog(this , R.style.cornersDialog);
        mShareFileDialog.setCancelable(true);
        mShareFileDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_default_layout , null);
        if(StringUtils.isNotBlank(content)){
            ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        }else{
            ((TextView)view.findViewById(R.id.content_tv)).setText("确认分享文件？");
        }
        ((TextView)view.findViewById(R.id.confirm_tv)).setText("分享");
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareFileDialog != null){
                    if(mShareFileDialog.isShowing()){
                        mShareFileDialog.dismiss();
                    }
                    // The remote URL, not a local file path, goes in share_file_path.
                    Intent intent = new Intent(PlanDetailActivity.this , WXShareFileActivity.class);
                    intent.putExtra("share_file_path" , url );
                    intent.putExtra("share_file_name" , fileName);
                    startActivity(intent);
                    mShareFileDialog = null;
                }
            }
        });
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareFileDialog != null){
                    if(mShareFileDialog.isShowing()){
                        mShareFileDialog.dismiss();
                    }
                    mShareFileDialog = null;
                }
            }
        });
        mShareFileDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = mShareFileDialog.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT ;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mShareFileDialog.getWindow().setAttributes(layoutParams);
        mShareFileDialog.show();
    }

    /**
     * 分享文件 不显示Dialog
     */
    private void shareFileForDialogFun(String downloadUrl , String fileName , String shareTitle , String shareContent){
        // Unlike showShareFileDialog, this path shows no dialog and checks no permissions. A blank
        // URL does nothing.
        if(StringUtils.isNotBlank(downloadUrl)){
            Intent intent = new Intent(PlanDetailActivity.this , DownLoadWXShareFileActivity.class);
            intent.putExtra("share_file_path" , downloadUrl );
            // Blank values are sent as "", so these extras are never null.
            intent.putExtra("share_file_name" , StringUtils.isNotBlank(fileName) ? fileName : "");
            intent.putExtra("share_title" , StringUtils.isNotBlank(shareTitle) ? shareTitle : "");
            intent.putExtra("share_content" , StringUtils.isNotBlank(shareContent) ? shareContent : "");
            startActivity(intent);
        }
    }

    /**
     * 获取公司信息
     * @param order_id   计划ID
     * @param type  类型
     * @param company_id    公司ID
     */
    private void goCompanyInfo(String order_id , String type , String company_id){
        // All three values must be non-blank, otherwise no page opens.
        if(!StringUtils.isNotBlank(order_id) || !StringUtils.isNotBlank(type) || !StringUtils.isNotBlank(company_id)){
            return;
        }
        // Nothing is inserted between COMPANY_INFO_URL and "order_id=". For example, order 12,
        // type 1 and company 5 give the web address + COMPANY_INFO_URL +
        // "order_id=12&type=1&company_id=5". The separator before order_id must come from
        // COMPANY_INFO_URL itself.
        String url = ApiAddressUtils.getInstance().getWebAddress(this) + ApiEndpoints.COMPANY_INFO_URL + "order_id="+order_id+"&type="+type+"&company_id="+company_id;
        Intent intent = new Intent(this , WebViewActivity.class);
        intent.putExtra("url" , url );
        intent.putExtra("show_actionbar", false);
        intent.putExtra("show_watermark",false);
        startActivity(intent);
    }
}
