/*
 * Sends POST requests to the app's backend through one shared asynchronous client and turns the
 * JSON replies into listener callbacks. Each request first attaches a persistent cookie store
 * built from the application context. It then resolves its relative path against a base URL taken
 * from a system property or a built-in default. The main form post reads a "status" field and uses
 * the caller's request code to choose the handling: Gson builds a typed bean from a reply field,
 * or a raw string goes to the matching HttpResponseListener method. Results arrive later on the
 * handler's callbacks, never as return values.
 */
package com.peldenia.haveyou.http;

import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.peldenia.haveyou.data.AdList;
import com.peldenia.haveyou.data.Baike;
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
import com.peldenia.haveyou.data.TucaoList;
import com.peldenia.haveyou.data.TucaoPinlunList;
import com.peldenia.haveyou.data.TucaoZanList;
import com.peldenia.haveyou.data.UpdateBean;
import com.peldenia.haveyou.data.UserInfo;
import com.peldenia.haveyou.data.WaitWriteList;
import com.peldenia.haveyou.data.WaitYouWriteList;
import com.peldenia.haveyou.util.MyApplication;
import com.peldenia.haveyou.util.StringUtils;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Has only static members, so callers use it without an instance, and all requests go through the
 * one client field below.
 */
public class CoreHttpClient {
	/**
	 * One AsyncHttpClient shared by all four posting methods. Each call replaces its cookie store
	 * just before sending, so the store in effect is the one set by the most recent call. The
	 * field is public, so code elsewhere can also change its settings.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Posts params to a listener that gets either the parsed JSONObject or a bare failure signal.
	 * Unlike the request-code variant, it never checks the "status" field, so a server-reported
	 * error still arrives through onSuccess.
	 */
	public static void post(String url, RequestParams params,
			final HttpRequestReturenJson httpRequestReturenJson) {
		// A new PersistentCookieStore is built from the application context on each call. This way
		// cookies saved by earlier requests are loaded into the shared client before this one is
		// sent.
		client.setCookieStore(new PersistentCookieStore(MyApplication.getInstance().context));
		// Logs the full resolved URL under the "xys" tag, so the base chosen by getAbsoluteUrl can
		// be checked in logcat.
		Log.i("xys", "url" + ":" + getAbsoluteUrl(url));
		// The request runs asynchronously: this method returns before any of the handler methods
		// below run.
		client.post(MyApplication.getInstance().context, getAbsoluteUrl(url),
				params, new JsonHttpResponseHandler() {

					// Runs when the reply parses as a JSON object. The object is passed on as is,
					// including any "status" or "errorMsg" fields, and the caller must interpret
					// them.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject json) {
						super.onSuccess(statusCode, headers, json);
						httpRequestReturenJson.onSuccess(json);
					}

					// Runs when the HTTP call fails and the error body parses as a JSON object.
					// The status code, headers and body are dropped; the caller gets only
					// onFailure().
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						httpRequestReturenJson.onFailure();
					}

					// Runs when the failure carries a plain-text body or none. It reports the same
					// argument-less onFailure(), so callers cannot tell the two failure kinds
					// apart.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						httpRequestReturenJson.onFailure();
					}

				});
	}

	/**
	 * Posts params and routes the reply by requestCode: each code decides which reply field is
	 * read, which bean type Gson builds and which listener method is called. listen may be null;
	 * then every branch skips its callback, but the request is still sent. A requestCode with no
	 * case in a switch produces no callback from that switch.
	 */
	public static void post(String url, RequestParams params,
			final HttpResponseListener listen, final int requestCode) {
		// This outer try covers only building and starting the request. Exceptions thrown later
		// inside the handler are caught by the handler's own try.
		try {
			client.setCookieStore(new PersistentCookieStore(MyApplication.getInstance().context));
			Log.i("xys", "url" + ":" + getAbsoluteUrl(url));
			client.post(MyApplication.getInstance().context,
					getAbsoluteUrl(url), params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject json) {
							super.onSuccess(statusCode, headers, json);
							// A fresh Gson instance per reply, used only by the success cases that
							// build beans.
							Gson gson = new Gson();
							try {
								// The reply counts as a success only when it has a "status" key
								// whose text equals "success" exactly. For example,
								// {"status":"success","params":{...}} with requestCode 5 goes to
								// the first switch, while {"status":"fail","errorMsg":"..."} or a
								// reply without "status" falls to the else branch. A null json
								// makes json.has throw NullPointerException, which the catch below
								// reports through requestFailed.
								if (json.has("status")
										&& json.getString("status").equals(
												"success")) {
									// Most cases call json.getString("params"), which gives the
									// nested object's text, and parse that. Cases 2, 4, 8, 24, 25,
									// 101, 106 and 107 parse the whole reply instead, so their
									// bean classes must map the top-level fields.
									switch (requestCode) {
									case 1: // 首页部落
										if (listen != null) {
											// If "params" is missing, getString throws
											// JSONException; if its text does not fit BuluoList,
											// Gson throws. Either way the catch below turns it
											// into requestFailed, and onGetBuluoSuccess is not
											// called.
											BuluoList bean = gson.fromJson(
													json.getString("params"),
													BuluoList.class);
											listen.onGetBuluoSuccess(bean);
										}
										break;
									case 2: // 首页推荐会掌
										if (listen != null) {
											HuizhangList bean = gson
													.fromJson(
															json.toString(),
															HuizhangList.class);
											listen.onGetHuiZhangListSuccess(bean);
										}
										break;
									case 3: // 创建部落
										if (listen != null) {
											BuluoCreateSuccessData data = gson
													.fromJson(
															json.getString("params"),
															BuluoCreateSuccessData.class);
											listen.onCreateBuluoSuccess(data);
										}
										break;
									case 4: // 部落的会掌
										if (listen != null) {
											BuLuohuizhangList bean = gson
													.fromJson(
															json.toString(),
															BuLuohuizhangList.class);
											listen.onGetBuluoHuizhangListSuccess(bean);
										}
										break;
									case 5: // 部落帖子
										if (listen != null) {
											BuluoTieziList bean = gson
													.fromJson(
															json.getString("params"),
															BuluoTieziList.class);
											listen.onGetBuLuoTieziSuccess(bean);
										}
										break;
									case 6: // 部落帖子评论
										if (listen != null) {
											BuluoTieziReplayList bean = gson
													.fromJson(
															json.getString("params"),
															BuluoTieziReplayList.class);
											listen.onGetPinlunSuccess(bean);
										}
										break;
										
									case 7: // 用户修改资料
										if (listen != null) {
											
											 // Passes the "params" text straight through without
											 // parsing. Cases 10, 11, 12, 14, 15, 16, 19, 23, 27,
											 // 103, 203, 211, 216 and 300 do the same.
											 listen.onUpdateSuccess(json.getString("params"));
										}
										break;
									case 8: // 用户信息
										if (listen != null) {
											// Parses the whole reply into UserInfo, as cases 24,
											// 25 and 101 also do. Cases 24 and 101 both end in
											// onLoginSuccess, so a listener cannot tell them apart
											// by the callback alone.
											UserInfo info = gson.fromJson(
													json.toString(),
													UserInfo.class);
											listen.onGetPageInfoSuccess(info);
										}
										break;
									case 9:// 个人推送设置
										if (listen != null) {
											NotifyPrivateBean notifyBean = gson
													.fromJson(
															json.getString("params"),
															NotifyPrivateBean.class);
											listen.onNotifySetSuccess(notifyBean);
										}
										break;
									case 10:// 推送极光
										if (listen != null) {
											listen.setNotifySuccess(json.getString("params"));
										}
										break;
									case 11:// 吐槽
										if (listen != null) {
											listen.feedBackSuccess(json.getString("params"));
										}
										break;
									case 12:// 切换账号
										if (listen != null) {
											listen.changeSuccess(json.getString("params"));
										}
										break;
									case 13:// 检测更新
										if (listen != null) {
											// Builds an UpdateBean from the "params" text; if that
											// text does not match the bean, the catch reports
											// requestFailed instead of oncheckSuccess.
											UpdateBean ubean= gson.fromJson(
											json.getString("params"),
											UpdateBean.class);
										 listen.oncheckSuccess(ubean);
										}
										break;
									case 14:// 举报
										if (listen != null) {
											listen.juBaoSuccess(json.getString("params"));
										}
										break;
								
									case 15: // 用户登出
										if (listen != null) {
											listen.logOutSuccess(json
													.getString("params"));
										}
										break;
									case 16: // 关注
										if (listen != null) {
											listen.onGuanzhuSuccess(json
													.getString("params"));
										}
										break;
									case 17: // 浏览
										if (listen != null) {
											LiulanBean liulan = gson
													.fromJson(json.getString("params"), LiulanBean.class);
											listen.onLiulanSuccess(liulan);
										}
										break;
									case 18: // 创建百科
										if (listen != null) {
											// The listener gets a fixed message and nothing from
											// the reply, so this code needs no reply field beyond
											// "status".
											listen.createSuccess("创建成功");
										}
										break;
									case 19: // 发布部落帖子
										if (listen != null) {
											listen.onFaBuluoTieziSuccess(json
													.getString("params"));
										}
										break;
									case 20: // 系统消息
										if (listen != null) {
											SystemMsgData result = gson
													.fromJson(
															json.getString("params"),
															SystemMsgData.class);
											listen.getSysMsgSuccess(result);

										}
										break;
									case 21: // 百科评论列表
										if (listen != null) {
											BaikePinlunList result = gson
													.fromJson(
															json.getString("params"),
															BaikePinlunList.class);
											listen.getBaikePinglunSuccess(result);
										}
										break;
									case 22: // 百科赞列表
										if (listen != null) {
											BaikeZanList result = gson
													.fromJson(
															json.getString("params"),
															BaikeZanList.class);
											listen.getBaikeZanSuccess(result);
										}
										break;
									case 23: // 加密
										if (listen != null) {
											listen.jiamiSuccess(json
													.getString("params"));
										}
										break;
									case 24: // 第三方用户登陆
										if (listen != null) {
											UserInfo bean = gson.fromJson(
													json.toString(),
													UserInfo.class);
											listen.onLoginSuccess(bean);
										}
										break;
									case 25: // 第三方登陆
										if (listen != null) {
											UserInfo bean = gson.fromJson(
													json.toString(),
													UserInfo.class);
											listen.onBindSuccess(bean);
										}
										break;
									case 26: // 绑定成功
										if (listen != null) {
											listen.bindSuccess(json
													.getString("param"));
										}
										break;
									case 27: // 第三方是否绑定
										if (listen != null) {
											listen.checkBindSuccess(json.getString("params"));
										}
										break;
									case 101: // 注册登陆
										if (listen != null) {
											UserInfo bean = gson.fromJson(
													json.toString(),
													UserInfo.class);
											listen.onLoginSuccess(bean);

										}
										break;
									// This code has no label. It hands the "params" text to the
									// generic requestSuccess, the same callback that cases 108 and
									// 211 use.
									case 103:
										if (listen != null) {
											listen.requestSuccess(json
													.getString("params"));
										}
										break;

									case 104: // 百科列表
										if (listen != null) {
											MaxBaiKeList info = gson
													.fromJson(
															json.getString("params"),
															MaxBaiKeList.class);
											listen.onGetBaiKeSuccess(info);
											// Logs the full reply only after the callback returns;
											// if the listener throws, the catch runs and this line
											// is skipped.
											Log.i("xys", "百科返回："
													+ json.toString());
										}
										break;
									case 105: // 即将户籍
										if (listen != null) {
											WaitWriteList info = gson
													.fromJson(
															json.getString("params"),
															WaitWriteList.class);
											listen.onGetWaitSuccess(info);
										}
										break;
									
									case 106: // 百科广告
										if (listen != null) {
											AdList info = gson
													.fromJson(
															json.toString(),
															AdList.class);
											listen.onGetAdsSuccess(info);
										}
										break;
									case 107: // 评论图片
										if (listen != null) {
											PicList info = gson
													.fromJson(
															json.toString(),
															PicList.class);
											listen.onGetPicSuccess(info);
										}
										break;
									case 108: // 百科图片
										if (listen != null) {
											// Hands over the whole reply text unparsed, as cases
											// 110 and 111 do, so the listener must read "params"
											// or any other field itself.
											listen.requestSuccess(json
													.toString());
										}
										break;
									case 109: // 获取token
										if (listen != null) {
											Token token = gson.fromJson(
													json.getString("params"),
													Token.class);
											listen.onGetTokenSuccess(token);
										}
										break;
									case 110: // 获取百科评论
										if (listen != null) {
											listen.requestBaikePinglunSuccess(json
													.toString());
										}
										break;
									case 111: // 查询是否赞过
										if (listen != null) {
											listen.requestCheckZanSuccess(json
													.toString());
										}
										break;
										
									case 200: // 社群列表
										if (listen != null) {
											BuluoList list = gson
													.fromJson(
															json.getString("params"),
															BuluoList.class);
											// Builds the same BuluoList type as case 1; only the
											// callback differs, so a change to that bean affects
											// both codes.
											listen.onGetSheQunSuccess(list);
										}
										break;
									case 201: // 卡牌收藏
										if (listen != null) {
											CollectBuluoList info = gson
													.fromJson(
															json.getString("params"),
															CollectBuluoList.class);
											listen.onGetCardCollectSuccess(info);
										}
										break;
									case 202: // 帖子详情（部落热贴）
										if (listen != null) {
											TieziBean tiezi = gson.fromJson(
													json.getString("params"),
													TieziBean.class);

											listen.onGetTieziDetailSuccess(tiezi);
										}
										break;
									case 203: // 检查是否关注
										if (listen != null) {
											listen.onCheckGuanzhuSuccess(json.getString("params"));
										}
										break;
								
									case 205: // 搜索百科
										if (listen != null) {
											// Shares CollectBaikeList with case 420, and case 206
											// shares CollectBuluoList with case 201, so each
											// pair's reply shapes must stay compatible.
											CollectBaikeList info = gson
													.fromJson(
															json.getString("params"),
															CollectBaikeList.class);
											listen.onSearchBaikeSuccess(info);
										}
										break;
									case 206: // 搜索社群
										if (listen != null) {
											CollectBuluoList info = gson
													.fromJson(
															json.getString("params"),
															CollectBuluoList.class);
											listen.onSearchBuluoSuccess(info);
										}
										break;
									case 207: // 等你来写
										if (listen != null) {
											WaitYouWriteList wl = gson
													.fromJson(
															json.getString("params"),
															WaitYouWriteList.class);
											listen.onGetWaitYouWriteSuccess(wl);
										}
										break;
									case 208: // 附近的人
										if (listen != null) {
											NearPeopleData np = gson
													.fromJson(
															json.getString("params"),
															NearPeopleData.class);
											listen.onGetNearPeopleSuccess(np);
										}
										break;
									case 209: // 吐槽列表
										if (listen != null) {
											TucaoList result = gson.fromJson(
													json.getString("params"),
													TucaoList.class);
											listen.onGetTucaoListSuccess(result);
										}
										break;
									case 211: // 删除吐槽
										if (listen != null) {
											listen.requestSuccess(json
													.getString("params"));
										}
										break;
									case 212: // 吐槽评论
										if (listen != null) {
											TucaoPinlunList result = gson
													.fromJson(
															json.getString("params"),
															TucaoPinlunList.class);
											listen.getTucaoPinglunSuccess(result);
										}
										break;
									case 213: // 吐槽点赞
										if (listen != null) {
											TucaoZanList result = gson
													.fromJson(
															json.getString("params"),
															TucaoZanList.class);
											listen.getTucaoZanSuccess(result);
										}
										break;
									case 214: // 给吐槽评论
										if (listen != null) {
											PinglunTucaoBean result = gson
													.fromJson(
															json.getString("params"),
															PinglunTucaoBean.class);
											listen.pinglunTucaoSuccess(result);
										}
										break;
									case 215: // 百科点赞
										if (listen != null) {
											// Two callbacks in a row. If reading "errorCode"
											// throws after requestSuccess has already run, the
											// catch then also calls requestFailed, so the listener
											// sees both.
											listen.requestSuccess(json
													.getString("param"));
											listen.getErrorCode(json
													.getString("errorCode"));
										}
										break;
									case 216: // 点赞评论
										if (listen != null) {
											listen.supOppSuccess(json.getString("params"));
										}
										break;
									case 217: // 百科详情
										if (listen != null) {
											Baike bean = gson.fromJson(
													json.getString("params"),
													Baike.class);
											listen.getWikiSuccess(bean);
										}
										break;
									case 300: // 验证码
										if (listen != null) {
											listen.onGetVerificationCodeSuccess(json
													.getString("params"));
										}
										break;

									case 301: // 重置密码
										if (listen != null) {
											PageInfo info = gson.fromJson(
													json.getString("params"),
													PageInfo.class);
											listen.onGetResetPwdSuccess(info);
										}
										break;
									case 302: // 获取粉丝列表
										if (listen != null) {
											FanList fanList = gson.fromJson(
													json.getString("params"),
													FanList.class);
											listen.onGetFanListSuccess(fanList);
										}
										break;
									case 303: // 获取关注列表
										if (listen != null) {
											FollowList follo = gson.fromJson(
													json.getString("params"),
													FollowList.class);
											listen.onGetFollowListSuccess(follo);
										}
										break;
									case 400: // 希望收藏列表
										if (listen != null) {
											CollectWishList info = gson
													.fromJson(
															json.getString("params"),
															CollectWishList.class);
											listen.onGetHopeCollectSuccess(info);
										}
										break;
									case 420: // 百科收藏列表
										if (listen != null) {
											CollectBaikeList info = gson
													.fromJson(
															json.getString("params"),
															CollectBaikeList.class);
											listen.onGetBaikeCollectSuccess(info);
										}
										break;
									}
								} else { // 失败
									// Reached for any status other than "success", including a
									// missing status. Each case reads an error key and passes its
									// text on. If the reply lacks the key that case reads,
									// getString throws and the catch calls requestFailed. Codes
									// 108, 110, 111, 211 and 217 have no case here, so a
									// non-success reply for them produces no callback at all.
									switch (requestCode) {
									case 1: // 首页部落
										if (listen != null) {
											listen.onGetBuluoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 2: // 首页推荐会掌
										if (listen != null) {
											// Failure cases 2, 5, 24, 25, 103, 104, 208 and 303
											// pass "errorCode" rather than "errorMsg". For
											// example, {"status":"fail","errorCode":"x"} with code
											// 2 calls onGetHuiZhangListFailed("x"), but the same
											// reply with code 1 throws, because case 1 reads
											// "errorMsg".
											listen.onGetHuiZhangListFailed(json
													.getString("errorCode"));
										}
										break;
									case 3: // 创建部落
										if (listen != null) {
											listen.onCreateBuluoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 4: // 部落的会掌
										if (listen != null) {
											listen.onGetBuluoHuizhangListFailed(json
													.getString("errorMsg"));
										}
										break;
									case 5: // 部落帖子
										if (listen != null) {
											listen.onGetBuLuoTieziFailed(json
													.getString("errorCode"));
										}
										break;
									case 6: // 部落帖子评论
										if (listen != null) {
											listen.onGetPinlunFailed(json
													.getString("errorMsg"));
										}
										break;
									case 7: // 用户修改资料失败
										if (listen != null) {
											listen.onUpdateFailed(json
													.getString("errorMsg"));
										}
										break;
									case 8: // 用户信息失败
										if (listen != null) {
											listen.onGetPageInfoFailed(json.getString("errorMsg"));
										}
										break;
									case 9: // 修改推送配置失败
										if (listen != null) {
											listen.onNotifySetFailed(json
													.getString("errorMsg"));

										}
										break;
									case 10: // 修改推送配置失败
										if (listen != null) {
											listen.setNotifyFailed(json
													.getString("errorMsg"));

										}
										break;
									case 11: // 吐槽
										if (listen != null) {
											listen.feedBackFailed(json
													.getString("errorMsg"));
										}
										break;
									case 12: // 切换账号
										if (listen != null) {
											listen.changeFailed(json
													.getString("errorMsg"));
										}
										break;
									case 13: // 检测更新
										if (listen != null) {
											listen.oncheckFailed(json
													.getString("errorMsg"));
										}
										break;
									case 14: // 举报
										if (listen != null) {
											listen.juBaoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 15: // 用户登出
										if (listen != null) {
											listen.logOutFailed(json
													.getString("errorMsg"));
										}
										break;
									case 16: // 关注
										if (listen != null) {
											listen.onGuanzhuFailed(json
													.getString("errorMsg"));
										}
										break;
									case 17: // 浏览
										if (listen != null) {
											listen.onLiulanFailed(json
													.getString("errorMsg"));
										}
										break;
									case 18: // 创建百科
										if (listen != null) {
											listen.onCreateBaikeFailed(json
													.getString("errorMsg"));
										}
										break;
									case 19: // 发布部落帖子
										if (listen != null) {
											listen.onFaBuluoTieziFailed(json
													.getString("errorMsg"));
										}
										break;
									case 20: // 系统消息
										if (listen != null) {
											listen.getSysMsgFailed(json
													.getString("errorMsg"));

										}
										break;
									case 21: // 百科评论列表
										if (listen != null) {
											listen.getBaikePinglunFailed(json
													.getString("errorMsg"));
										}
										break;
									case 22: // 百科点赞列表
										if (listen != null) {
											listen.getBaikeZanFailed(json
													.getString("errorMsg"));
										}
										break;
									case 23: // 加密
										if (listen != null) {
											listen.jiamiFailed(json
													.getString("errorMsg"));
										}
										break;
									case 24: // 第三方用户登陆
										if (listen != null) {
											listen.onThirdLoginFailed(json
													.getString("errorCode"));
										}
										break;
									case 25: // 第三方登陆
										if (listen != null) {
											listen.onBindFailed(json
													.getString("errorCode"));
										}
										break;
									case 26: // 绑定
										if (listen != null) {
											listen.bindFailed(json
													.getString("errorMsg"));
										}
										break;
									case 27: // 第三方检查是否已绑定过
										if (listen != null) {
											listen.checkBindFailed(json
													.getString("errorMsg"));
										}
										break;
									case 101: // 用户登陆
										if (listen != null) {
											listen.onLoginFailed(json
													.getString("errorMsg"));
										}
										break;
									case 103:
										if (listen != null) {
											listen.requestFailed(json
													.getString("errorCode"));
										}
										break;
									case 104: // 百科列表
										if (listen != null) {
											listen.onGetBaiKeFailed(json
													.getString("errorCode"));
										}
										break;
									case 105: // 即将户籍
										if (listen != null) {
											listen.onGetWaitFailed(json
													.getString("errorMsg"));
										}
										break;
								
									case 106: // 百科广告
										if (listen != null) {
											listen.onGetAdsFailed(json
													.getString("errorMsg"));
										}
										break;
									case 107: // 评论图片
										if (listen != null) {
											listen.onGetPicFailed(json
													.getString("errorMsg"));
										}
										break;
									case 109: // 获取Token
										if (listen != null) {
											// Passes a constant instead of a reply field, so this
											// case cannot throw and needs no error key in the
											// reply.
											listen.onGetTokenFailed("");
										}
										break;
									case 215: // 百科点赞
										if (listen != null) {
											listen.requestSuccess(json
													.getString("errorMsg"));
										}
										break;
									case 200: // 社群列表
										if (listen != null) {
											listen.onGetSheQunFailed(json
													.getString("errorMsg"));
										}
										break;
									case 201: // 卡牌收藏
										if (listen != null) {
											listen.onGetCardCollectFailed(json
													.getString("errorMsg"));
										}
										break;
									case 202: // 帖子详情（部落热贴）
										if (listen != null) {
											listen.onGetTieziDetailFailed(json
													.getString("errorMsg"));
										}
										break;
									case 203: // 检查是否关注
										if (listen != null) {
											listen.onCheckGuanzhuFailed(json
													.getString("errorMsg"));
										}
										break;
								
									case 205: // 搜索百科
										if (listen != null) {
											listen.onSearchBaikeFailed(json
													.getString("errorMsg"));
										}
										break;
									case 206: // 搜索部落
										if (listen != null) {
											listen.onSearchBuluoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 207: // 等你来写
										if (listen != null) {
											listen.onGetWaitYouWriteFailed(json
													.getString("errorMsg"));
										}
										break;
									case 208: // 附近的人
										if (listen != null) {
											listen.onGetNearPeopleFailed(json
													.getString("errorCode"));
										}
										break;
									case 209: // 吐槽列表
										if (listen != null) {
											listen.onGetTucaoListFailed(json
													.getString("errorMsg"));
										}
										break;
									case 212: // 吐槽评论
										if (listen != null) {
											listen.getTucaoPinglunFailed(json
													.getString("errorMsg"));
										}
										break;
									case 213: // 吐槽点赞
										if (listen != null) {
											listen.getTucaoZanFailed(json
													.getString("errorMsg"));
										}
										break;
									case 214: // 给吐槽评论
										if (listen != null) {
											listen.pinglunTucaoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 216: // 点赞评论
										if (listen != null) {
											// Delivers getErrorCode first and supOppFailed second.
											// If "errorMsg" is missing, the error code has already
											// been delivered before the catch adds requestFailed.
											listen.getErrorCode(json
													.getString("errorCode"));
											listen.supOppFailed(json
													.getString("errorMsg"));
										}
										break;
									case 300: // 验证码
										if (listen != null) {
											listen.onGetVerificationCodeFailed(json
													.getString("errorMsg"));
										}
										break;

									case 301: // 修改密码
										if (listen != null) {
											// onGetResetPwdFailed and onGetPageInfoFailed both get
											// the same "errorMsg" text, so a listener that
											// implements both is notified twice for one failed
											// reply.
											listen.onGetResetPwdFailed(json
													.getString("errorMsg"));
											listen.onGetPageInfoFailed(json
													.getString("errorMsg"));
										}
										break;
									case 302: // 获取粉丝列表
										if (listen != null) {
											listen.onGetFanListFailed(json
													.getString("errorMsg"));
										}
										break;
									case 303: // 获取关注列表
										if (listen != null) {
											listen.onGetFollowListFailed(json
													.getString("errorCode"));
										}
										break;
									case 400: // 希望收藏
										if (listen != null) {
											listen.onGetHopeCollectFailed(json
													.getString("errorMsg"));
										}
										break;
									case 420: // 百科收藏
										if (listen != null) {
											listen.onGetBaikeCollectFailed(json
													.getString("errorMsg"));
										}
										break;
									}
								}
							} catch (Exception e) {
								// Catches JSONException from a missing key, Gson parse errors and
								// anything the listener callbacks throw, since they run inside
								// this try. The exception's string form, its class name plus
								// message, goes to requestFailed. Because this can happen after a
								// callback has already run, a listener may see a success or
								// failure callback followed by requestFailed.
								e.printStackTrace();
								if (listen != null) {
									listen.requestFailed(String.valueOf(e));
								}
							}

						}

						// HTTP-level failure with a JSON error body. Only the throwable's string
						// form reaches the listener; the body itself is not passed on.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							if (listen != null) {
								listen.requestFailed(String.valueOf(throwable));
							}
						}

						// Failure with a text body or none. String.valueOf turns a null
						// responseString into the text "null", so the listener always gets a
						// non-null string.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers,
									responseString, throwable);
							if (listen != null) {
								listen.requestFailed(String.valueOf(responseString));
							}
						}

					});
		} catch (Exception e) {
			// Only failures while setting up the request end up here; they are printed, and no
			// listener method is called.
			e.printStackTrace();
		}
	}

	// 以文本方式接收响应，不回调监听器
	public static void stringPost(String url, RequestParams params,
			final HttpResponseListener listen, final int requestCode) {
		try {
			// The same cookie setup as the other posting methods, so this request also carries the
			// persisted cookies.
			client.setCookieStore(new PersistentCookieStore(
					MyApplication.getInstance().context));
			client.post(MyApplication.getInstance().context,
					getAbsoluteUrl(url), params, new TextHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以JSON作为请求体提交
	public static void posts(String url, final String jsonString,
			final HttpResponseListener listen, final int requestCode) {
		// Sends jsonString as the raw request body instead of form params. On a "success" reply
		// only requestCode 101 is handled, passing the "failedResult" field's text to
		// requestSuccess. No failure handlers are overridden, so HTTP errors and non-success
		// replies reach no listener method.
		try {
			client.setCookieStore(new PersistentCookieStore(
					MyApplication.getInstance().context));
			// stringEntity stays null when StringUtils.isNotEmpty rejects jsonString, and that
			// null is what client.post receives as the entity.
			StringEntity stringEntity = null;
			if (StringUtils.isNotEmpty(jsonString)) {
				// Encodes the JSON text as UTF-8. The checked UnsupportedEncodingException this
				// constructor declares is caught by the outer catch, before any request starts.
				stringEntity = new StringEntity(jsonString, "UTF-8");
			}

			// The content type "application/json" is passed separately, because the entity is
			// built without one.
			client.post(MyApplication.getInstance().context,
					getAbsoluteUrl(url), 
					stringEntity, "application/json", new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject json) {
							super.onSuccess(statusCode, headers, json);
							Gson gson = new Gson();
							try {
								if (json.has("status")
										&& json.getString("status").equals(
												"success")) {
									switch (requestCode) {
									case 101:
										if (listen != null) {
											// If "failedResult" is absent, getString throws and
											// the catch below only prints the trace; no listener
											// method runs in that case.
											listen.requestSuccess(json.getString("failedResult"));
										}
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					});

		} catch (Exception e) {
		}

	}

	/**
	 * Joins base and relative path by plain concatenation, with no slash handling. With a base
	 * ending in a slash, relativeUrl "user/login" is appended directly after it, while
	 * "/user/login" would put two slashes in a row.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {

		// When the "haveyou.backend" system property is set, it replaces the built-in default
		// base. The property is read on every call, so changing it affects later requests.
		return System.getProperty("haveyou.backend", "https://api.service.example/web/") + relativeUrl;
	}

}
