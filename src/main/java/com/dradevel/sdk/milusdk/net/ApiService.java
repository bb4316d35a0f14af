package com.dradevel.sdk.milusdk.net;

import com.dradevel.sdk.milusdk.bean.DealLisInfo;
import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.bean.GetGameInfo;
import com.dradevel.sdk.milusdk.bean.GetRechargeinfo;
import com.dradevel.sdk.milusdk.bean.GiftBagListInfo;
import com.dradevel.sdk.milusdk.bean.GuideInfo;
import com.dradevel.sdk.milusdk.bean.KefuInfo;
import com.dradevel.sdk.milusdk.bean.LoginInfo;
import com.dradevel.sdk.milusdk.bean.MemberInfo;
import com.dradevel.sdk.milusdk.bean.RebatedInfo;
import com.dradevel.sdk.milusdk.bean.ReportBean;
import com.dradevel.sdk.milusdk.bean.TestEnterInfo;
import com.dradevel.sdk.milusdk.bean.TradeDetailInfo;
import com.dradevel.sdk.milusdk.bean.VerifyCodeInfo;
import com.dradevel.sdk.milusdk.bean.VersionInfo;
import com.dradevel.sdk.milusdk.bean.VouchersInfo;
import com.dradevel.sdk.milusdk.bean.getAgentInfo;
import com.dradevel.sdk.milusdk.bean.getXhList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 访问服务器接口
 */

public interface ApiService {
    /**
     * 登录
     *
     * @param body
     * @return
     */
    @POST("login")
    Observable<BaseResponse<LoginInfo>> login(@Body RequestBody body);

    /**
     * 注册
     * @return
     */
    @POST("register")
    Observable<BaseResponse<Object>> register(@Body RequestBody body);

    /**
     * 获取验证码
     */
    @POST("sendVerificationCode")
    Observable<BaseResponse<VerifyCodeInfo>> getVerifyCode(@Body RequestBody body);


    /**
     * 实名认证
     * @param body
     * @return
     */
    @POST("certification")
    Observable<BaseResponse<MemberInfo>> certification(@Body RequestBody body);

    /**
     * 创建小号
     * @param body
     * @return
     */
    @POST("createAlt")
    Observable<BaseResponse<Object>> createAlt(@Body RequestBody body);

    /**
     * 重命名小号
     * @param body
     * @return
     */
    @POST("renameAlt")
    Observable<BaseResponse<Object>> renameAlt(@Body RequestBody body);

    /**
     * 获取随机小号
     * @param body
     * @return
     */
    @POST("getRandUsername")
    Observable<BaseResponse<MemberInfo>> getRandUsername(@Body RequestBody body);

    /**
     * 进入游戏
     * @param body
     * @return
     */
    @POST("enter")
    Observable<BaseResponse<MemberInfo>> enter(@Body RequestBody body);

    /**
     * 测试用进入游戏
     * @param body
     * @return
     */
    @POST("testEnter")
    Observable<BaseResponse<TestEnterInfo>> testEnter(@Body RequestBody body);

    /**
     * 修改密码
     * @param body
     * @return
     */
    @POST("setPassword")
    Observable<BaseResponse<Object>> setPassword(@Body RequestBody body);
    /**
     * 绑定手机号
     * @param body
     * @return
     */
    @POST("setPhone")
    Observable<BaseResponse<Object>> setPhone(@Body RequestBody body);
    /**
     * 解绑手机号
     * @param body
     * @return
     */
    @POST("unsetPhone")
    Observable<BaseResponse<Object>> unsetPhone(@Body RequestBody body);
    /**
     * 直接打开登陆平台
     * @param body
     * @return
     */
    @POST("boxAuth")
    Observable<BaseResponse<LoginInfo>> boxAuth(@Body RequestBody body);
    /**
     * 获取激活活動
     * @param body
     * @return
     */
    @POST("getActivity")
    Observable<BaseResponse<MemberInfo>> getActivity(@Body RequestBody body);

