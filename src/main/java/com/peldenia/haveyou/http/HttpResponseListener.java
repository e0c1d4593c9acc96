/*
 * Declares the callbacks that report HTTP request outcomes to a caller, mostly as a success and
 * failure pair for each kind of request. Success methods receive the data object built for that
 * request, or a message string, and failure methods receive a message string. A few generic
 * callbacks (requestSuccess, requestFailed, getErrorCode) carry only strings. None of the methods
 * has a default body, so every implementer must define all of them, and a method added here needs
 * a body in each implementing class.
 */
package com.peldenia.haveyou.http;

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

public interface HttpResponseListener {
	void requestSuccess(String action);
	/**
	 * Generic failure hook that receives only a message. The typed failure methods below cover
	 * specific requests.
	 */
	void requestFailed(String msg);
	/**
	 * requestSuccess, requestBaikePinglunSuccess and requestCheckZanSuccess share one signature and differ only by
	 * name, so the caller decides which one fires.
	 */
	void requestBaikePinglunSuccess(String action);
	void requestCheckZanSuccess(String action);
	/**
	 * Carries the raw error code as a string, separately from the message-based failure callbacks.
	 */
	void getErrorCode(String errorCode);
	// 获取token失败
	void onGetTokenFailed(String message);

	/**
	 * Hands over the Token object. Failure takes the plain message declared just above.
	 */
	void onGetTokenSuccess(Token token);

	void onGetAdsSuccess(AdList adList);

	void onGetAdsFailed(String msg);

	/**
	 * Delivers only a message string. Compare oncheckSuccess, which delivers a parsed UpdateBean.
	 */
	void onUpdateSuccess(String msg);

	void onUpdateFailed(String msg);

	void onGetVerificationCodeSuccess(String msg);

	void onGetVerificationCodeFailed(String msg);

	void registerSuccess(String msg);

	void registerFailed(String msg);

	/**
	 * Delivers a UserInfo, as onBindSuccess and onGetPageInfoSuccess do, so shared handling of
	 * those three can rely on the same type.
	 */
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(String msg);

	/**
	 * The payload type here is PageInfo, while onGetPageInfoSuccess receives UserInfo. Go by the
	 * parameter types, not the method names.
	 */
	void onGetResetPwdSuccess(PageInfo pageInfo);
    void onGetResetPwdFailed(String msg);

    void onThirdLoginFailed(String msg);

    void onBindSuccess(UserInfo userInfo);

    void onBindFailed(String msg);

	void onGetPageInfoSuccess(UserInfo userInfo);

	void onGetPageInfoFailed(String msg);

	void onGetBuluoSuccess(BuluoList buluoList);

	void onGetBuluoFailed(String msg);

	/**
	 * Takes the same BuluoList type as onGetBuluoSuccess, so the two are told apart only by which
	 * method the caller invokes.
	 */
	void onGetSheQunSuccess(BuluoList buluoList);

	void onGetSheQunFailed(String msg);

	void onGetBuLuoTieziSuccess(BuluoTieziList buluoTieziList);

	void onGetBuLuoTieziFailed(String msg);

	void onGetPinlunSuccess(BuluoTieziReplayList buluoTieziReplayList);

	void onGetPinlunFailed(String msg);

	void onFaBuluoTieziSuccess(String msg);

	void onFaBuluoTieziFailed(String msg);

	void onCreateBuluoSuccess(BuluoCreateSuccessData createSuccessData);

	void onCreateBuluoFailed(String msg);

	void onGetWaitSuccess(WaitWriteList waitWriteList);

	void onGetWaitFailed(String msg);

	void onGetWaitYouWriteSuccess(WaitYouWriteList waitYouWriteList);

	void onGetWaitYouWriteFailed(String msg);

	void onGetHuiZhangListSuccess(HuizhangList huizhangList);

	void onGetHuiZhangListFailed(String msg);

	void onGetBuluoHuizhangListSuccess(BuLuohuizhangList buLuohuizhangList);

	void onGetBuluoHuizhangListFailed(String msg);

	void onGetNearPeopleSuccess(NearPeopleData nearPeopleData);

	void onGetNearPeopleFailed(String msg);

	void logOutSuccess(String msg);

	void logOutFailed(String msg);

	void changeSuccess(String msg);

