/*
 * Gives every fragment that extends it two things: a centered, dimmed loading dialog that can be
 * shown and closed, and a no-op body for each HttpResponseListener callback, so a subclass
 * overrides only the replies it handles. showLoad and dismiss share the single loadingDialog
 * field. The callbacks do nothing here, so a subclass that calls super first, as BaikeFragment and
 * BuluoFragment do, gets no side effect from that call.
 */
package com.peldenia.haveyou.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldenia.haveyou.R;
import com.peldenia.haveyou.data.AdList;
import com.peldenia.haveyou.data.Baike;
import com.peldenia.haveyou.data.BaikeCreateSuccessData;
import com.peldenia.haveyou.data.BaikePinlunList;
import com.peldenia.haveyou.data.BaikeZanList;
import com.peldenia.haveyou.data.BuLuohuizhangList;
import com.peldenia.haveyou.data.BuluoCreateSuccessData;
import com.peldenia.haveyou.data.BuluoList;
import com.peldenia.haveyou.data.BuluoTieziList;
import com.peldenia.haveyou.data.BuluoTieziReplayList;
import com.peldenia.haveyou.data.CollectBaikeList;
import com.peldenia.haveyou.data.CollectBuluoList;
import com.peldenia.haveyou.data.CollectWishList;
import com.peldenia.haveyou.data.FanList;
import com.peldenia.haveyou.data.FollowList;
import com.peldenia.haveyou.data.HuizhangList;
import com.peldenia.haveyou.data.LiulanBean;
import com.peldenia.haveyou.data.MaxBaiKeList;
import com.peldenia.haveyou.data.NearPeopleData;
import com.peldenia.haveyou.data.NotifyPrivateBean;
import com.peldenia.haveyou.data.PageInfo;
import com.peldenia.haveyou.data.PicList;
import com.peldenia.haveyou.data.PinglunTucaoBean;
import com.peldenia.haveyou.data.SystemMsgData;
import com.peldenia.haveyou.data.TieziBean;
import com.peldenia.haveyou.data.Token;
import com.peldenia.haveyou.data.TopicList;
import com.peldenia.haveyou.data.TucaoList;
import com.peldenia.haveyou.data.TucaoPinlunList;
import com.peldenia.haveyou.data.TucaoZanList;
import com.peldenia.haveyou.data.UpdateBean;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.data.WaitWriteList;
import com.peldenia.haveyou.data.WaitYouWriteList;
import com.peldenia.haveyou.http.HttpResponseListener;
import com.peldenia.haveyou.util.StringUtils;

public class BaseFragment extends Fragment implements HttpResponseListener {
	/**
	 * Null until showLoad first runs; dismiss() checks for that, and closing the dialog leaves
	 * this reference set.
	 */
	private Dialog loadingDialog;

	/**
	 * Text that StringUtils.isNotEmpty rejects falls back to the default loading message. Each
	 * call closes the dialog still showing, builds a new Dialog and overwrites loadingDialog, so
	 * dismiss() reaches the latest one.
	 */
	public void showLoad(String showText) {
		if (!StringUtils.isNotEmpty(showText)) {
			showText = "正在加载中...";
		}

		dismiss();
		// getActivity() is dereferenced here and below, so showLoad may only be called while the
		// fragment is attached to an activity.
		loadingDialog = new Dialog(getActivity(), R.style.MyDialog);
		View v = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_loading_dialog, null);
		((TextView) v.findViewById(R.id.laoding_show)).setText(showText);
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		// The content is sized from the default display: on a 1080 x 1920 screen it becomes 432 x
		// 288 pixels (40% and 15%), truncated toward zero by the int casts.
		loadingDialog.setContentView(v,
				new ViewGroup.LayoutParams((int) (d.getWidth() * 0.4),
						(int) (d.getHeight() * 0.15)));
		loadingDialog.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = loadingDialog.getWindow()
				.getAttributes();
		// The dim amount only takes effect together with FLAG_DIM_BEHIND, which is added after
		// these attributes are set; 0.5 darkens the screen behind the dialog by half.
		lp.dimAmount = 0.5f;
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Only outside touches are blocked; the back key can still cancel the dialog, since
		// setCancelable is not called.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	public void dismiss() {
		// Does nothing when no dialog was ever built or it is already hidden, so callers such as
		// onGetBuluoSuccess can call it whether or not showLoad ran.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * BaikeFragment overrides this to remove the deleted entry and calls super first; any code
	 * placed here would run before that removal.
	 */
	@Override
	public void requestSuccess(String result) {

	}

	/**
	 * BaikeFragment overrides this only to call super, so adding behaviour here changes what that
	 * fragment does on a failed request.
	 */
	@Override
	public void requestFailed(String result) {

	}

	@Override
	public void registerSuccess(String result) {

	}

	@Override
	public void registerFailed(String result) {

	}

	@Override
	public void onLoginSuccess(UserInfo bean) {

	}

	@Override
	public void onLoginFailed(String result) {

	}