    /**
     * 获取客服信息
     * @param body
     * @return
     */
    @POST("getKefu")
    Observable<BaseResponse<KefuInfo>> getKefu(@Body RequestBody body);
    /**
     * 获取用户信息
     * @return
     */
    @POST("getMemberInfo")
    Observable<BaseResponse<MemberInfo>> getMemberInfo(@Body RequestBody body);

    /**
     * 获取游戏基本信息
     * @return
     */
    @POST("getGameInfo")
    Observable<BaseResponse<GetGameInfo>> getGameInfo(@Body RequestBody body);

    /**
     * 获取游戏开服信息
     * @return
     */
    @POST("getOpenServices")
    Observable<BaseResponse<GetGameInfo>> getOpenServices(@Body RequestBody body);

    /**
     * 获取游戏活动信息
     * @return
     */
    @POST("getTopActivity")
    Observable<BaseResponse<GetGameInfo>> getTopActivity(@Body RequestBody body);
    /**
     * 获取游戏礼包
     * @return
     */
    @POST("getGift")
    Observable<BaseResponse<GiftBagListInfo>> getGift(@Body RequestBody body);
    /**
     * 获取充值信息
     * @return
     */
    @POST("getRecharges")
    Observable<BaseResponse<GetRechargeinfo>> getRechargeList(@Body RequestBody body);
    /**
     * 获取礼包列表
     * @return
     */
    @POST("getGifts")
    Observable<BaseResponse<GiftBagListInfo>> getGiftList(@Body RequestBody body);
    /**
     * 领取礼包
     * @return
     */
    @POST("receiveGift")
    Observable<BaseResponse<MemberInfo>> receiveGift(@Body RequestBody body);
    /**
     * 领取代金券
     * @return
     */
    @POST("receiveVoucher")
    Observable<BaseResponse<Object>> receiveVoucher(@Body RequestBody body);
    /**
     * 获取交易列表
     * @return
     */
    @POST("getTrades")
    Observable<BaseResponse<DealLisInfo>> getTradeList(@Body RequestBody body);
    /**
     * 获取交易详情
     * @return
     */
    @POST("getTrade")
    Observable<BaseResponse<TradeDetailInfo>> getTrade(@Body RequestBody body);
    /**
     * 获取返利信息
     * @return
     */
    @POST("getRebateList")
    Observable<BaseResponse<RebatedInfo>> getRebateList(@Body RequestBody body);
    /**
     * 获取代金券列表
     * @return
     */
    @POST("getVoucherList")
    Observable<BaseResponse<VouchersInfo>> getVoucherList(@Body RequestBody body);
    /**
     * 问题上报
     * @return
     */
    @POST("report")
    Observable<BaseResponse<Object>> report(@Body RequestBody body);
    /**
     *忘记密码
     * @param body
     * @return
     */
    @POST("reset")
   Observable<BaseResponse<Object>> forgetPwd(@Body RequestBody body);
    /**
     * 升级
     * @param body
     * @return
     */
    @POST("getUpdate")
    Observable<BaseResponse<VersionInfo>> updateApp(@Body RequestBody body);
    /**
     * 获取基本信息游戏
     * @return
     */
    @POST("getGeneral")
    Observable<BaseResponse<GetGameInfo>> getGeneral(@Body RequestBody body);
    /**
     * 获取游戏攻略信息
     * @return
     */
    @POST("getGuide")
    Observable<BaseResponse<GuideInfo>> getGuide(@Body RequestBody body);
    /**
     * 获取游戏其他活动
     * @return
     */
    @POST("getActivitys")
    Observable<BaseResponse<GetGameActivityListInfo>> getGameActivityList(@Body RequestBody body);
    /**
     * 获取渠道信息
     * @return
     */
    @POST("getAgentInfo")
    Observable<BaseResponse<getAgentInfo>> getAgentInfo(@Body RequestBody body);
    /**
     * 上报接口
     * @return
     */
    @POST("reportBehavior")
    Observable<ReportBean> reportBehavior(@Body RequestBody body);
    /**
     * 获取小号列表
     * @return
     */
    @POST("getAlts")
    Observable<BaseResponse<getXhList>> getAlts(@Body RequestBody body);
}