	void changeFailed(String msg);

	void feedBackSuccess(String msg);

	void feedBackFailed(String msg);

	void getSysMsgSuccess(SystemMsgData systemMsgData);

	void getSysMsgFailed(String msg);

	void onGetTieziDetailSuccess(TieziBean tieziBean);

	void onGetTieziDetailFailed(String msg);

	/**
	 * Takes no argument, so the implementer gets no response data for this request.
	 */
	void zanTucaoSuccess();

	void pinglunTucaoSuccess(PinglunTucaoBean pinglunTucaoBean);

	void pinglunTucaoFailed(String msg);

	void setNotifySuccess(String msg);

	void setNotifyFailed(String msg);

	void juBaoSuccess(String msg);

	void juBaoFailed(String msg);

	void supOppSuccess(String msg);

	void supOppFailed(String msg);

	void onNotifySetSuccess(NotifyPrivateBean notifyPrivateBean);

	void onNotifySetFailed(String msg);

	void getWikiSuccess(Baike baike);

	void getWikiFailed(String message);

	void getBaikePinglunFailed(String message);

	void getBaikePinglunSuccess(BaikePinlunList baikePinlunList);

	void getBaikeZanFailed(String message);

	void getBaikeZanSuccess(BaikeZanList baikeZanList);

	void getTucaoPinglunFailed(String message);

	void getTucaoPinglunSuccess(TucaoPinlunList tucaoPinlunList);

	void getTucaoZanFailed(String message);

	void getTucaoZanSuccess(TucaoZanList tucaoZanList);

	/**
	 * Reports creation with a single string. The typed create results arrive through
	 * onCreateBuluoSuccess and onCreateBaikeSuccess.
	 */
	void createSuccess(String s);

	/**
	 * Receives the parsed UpdateBean. The matching failure method receives a string.
	 */
	void oncheckSuccess(UpdateBean updateBean);

	void oncheckFailed(String s);

	void checkBindSuccess(String s);

	void checkBindFailed(String s);

	/**
	 * Bind result as a plain string, separate from onBindSuccess, which receives a UserInfo.
	 */
	void bindSuccess(String s);

	void bindFailed(String s);

	void onGetBaiKeSuccess(MaxBaiKeList maxBaiKeList);

	void onGetBaiKeFailed(String s);

	void onCreateBaikeSuccess(BaikeCreateSuccessData baikeCreateSuccessData);

	void onCreateBaikeFailed(String s);

	void jiamiSuccess(String s);

	void jiamiFailed(String s);

	void onGetPicSuccess(PicList picList);

	void onGetPicFailed(String s);

	void onGetBaikeCollectSuccess(CollectBaikeList collectBaikeList);

	void onGetBaikeCollectFailed(String s);

	void onGetCardCollectSuccess(CollectBuluoList collectBuluoList);

	void onGetCardCollectFailed(String s);

	void onGetHopeCollectSuccess(CollectWishList collectWishList);

	void onGetHopeCollectFailed(String s);

	/**
	 * Overloads the CollectBuluoList version above. The compile-time type of the argument,
	 * TopicList here, decides which one runs.
	 */
	void onGetCardCollectSuccess(TopicList topicList);

	void onGetTucaoListSuccess(TucaoList tucaoList);

	void onGetTucaoListFailed(String s);

	void onGetFollowListSuccess(FollowList followList);

	void onGetFollowListFailed(String s);

	void onGetFanListSuccess(FanList fanList);

	void onGetFanListFailed(String s);

	/**
	 * Search results reuse CollectBuluoList, the same type as the collected-card callback.
	 */
	void onSearchBuluoSuccess(CollectBuluoList collectBuluoList);

	void onSearchBuluoFailed(String s);

	/**
	 * Reuses CollectBaikeList, the same type that onGetBaikeCollectSuccess receives.
	 */
	void onSearchBaikeSuccess(CollectBaikeList collectBaikeList);

	void onSearchBaikeFailed(String s);

	void onLiulanSuccess(LiulanBean liulanBean);

	void onLiulanFailed(String message);

	void onGuanzhuSuccess(String message);

	void onGuanzhuFailed(String message);

	void onCheckGuanzhuSuccess(String message);

	void onCheckGuanzhuFailed(String message);
}