	/**
	 * BuluoFragment overrides this pair to fill or extend its tribe list and to show the failure
	 * text; both overrides call super before their own work.
	 */
	@Override
	public void onGetBuluoSuccess(BuluoList result) {

	}

	@Override
	public void onGetBuluoFailed(String result) {

	}

	@Override
	public void onGetBuluoHuizhangListSuccess(BuLuohuizhangList result) {

	}

	@Override
	public void onGetBuluoHuizhangListFailed(String result) {

	}

	@Override
	public void onGetBuLuoTieziSuccess(BuluoTieziList result) {

	}

	@Override
	public void onGetBuLuoTieziFailed(String result) {

	}

	@Override
	public void onGetPinlunSuccess(BuluoTieziReplayList result) {

	}

	@Override
	public void onGetPinlunFailed(String result) {

	}

	@Override
	public void onGetHuiZhangListSuccess(HuizhangList result) {

	}

	@Override
	public void onGetHuiZhangListFailed(String result) {

	}

	@Override
	public void onUpdateSuccess(String result) {

	}

	@Override
	public void onUpdateFailed(String result) {

	}

	@Override
	public void onGetPageInfoFailed(String result) {

	}

	@Override
	public void onGetVerificationCodeFailed(String result) {

	}

	@Override
	public void onGetResetPwdSuccess(PageInfo result) {

	}

	@Override
	public void onGetSheQunFailed(String result) {

	}

	@Override
	public void onGetSheQunSuccess(BuluoList result) {

	}

	@Override
	public void onNotifySetSuccess(NotifyPrivateBean bean) {

	}

	@Override
	public void onNotifySetFailed(String result) {

	}

	@Override
	public void setNotifySuccess(String result) {

	}

	@Override
	public void setNotifyFailed(String result) {

	}

	@Override
	public void onGetResetPwdFailed(String result) {

	}

	@Override
	public void onGetVerificationCodeSuccess(String result) {

	}

	/**
	 * Overloaded: this version takes a TopicList and the one further down takes a
	 * CollectBuluoList, so which one runs is fixed by the argument's static type at the call site.
	 */
	@Override
	public void onGetCardCollectSuccess(TopicList result) {

	}

	@Override
	public void onGetCardCollectFailed(String result) {

	}

	@Override
	public void onGetBaiKeSuccess(MaxBaiKeList result) {

	}

	@Override
	public void onGetBaiKeFailed(String result) {

	}

	@Override
	public void onGetWaitSuccess(WaitWriteList result) {

	}

	@Override
	public void onGetWaitFailed(String result) {

	}

	@Override
	public void onGetAdsSuccess(AdList result) {

	}

	@Override
	public void onGetAdsFailed(String result) {

	}

	@Override
	public void feedBackSuccess(String result) {

	}

	@Override
	public void feedBackFailed(String result) {

	}

	@Override
	public void changeSuccess(String result) {

	}

	@Override
	public void changeFailed(String result) {

	}

	/**
	 * Takes a UserInfo, whereas onGetResetPwdSuccess above takes a PageInfo; the types come from
	 * HttpResponseListener, which these overrides must match.
	 */
	@Override
	public void onGetPageInfoSuccess(UserInfo result) {

	}

	@Override
	public void onGetPicSuccess(PicList result) {

	}

	@Override
	public void onGetPicFailed(String result) {

	}

	@Override
	public void oncheckFailed(String result) {

	}

	@Override
	public void onGetFollowListSuccess(FollowList result) {

	}

	@Override
	public void onGetFollowListFailed(String result) {

	}

	@Override
	public void onGetFanListSuccess(FanList bean) {

	}

	@Override
	public void onGetFanListFailed(String result) {

	}

	@Override
	public void onGetHopeCollectSuccess(CollectWishList info) {

	}

	/**
	 * BaikeFragment overrides this to append a page of collected entries; onSearchBaikeSuccess
	 * below receives the same CollectBaikeList type.
	 */
	@Override
	public void onGetBaikeCollectSuccess(CollectBaikeList info) {

	}

	@Override
	public void onGetBaikeCollectFailed(String string) {

	}

	@Override
	public void onGetHopeCollectFailed(String string) {

	}

	/**
	 * Second overload of onGetCardCollectSuccess; a subclass must override this exact signature to
	 * see CollectBuluoList replies.
	 */
	@Override
	public void onGetCardCollectSuccess(CollectBuluoList info) {

	}

	@Override
	public void onGetTieziDetailSuccess(TieziBean info) {

	}

	@Override
	public void onGetTieziDetailFailed(String result) {

	}

	@Override
	public void onCheckGuanzhuSuccess(String result) {

	}

	@Override
	public void onCheckGuanzhuFailed(String result) {

	}

	@Override
	public void onSearchBaikeSuccess(CollectBaikeList info) {

	}

	@Override
	public void onSearchBaikeFailed(String result) {

	}

	@Override
	public void onSearchBuluoSuccess(CollectBuluoList info) {

	}

