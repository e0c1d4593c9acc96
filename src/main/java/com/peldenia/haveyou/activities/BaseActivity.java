/*
 * Base screen for the app's activities: it locks them to portrait, offers a short toast helper,
 * and manages one loading dialog through showLoad and dismiss. It also implements
 * HttpResponseListener with empty bodies, so a subclass overrides only the success and failure
 * callbacks for the requests it sends and inherits no-ops for the rest. A subclass that overrides
 * a callback and calls super first, as the comment screen does, gets no behaviour from that call;
 * closing the dialog is left to it.
 */
package com.peldenia.haveyou.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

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

public class BaseActivity extends FragmentActivity implements
		HttpResponseListener {

	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in the base onCreate, so each subclass that calls super.onCreate is held to portrait
		// before it inflates its layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void showToast(String text) {
		// Uses this activity as the context and the short duration, so callers pass only the text.
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示等待加载的对话框
	 */
	public void showLoad(String showText) {
		// A null or empty text, as judged by StringUtils.isNotEmpty, is replaced with the default
		// loading message, so showLoad("") shows that default.
		if (!StringUtils.isNotEmpty(showText))
			showText = "正在加载中...";
		// Each call builds a new dialog and overwrites loadingDialog, so an earlier one still
		// showing is closed first; dismiss() then closes the one from the latest call.
		dismiss();
		loadingDialog = new Dialog(this, R.style.MyDialog);
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_loading_dialog, null);

		TextView loadMessage = v.findViewById(R.id.laoding_show);
		loadMessage.setText(showText);
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		// The content is sized from the display: 40% of its width by 15% of its height, e.g. a
		// 1080 by 1920 pixel display gives a 432 by 288 box; the int casts drop any fraction.
		loadingDialog.setContentView(v, new ViewGroup.LayoutParams(
				(int) (d.getWidth() * 0.4), (int) (d.getHeight() * 0.15)));

		loadingDialog.getWindow().setGravity(Gravity.CENTER);

		android.view.WindowManager.LayoutParams lp = loadingDialog.getWindow()
				.getAttributes();
		// dimAmount takes effect together with FLAG_DIM_BEHIND, added next; 0.5 darkens the screen
		// behind halfway.
		lp.dimAmount = 0.5f; // 黑暗度
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside the dialog do not close it, but as a Dialog it stays cancelable by
		// default, so the back key can still close it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}

	/**
	 * 清楚加载框
	 */
	public void dismiss() {
		// Both checks matter: loadingDialog is null until the first showLoad, and nothing is done
		// when the latest dialog is already closed, so callbacks may call dismiss whether or not a
		// dialog was opened.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * From here on each listener method has an empty body; a response whose callback a subclass
	 * doesn't override is dropped without any message.
	 */
	@Override
	public void requestSuccess(String result) {
	}

	@Override
	public void requestFailed(String result) {
	}

	@Override
	public void registerSuccess(String sessionId) {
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

	@Override
	public void onGetBuluoSuccess(BuluoList result) {
	}

	@Override
	public void onGetBuluoFailed(String result) {
	}

	@Override
	public void onGetBuluoHuizhangListSuccess(BuLuohuizhangList bean) {
	}

	@Override
	public void onGetBuluoHuizhangListFailed(String result) {
	}

	@Override
	public void onGetBuLuoTieziSuccess(BuluoTieziList bean) {
	}

	@Override
	public void onGetBuLuoTieziFailed(String result) {
	}

	@Override
	public void onGetPinlunSuccess(BuluoTieziReplayList bean) {
	}

	@Override
	public void onGetPinlunFailed(String result) {
	}

	@Override
	public void onGetHuiZhangListSuccess(HuizhangList bean) {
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
	public void onGetSheQunSuccess(BuluoList result) {
	}

	@Override
	public void onGetSheQunFailed(String result) {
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
	public void onGetVerificationCodeSuccess(String result) {
	}

	@Override
	public void onGetVerificationCodeFailed(String result) {
	}

	/**
	 * The reset-password success callback receives a PageInfo, not a String like many success
	 * callbacks here.
	 */
	@Override
	public void onGetResetPwdSuccess(PageInfo result) {
	}

	@Override
	public void onGetResetPwdFailed(String result) {
	}

	@Override
	public void onGetCardCollectSuccess(TopicList result) {
	}

	@Override
	public void onGetCardCollectFailed(String result) {
	}

	@Override
	public void onGetBaiKeSuccess(MaxBaiKeList bean) {
	}

	@Override
	public void onGetBaiKeFailed(String result) {
	}

	@Override
	public void onGetWaitSuccess(WaitWriteList bean) {
	}

	@Override
	public void onGetWaitFailed(String result) {
	}

	@Override
	public void onGetAdsSuccess(AdList bean) {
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
	public void changeSuccess(String info) {
	}

	@Override
	public void changeFailed(String result) {
	}

	/**
	 * The page-info pair is split: this success method takes a UserInfo, while its failure
	 * counterpart sits further up.
	 */
	@Override
	public void onGetPageInfoSuccess(UserInfo result) {
	}

	@Override
	public void onGetPicSuccess(PicList bean) {
	}

	@Override
	public void onGetPicFailed(String result) {
	}

	/**
	 * oncheckFailed pairs with oncheckSuccess near the end, which receives an UpdateBean.
	 */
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
	public void onGetFanListSuccess(FanList result) {
	}

	@Override
	public void onGetFanListFailed(String result) {
	}

	@Override
	public void onGetHopeCollectSuccess(CollectWishList result) {
	}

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
	 * onGetCardCollectSuccess is overloaded: this one takes a CollectBuluoList, the earlier one a
	 * TopicList, and Java picks between them by the argument's static type.
	 */
	@Override
	public void onGetCardCollectSuccess(CollectBuluoList info) {
	}

	@Override
	public void onGetTieziDetailSuccess(TieziBean result) {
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
	public void onLiulanSuccess(LiulanBean liulanBean) {
	}

	@Override
	public void onLiulanFailed(String result) {
	}

	@Override
	public void onGetNearPeopleSuccess(NearPeopleData result) {
	}

	@Override
	public void onGetNearPeopleFailed(String result) {
	}

	@Override
	public void onGetTucaoListSuccess(TucaoList result) {
	}

	@Override
	public void onGetTucaoListFailed(String result) {
	}

	/**
	 * requestBaikePinglunSuccess takes a raw String and is a different method from
	 * getBaikePinglunSuccess below, which takes the parsed BaikePinlunList.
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
	 * zanTucaoSuccess takes no argument, so an override learns only that the request succeeded.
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
	 * getErrorCode has no success or failure partner; it receives the result as a String.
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

	/**
	 * These four are the ones BaikePinlunActivity overrides; its overrides call super, which lands
	 * on these empty bodies, then close the loading dialog themselves.
	 */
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

	@Override
	public void onThirdLoginFailed(String result) {
	}

	@Override
	public void onBindSuccess(UserInfo bean) {
	}

	@Override
	public void onBindFailed(String result) {
	}

	/**
	 * supOppSuccess and supOppFailed form a pair though declared apart, the failure one further
	 * down.
	 */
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

	@Override
	public void oncheckSuccess(UpdateBean ubean) {
	}

	@Override
	public void createSuccess(String result) {
	}

	@Override
	public void supOppFailed(String result) {
	}

	/**
	 * getWikiSuccess delivers a parsed Baike entry; like the other methods here it does nothing
	 * unless a subclass overrides it.
	 */
	@Override
	public void getWikiSuccess(Baike result) {
	}

	@Override
	public void getWikiFailed(String result) {
	}
}