	@Override
	public void onSearchBuluoFailed(String result) {

	}

	@Override
	public void juBaoFailed(String string) {

	}

	@Override
	public void juBaoSuccess(String string) {

	}

	@Override
	public void onGetTokenSuccess(Token bean) {

	}

	@Override
	public void onGetTokenFailed(String result) {

	}

	@Override
	public void onGetWaitYouWriteSuccess(WaitYouWriteList result) {

	}

	@Override
	public void onGetWaitYouWriteFailed(String result) {

	}

	@Override
	public void logOutSuccess(String str) {

	}

	@Override
	public void logOutFailed(String result) {

	}

	@Override
	public void onGuanzhuSuccess(String str) {

	}

	@Override
	public void onGuanzhuFailed(String result) {

	}

	@Override
	public void onGetNearPeopleSuccess(NearPeopleData result) {

	}

	@Override
	public void onGetNearPeopleFailed(String result) {

	}

	@Override
	public void onLiulanSuccess(LiulanBean str) {

	}

	@Override
	public void onLiulanFailed(String result) {

	}

	@Override
	public void onGetTucaoListSuccess(TucaoList result) {
		
	}

	@Override
	public void onGetTucaoListFailed(String result) {
		
	}

	/**
	 * Unlike most callbacks in this class, requestBaikePinglunSuccess and requestCheckZanSuccess
	 * have no matching failure method here.
	 */
	@Override
	public void requestBaikePinglunSuccess(String result) {
		
	}

	@Override
	public void requestCheckZanSuccess(String result) {
		
	}

	@Override
	public void onCreateBuluoSuccess(BuluoCreateSuccessData data) {
		
	}

	@Override
	public void onCreateBuluoFailed(String result) {
		
	}

	@Override
	public void onCreateBaikeSuccess(BaikeCreateSuccessData data) {
		
	}

	@Override
	public void onCreateBaikeFailed(String result) {
		
	}

	@Override
	public void onFaBuluoTieziSuccess(String result) {
		
	}

	@Override
	public void onFaBuluoTieziFailed(String result) {
		
	}

	/**
	 * The only callback here with no parameter, so an override learns of the success but receives
	 * no reply data.
	 */
	@Override
	public void zanTucaoSuccess() {
		
	}

	@Override
	public void getTucaoPinglunSuccess(TucaoPinlunList result) {
		
	}

	@Override
	public void getTucaoPinglunFailed(String result) {
		
	}

	@Override
	public void getTucaoZanSuccess(TucaoZanList result) {
		
	}

	@Override
	public void getTucaoZanFailed(String result) {
		
	}

	@Override
	public void pinglunTucaoFailed(String result) {
		
	}

	@Override
	public void pinglunTucaoSuccess(PinglunTucaoBean result) {
		
	}

	/**
	 * Left empty, so an error code reported through this callback has no visible effect on a
	 * fragment that does not override it.
	 */
	@Override
	public void getErrorCode(String result) {
		
	}

	@Override
	public void getSysMsgSuccess(SystemMsgData data) {
		
	}

	@Override
	public void getSysMsgFailed(String result) {
		
	}

	@Override
	public void getBaikeZanSuccess(BaikeZanList result) {
		
	}

	@Override
	public void getBaikeZanFailed(String result) {
		
	}

	@Override
	public void getBaikePinglunSuccess(BaikePinlunList result) {
		
	}

	@Override
	public void getBaikePinglunFailed(String result) {
		
	}

	@Override
	public void jiamiSuccess(String str) {
		
	}

	@Override
	public void jiamiFailed(String result) {
		
	}

	/**
	 * Only the failure side of third-party login appears here; this class has no matching success
	 * method.
	 */
	@Override
	public void onThirdLoginFailed(String result) {
		
	}

	@Override
	public void onBindSuccess(UserInfo bean) {
		
	}

	@Override
	public void onBindFailed(String result) {
		
	}

	@Override
	public void supOppSuccess(String result) {
		
	}

	@Override
	public void bindFailed(String result) {
		
	}

	@Override
	public void bindSuccess(String result) {
		
	}

	@Override
	public void checkBindFailed(String result) {
		
	}

	@Override
	public void checkBindSuccess(String result) {
		
	}

	/**
	 * Receives an UpdateBean; its failure counterpart oncheckFailed is declared earlier in this
	 * class.
	 */
	@Override
	public void oncheckSuccess(UpdateBean ubean) {
		
	}

	/**
	 * Another success-only callback: no createFailed method is declared in this class.
	 */
	@Override
	public void createSuccess(String aa) {
		
	}

	@Override
	public void supOppFailed(String result) {
		
	}

	/**
	 * getWikiSuccess delivers a single Baike, while onGetBaiKeSuccess above delivers a
	 * MaxBaiKeList; a subclass overrides whichever matches its request.
	 */
	@Override
	public void getWikiSuccess(Baike info) {
		
	}

	@Override
	public void getWikiFailed(String result) {
		
	}

}
