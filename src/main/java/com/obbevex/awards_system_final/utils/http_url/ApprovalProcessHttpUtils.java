/*
 * Wraps the app's user-side server endpoints as static calls. Each call builds one form request
 * with OkHttpUtils and hands the response to the caller's Callback; nothing is returned. A typical
 * method logs its arguments through AppLog. When CryptoUtil.encryptionEnabled is set, it adds its
 * fields to a fresh ParamEncoder and posts only the encoded result as a single "code" field;
 * otherwise it posts the same fields one by one under the same names. Request URLs come from the
 * JiShengApplication singleton's baseUrlEnum, and most requests add a bearer token read at call
 * time from UserInfo's model. The two "token" calls post grant fields to a separate base; every
 * call except getNewVersion uses POST.
 */
package com.obbevex.awards_system_final.utils.http_url;

import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.Marker;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;

/**
 * 审批流处理接口
 * <p>
 * 开启加密时所有参数合并为一个 code 参数提交，否则按原参数提交。
 */
public class ApprovalProcessHttpUtils implements Marker {


    /**
     * 获取首页信息
     *
     * @param areaCodeShi 城市编码
     * @param areaCodeQu  县/区 编码
     * @param callback    回调函数
     */
    public static void getIndexInfo(String areaCodeShi, String areaCodeQu, Callback callback) {
        // The relative path is appended straight onto getUserSideBaseUrl() with no separator
        // inserted, so the final URL is exactly the base string followed by this text. The same
        // joining is used by every endpoint below except the two "token" calls.
        String url = "Index/GetInfo";
        // Logging happens before any encoding, so the warn line always shows the readable argument
        // values, whether or not the request body ends up encoded.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCodeShi:" + areaCodeShi + "---areaCodeQu:" + areaCodeQu);
        // Starting from an empty string matters: when encryption is off the block below is
        // skipped, data stays empty, and the later check falls through to the plain-field branch.
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            // A new encoder is created for each request, so fields from one call can never leak
            // into another call's payload, even when calls run back to back.
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("areaCodeShi", areaCodeShi);
            paramHelper.add("areaCodeQu", areaCodeQu);
            // Whatever encode returns becomes the whole request body when it is non-empty. The two
            // plain values above are then never sent as separate fields.
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        // This endpoint and the parameterless ones also ask for JSON through an Accept header. The
        // access token is read from UserInfo at this moment, so a token replaced after this call
        // only affects later requests.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        // Both conditions are needed. If the flag is on but encode returned null or "",
        // TextUtils.isEmpty treats both as empty and the request still goes out with plain fields
        // rather than an empty "code". The flag is read twice, but if it changed between the two
        // reads the result stays consistent, because an empty data always selects the plain
        // branch.
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // These key names must stay identical to the ones given to the encoder above, so the
            // server receives the same field names in both modes.
            postFormBuilder.addParams("areaCodeShi", areaCodeShi)
                    .addParams("areaCodeQu", areaCodeQu);
        }
        // build() turns the collected URL, headers and fields into a call, and execute hands it to
        // OkHttpUtils. The outcome reaches the caller only through callback.
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 设置注册地
     *
     * @param userGuid         userGuid
     * @param areaCodeSheng    areaCodeSheng
     * @param areaCodeShi      areaCodeShi
     * @param areaCodeQu       areaCodeQu
     * @param token            token 为空时使用当前用户的access_token
     * @param callback         回调函数
     */
    public static void setRegistPlace(String userGuid, String areaCodeSheng, String areaCodeShi,
                         String areaCodeQu, String token, Callback callback) {
        // Unlike most methods here, the bearer token can come from the caller. The wire keys mix
        // cases: userGuid stays lowercase while the three area codes go out as AreaCodeSheng,
        // AreaCodeShi and AreaCodeQu.
        String url = "Registration/SetRegistPlace";
        // The token itself never reaches the log. The line only shows "***" when one was passed
        // and nothing when it was null or empty.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGuid:" + userGuid + "---AreaCodeSheng:" + areaCodeSheng + "---AreaCodeShi:" + areaCodeShi
                + "---AreaCodeQu:" + areaCodeQu + "---AuthorizationToken:" + (TextUtils.isEmpty(token) ? "" : "***"));

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("AreaCodeSheng", areaCodeSheng);
            paramHelper.add("AreaCodeShi", areaCodeShi);
            paramHelper.add("AreaCodeQu", areaCodeQu);
            // The token is not one of the encoded fields; it travels only in the Authorization
            // header built below.
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        // Example: token "" or null gives "Bearer " plus the current user's access token, while
        // token "abc" gives "Bearer abc". No Accept header is added for this endpoint.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + (TextUtils.isEmpty(token) ? UserInfo.getInstance().getModel().getAccess_token() : token));
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The four plain fields mirror the encoder's list in the same order and spelling.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("AreaCodeSheng", areaCodeSheng)
                    .addParams("AreaCodeShi", areaCodeShi)
                    .addParams("AreaCodeQu", areaCodeQu);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 年度用户信息提交
     *
     * @param policyId   policyId
     * @param idCardNo   idCardNo
     * @param userGuid   userGuid
     * @param callback   callback
     */
    public static void annualUserSubmit(String policyId, String idCardNo, String userGuid, Callback callback) {
        // Sends PolicyID, IdCardNo and UserGuid, the same three keys used by annualUserIsPerfect
        // and annualUserSkipSubmit; only the endpoint path tells the three requests apart.
        String url = "AnnualUserInfo/AnnualUserSubmit";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---PolicyID:" + policyId + "---IdCardNo:" + idCardNo + "---UserGuid:" + userGuid);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            // Java parameter names are camel case, but the wire names are fixed here. policyId is
            // sent as "PolicyID", with a capital ID.
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("IdCardNo", idCardNo);
            paramHelper.add("UserGuid", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            // In encrypted mode the three identifying values are sent only inside this one "code"
            // field.
            postFormBuilder.addParams("code", data) ;
        } else {
            postFormBuilder.addParams("PolicyID", policyId) // 年度政策Guid
                    .addParams("IdCardNo", idCardNo) // 身份证号
                    .addParams("UserGuid", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 应上传影像资料列表
     *
     * @param recordId  审批流RecordId
     * @param userGuid  userGUID
     * @param callback callback
     */
    public static void getPictureNeedsUploaded(String recordId, String userGuid, Callback callback) {
        // The user id is sent under "UserGUID", all in capitals after "User". The casing differs
        // from the lowercase userGuid sent by setRegistPlace and must be kept as written for each
        // endpoint.
        String url = "Upload/GetPictureNeedsUploadedNew";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---RecordId:" + recordId + "---UserGUID:" + userGuid);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("UserGUID", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends RecordId and UserGUID as two separate fields, matching the
            // encoder's keys.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("UserGUID", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 政策等级列表
     *
     * @param callback callback
     */
    public static void getPolicyLevelList(Callback callback) {
        // No arguments, no logging and no encoding: the POST carries an empty form with just the
        // Accept and bearer headers. getUseTutorial, getYearBind, getProblems, getHelpIndex and
        // getFeedbackMsgTypes follow the same shape.
        String url = "Policy/GetPolicyLevelList";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 校验用户身份
     *
     * @param idCardNo    idCardNo
     * @param idCardType  idCardType
     * @param policyId    policyId
     * @param examineType examineType
     * @param callback    callback
     */
    public static void checkIdVerification(String idCardNo, String idCardType, String policyId, String examineType, Callback callback) {
        // Four identity values are forwarded unchanged. idCardType and examineType arrive as
        // strings, so any numeric meaning is the caller's concern; nothing here validates them.
        String url = "IdVerification/Check";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---idCardNo:" + idCardNo + "---idCardType:" + idCardType + "---policyId:" + policyId + "---examineType:" + examineType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("idCardNo", idCardNo);
            paramHelper.add("idCardType", idCardType);
            paramHelper.add("policyId", policyId);
            paramHelper.add("examineType", examineType);
            // If encoding fails to produce text, the identity number still reaches the server, as
            // a plain idCardNo field through the else branch.
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("idCardNo", idCardNo) // 身份证号
                    .addParams("idCardType", idCardType) // 身份证类型
                    .addParams("policyId", policyId) // 年度政策Guid
                    .addParams("examineType", examineType);
        }

        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 查询地区码
     *
     * @param areaCode    areaCode
     * @param policyLevel 政策等级
     * @param callback    callback
     */
    public static void searchAreaCode(String areaCode, String policyLevel, Callback callback) {
        // The lowercase Java parameters go out as "AreaCode" and "PolicyLevel" with capital first
        // letters, in both modes.
        String url = "Policy/SearchAreaCode";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCode:" + areaCode + "---policyLevel:" + policyLevel);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("AreaCode", areaCode);
            paramHelper.add("PolicyLevel", policyLevel);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Both plain fields are added even if a value is null; the builder receives it as
            // given.
            postFormBuilder.addParams("AreaCode", areaCode)
                    .addParams("PolicyLevel", policyLevel);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 根据编号查询是否享受过优惠政策
     *
     * @param recordId recordId
     * @param password password
     * @param callback callback
     */
    public static void getHasPolicyInfo(String recordId, String password, Callback callback) {
        // The plain log line masks the password as "***". The encoded line that follows prints
        // whatever encode returned.
        String url = "Policy/GetHasPolicyInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---RecordId:" + recordId + "---Password:***");

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            // RecordId and Password are the only two fields for this lookup. getProcessStatus
            // sends the same two keys but always with an empty Password.
            paramHelper.add("RecordId", recordId);
            paramHelper.add("Password", password);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("Password", password);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 判断年度用户信息是否完善
     *
     * @param policyId   policyId
     * @param idCardNo   idCardNo
     * @param userGuid   userGuid
     * @param callback   callback
     */
    public static void annualUserIsPerfect(String policyId, String idCardNo, String userGuid, Callback<String> callback) {
        // This method and annualUserSwitch take a Callback<String> instead of a raw Callback, so
        // callers must supply a callback whose parsed result is a String.
        String url = "AnnualUserInfo/AnnualUserIsPerfect";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---PolicyID:" + policyId + "---IdCardNo:" + idCardNo + "---UserGuid:" + userGuid);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("IdCardNo", idCardNo);
            paramHelper.add("UserGuid", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Same three keys and order as annualUserSubmit, so the two requests stay
            // interchangeable in payload and differ only in path.
            postFormBuilder.addParams("PolicyID", policyId) // 年度政策Guid
                    .addParams("IdCardNo", idCardNo) // 身份证号
                    .addParams("UserGuid", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 判断人脸识别开关
     *
     * @param applyAreas    选择地址
     * @param interfaceType （接口名称）
     * @param callback      callback
     */
    public static void identificationIsOpen(String applyAreas, String interfaceType, Callback callback) {
        // No Authorization header is added, so this request does not read UserInfo's token at all
        // and works the same whether or not a user model holds one.
        String url = "Registration/IdentificationIsOpen";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ApplyAreas:" + applyAreas + "---InterfaceType:" + interfaceType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ApplyAreas", applyAreas);
            paramHelper.add("InterfaceType", interfaceType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // ApplyAreas and InterfaceType are forwarded verbatim; the second value is whatever
            // string the caller passes.
            postFormBuilder.addParams("ApplyAreas", applyAreas)
                    .addParams("InterfaceType", interfaceType);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 人脸登记开关
     *
     * @param applyAreas 选择地址
     * @param idCardN    身份证
     * @param callback   callback
     */
    public static void isFaceRegister(String applyAreas, String idCardN, Callback callback) {
        // Also sent without a bearer token. The identity number goes out under the key "idCardN"
        // exactly as spelled, in both modes.
        String url = "FaceV/IsFaceRegister";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ApplyAreas:" + applyAreas + "---idCardN:" + idCardN);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ApplyAreas", applyAreas);
            paramHelper.add("idCardN", idCardN);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain branch repeats the encoder's two keys so either mode yields the same
            // fields.
            postFormBuilder.addParams("ApplyAreas", applyAreas)
                    .addParams("idCardN", idCardN);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 校验年审日期
     *
     * @param guid     用户的guid
     * @param policyId 政策id
     */
    public static void checkAnnDate(String guid, String policyId, Callback callback) {
        // Sends the user id as "GUID" and the policy as "PolicyID". checkAppDate sends the
        // identical pair and differs only in its path.
        String url = "IdVerification/CheckAnnDate";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---guid:" + guid + "---policyID:" + policyId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("GUID", guid);
            paramHelper.add("PolicyID", policyId);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The trailing comments mark each field; the key order matches the encoder above.
            postFormBuilder.addParams("GUID", guid)// Guid
                    .addParams("PolicyID", policyId);// 政策id
        }
        postFormBuilder
                .build()
                .execute(callback);
    }

    /**
     * 校验申报日期
     *
     * @param guid     用户的guid
     * @param policyId 政策id
     */
    public static void checkAppDate(String guid, String policyId, Callback callback) {
        // The log labels the guid value as "userId", but the form field is still "GUID", so search
        // the wire name rather than the log label when tracing requests.
        String url = "IdVerification/CheckAppDate";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + guid + "---policyId:" + policyId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("GUID", guid);
            paramHelper.add("PolicyID", policyId);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Same plain pair as checkAnnDate, so the two date checks build identical bodies for
            // the same arguments.
            postFormBuilder.addParams("GUID", guid)// Guid
                    .addParams("PolicyID", policyId);// 政策id
        }
        postFormBuilder
                .build()
                .execute(callback);
    }

    /**
     * 修改用户密码（使用Guid）
     *
     * @param userGuid    userGuid
     * @param newPassword 新密码
     */
    public static void updateUserPwdByGuid(String userGuid, String newPassword, Callback callback) {
        // Posted without an Authorization header. The user is identified only by the UserGuid
        // field, not by a token.
        String url = "ChangeInfo/UpdateUserPwdGuid";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---newPassword:***" + "---userGuid:" + userGuid);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            // NewPassword is added before UserGuid here; the plain branch below keeps that same
            // order.
            paramHelper.add("NewPassword", newPassword);
            paramHelper.add("UserGuid", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("NewPassword", newPassword)
                    .addParams("UserGuid", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 政策查询接口
     *
     * @param query    搜索内容
     * @param areaCode 地区
     * @param callback callback
     */
    static void searchPolicy(String query, String areaCode, Callback callback) {
        // Package-private, so only classes in this package can call it. The search text goes out
        // under the key "key" and the area under lowercase "areacode".
        String url = "Policy/Search";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---query:" + query + "---areaCode:" + areaCode);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("key", query);
            paramHelper.add("areacode", areaCode);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain keys repeat "key" and "areacode" exactly, including the lowercase spelling
            // of areacode.
            postFormBuilder.addParams("key", query)
                    .addParams("areacode", areaCode);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 判断guid与registrationId是否匹配
     *
     * @param guid         guid
     * @param registrationId registrationId
     */
    public static void checkRegistration(String guid, String registrationId, Callback callback) {
        // Checks a user id against a push registration id. Both values go out under "Guid" and
        // "RegistrationID", and the request carries the bearer token.
        String url = "Registration/Check";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---Guid:" + guid + "---RegistrationID:" + registrationId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Guid", guid);
            paramHelper.add("RegistrationID", registrationId);
            data = paramHelper.encode();
            // The ternary prints an empty string when data is empty; otherwise it prints the
            // encoded text as the other methods do.
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the pair as two fields named like the encoder keys.
            postFormBuilder.addParams("Guid", guid) // 登录用户的Guid
                    .addParams("RegistrationID", registrationId);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 浏览消息更新状态
     *
     * @param guId     Guid，仅用于日志
     * @param id       消息id
     * @param callback callback
     */
    public static void updateMessageStatus(String guId, String id, Callback callback) {
        // Only the message id reaches the server, under the key "MessageId". The request body
        // holds no user field.
        String url = "MessageCenter/UpdateMessageStatus";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---guId:" + guId + "---id:" + id);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("MessageId", id);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // With encryption off, the body is the single MessageId field.
            postFormBuilder.addParams("MessageId", id);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 为用户设置密码
     *
     * @param userGuid   用户Guid
     * @param password   密码
     * @param callback   callback
     */
    public static void setPassword(String userGuid, String password, Callback callback) {
        // The plain log masks the password; the user id is logged under the label "userId" while
        // the form key is "userGuid".
        String url = "Registration/SetPassword";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---password:***");

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("password", password);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Both keys are lowercase here, matching the encoder; cancelPassword uses the same
            // pair on a different path.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("password", password);
        }

        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 根据身份证号获取用户的基本信息
     *
     * @param identificationNumber 身份证号
     * @param examineType          申报类型
     * @param callback             callback
     */
    public static void getBasicInfoByIdNumber(String identificationNumber, String examineType, Callback callback) {
        // The identity number and declaration type go out under their own lowercase names,
        // identificationNumber and examineType.
        String url = "ChangeInfo/GetBasicInfoByIdNumber";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---identificationNumber:" + identificationNumber + "---examineType:" + examineType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("identificationNumber", identificationNumber);
            paramHelper.add("examineType", examineType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());

        // The blank line above is only layout; the usual encoded-or-plain choice follows.
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("identificationNumber", identificationNumber)
                    .addParams("examineType", examineType);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 使用refresh_token获取新token，refresh_token不加密
     *
     * @param refreshToken refreshToken
     * @param callback     callback
     */
    static void refreshToken(String refreshToken, Callback callback) {
        // The path is joined with an explicit "/" onto getUserSideBase(), a different accessor
        // from the one the other endpoints use. login targets the same resulting URL.
        String url = "token";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "--refreshToken:***");
        // The push registration id is fetched from JPush only when the application has none yet,
        // and it is stored back on the application. Later calls reuse it without asking JPush
        // again.
        if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationId)) {
            JiShengApplication.getInstance().registrationId = JPushInterface.getRegistrationID(JiShengApplication.getInstance());
        }

        // deviceId becomes an empty header value when JPush still has no id to give, so the header
        // is always present. deviceName is the device model string from Build.MODEL.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBase() + "/" + url)
                .addHeader("deviceId", TextUtils.isEmpty(JiShengApplication.getInstance().registrationId) ? "" : JiShengApplication.getInstance().registrationId)
                .addHeader("deviceName", Build.MODEL);
        // The form carries only the grant type and the token; no ParamEncoder or "code" field is
        // involved for this request.
        postFormBuilder.addParams("grant_type", "refresh_token")
                .addParams("refresh_token", refreshToken)
                .build()
                .execute(callback);
    }

    /**
     * 修改用户密码（不使用Guid）
     *
     * @param phone       手机号
     * @param newPassword 新密码
     * @param code        验证码
     */
    public static void updateUserPwd(String phone, String newPassword, String code, Callback callback) {
        // Sent without a bearer token; the phone number plus verification code identify the
        // account.
        String url = "ChangeInfo/UpdateUserPwd";
        // The "code" label in this log line is the verification code. The next log line uses the
        // same label for the encoded payload.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---phone:" + phone + "---newPassword:***" + "---code:" + code);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Phone", phone);
            paramHelper.add("NewPassword", newPassword);
            // The verification code goes out as "Code" with a capital C, which is distinct from
            // the lowercase "code" field that carries the encoded payload. In encrypted mode only
            // the lowercase one is sent.
            paramHelper.add("Code", code);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends Phone, NewPassword and Code as three fields.
            postFormBuilder.addParams("Phone", phone)// 电话号码
                    .addParams("NewPassword", newPassword)
                    .addParams("Code", code);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 政策详情
     *
     * @param id 政策详情id
     * @param callback callback
     */
    public static void getPolicyGuideInfo(String id, Callback callback) {
        // A single id is sent, under the lowercase key "id", to fetch one policy guide entry.
        String url = "Policy/GetPolicyGuideInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---id:" + id);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("id", id);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // With encryption off, the body is just the id field.
            postFormBuilder.addParams("id", id);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 查询年度用户开关
     *
     * @param areaCode areaCode
     */
    public static void annualUserSwitch(String areaCode, Callback<String> callback) {
        // Typed Callback<String> like annualUserIsPerfect. The single area code goes out under
        // "areaCode".
        String url = "AnnualUserInfo/AnnualUserSwitch";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCode:" + areaCode);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("areaCode", areaCode);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());

        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("areaCode", areaCode);
        }
        // build and execute are chained on one line here, with the same effect as the two-line
        // form elsewhere.
        postFormBuilder.build().execute(callback);
    }

    /**
     * 修改手机号
     *
     * @param userGuid  用户guid
     * @param idCardNo  身份证号
     * @param newPhone  手机号
     * @param phoneCode 手机验证码
     */
    public static void updateUserPhone(String userGuid, String idCardNo,
                         String newPhone, String phoneCode, Callback callback) {
        // Sends UserGuid, IDCardNo, NewPhone and PhoneCode. bindUserPhone posts the same four keys
        // in the same order to a different path.
        String url = "ChangeInfo/UpdateUserPhone";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGuid:" + userGuid + "---idCardNo:" + idCardNo + "---newPhone:" + newPhone + "---phoneCode:" + phoneCode);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGuid", userGuid);
            // The key is "IDCardNo", with ID in capitals, unlike the "IdCardNo" used by the
            // annual-user calls; each endpoint keeps its own spelling.
            paramHelper.add("IDCardNo", idCardNo);
            paramHelper.add("NewPhone", newPhone);
            paramHelper.add("PhoneCode", phoneCode);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The trailing comments describe each plain field; the keys match the encoder list one
            // for one.
            postFormBuilder.addParams("UserGuid", userGuid) // 用户的GUID
                    .addParams("IDCardNo", idCardNo) // 用户的身份证号
                    .addParams("NewPhone", newPhone) // 新手机号码
                    .addParams("PhoneCode", phoneCode); // 手机验证码
        }
        postFormBuilder.build()
                .execute(callback);
    }


    /**
     * 设置安全密码
     *
     * @param userGuid   用户GUID
     * @param password   密码
     * @param gesturesPassword 手势密码
     * @param callback   callback
     */
    public static void setSafetyPassword(String userGuid, String password, String gesturesPassword, Callback callback) {
        // Three values are sent. The gestures password goes out under the key "safetyPassword",
        // not under a name derived from the parameter.
        String url = "Registration/SetSafetyPassword";
        // Both secrets are masked as "***" in this plain log line.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---password:***" + "---gesturesPassword:***");

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("password", password);
            paramHelper.add("safetyPassword", gesturesPassword);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode keeps the same three keys, with gesturesPassword again under
            // "safetyPassword".
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("password", password)
                    .addParams("safetyPassword", gesturesPassword);
        }

        postFormBuilder.build()
                .execute(callback);
    }


    /**
     * 检验身份证号是否已被注册
     *
     * @param name         姓名
     * @param identificationNumber 身份证号码
     * @param areaCode     地区Code
     * @param callback     callback
     */
    public static void inspectIdentificationNumber(String name, String identificationNumber, String areaCode, Callback callback) {
        // No Authorization header is added. The parameter order is name first, but the fields are
        // added as IdentificationNumber, Name, AreaCode in both modes.
        String url = "Registration/InspectIdentificationNumber";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---IdentificationNumber:" + identificationNumber + "---Name:" + name + "---AreaCode:" + areaCode);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("IdentificationNumber", identificationNumber);
            paramHelper.add("Name", name);
            paramHelper.add("AreaCode", areaCode);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain fields follow the encoder's order rather than the parameter order, so the
            // two branches line up field by field.
            postFormBuilder.addParams("IdentificationNumber", identificationNumber)
                    .addParams("Name", name)
                    .addParams("AreaCode", areaCode);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 添加人脸识别统计信息
     *
     * @param applyAreas applyAreas
     * @param idCardNo   idCardNo
     * @param name       name
     * @param traceId    traceId
     * @param charge     charge
     * @param score      score
     * @param msg        msg
     * @param callback   callback
     */
    public static void addHackFaceStatistics(String applyAreas, String idCardNo,
                         String name, String traceId, String charge, String score,
                         String msg, Callback callback) {
        // Reports a face check result without a bearer token. traceId is sent as "trace_id" with
        // an underscore, and charge, score and msg go out in lowercase.
        String url = "FaceV/AddHackFaceIdentificStatistics";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ApplyAreas:" + applyAreas + "---IDCardNo:" + idCardNo
                + "---Name:" + name + "---trace_id:" + traceId + "---charge:" + charge
                + "---score:" + score + "---msg:" + msg);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ApplyAreas", applyAreas);
            paramHelper.add("IDCardNo", idCardNo);
            paramHelper.add("Name", name);
            // The same seven keys appear in checkFace, checkIdCardNoPassword and
            // registerCheckFace, each alongside that endpoint's own extra fields.
            paramHelper.add("trace_id", traceId);
            paramHelper.add("charge", charge);
            paramHelper.add("score", score);
            paramHelper.add("msg", msg);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // All seven fields are added even when some are null or empty; nothing is filtered out
            // here.
            postFormBuilder.addParams("ApplyAreas", applyAreas)
                    .addParams("IDCardNo", idCardNo)
                    .addParams("Name", name)
                    .addParams("trace_id", traceId)
                    .addParams("charge", charge)
                    .addParams("score", score)
                    .addParams("msg", msg);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取家庭信息参数
     *
     * @param policyId    政策guid
     * @param recordId    编号Id
     * @param userGuid    用户Guid
     * @param examineType 申报类型
     */
    public static void getFamilyJsonParam(String policyId, String recordId, String userGuid, String examineType, Callback callback) {
        // Four identifiers select the family parameters. The keys are the lowercase Java names:
        // policyId, recordId, userGuid, examineType.
        String url = "Family/GetJsonParam";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url +
                "---policyId:" + policyId + "---recordId:" + recordId + "---userGuid:" + userGuid + "---examineType:" + examineType);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("policyId", policyId);
            paramHelper.add("recordId", recordId);
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("examineType", examineType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("policyId", policyId)
                    .addParams("recordId", recordId)
                    .addParams("userGuid", userGuid)
                    .addParams("examineType", examineType);
        }
        // Build and execute are chained on one line; the callback receives the response as usual.
        postFormBuilder.build().execute(callback);
    }

    /**
     * 获取用户可办理的政策列表
     *
     * @param userGuid   userGuid
     * @param areaCodeQu areaCodeQu
     */
    public static void getUserAllowPolicyList(String userGuid, String areaCodeQu, Callback callback) {
        // The user id goes out as "userGUID", a lowercase u followed by capital GUID, and the
        // county code as "areaCodeQu".
        String url = "Policy/UserAllowPolicyList";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGUID:" + userGuid + "---areaCodeQu:" + areaCodeQu);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGUID", userGuid);
            paramHelper.add("areaCodeQu", areaCodeQu);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain branch repeats the mixed-case "userGUID" key exactly as the encoder has
            // it.
            postFormBuilder.addParams("userGUID", userGuid)
                    .addParams("areaCodeQu", areaCodeQu);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取当地新闻列表
     *
     * @param areaCodeShi areaCodeShi
     * @param areaCodeQu  areaCodeQu
     * @param page        page
     */
    static void getNewsList(String areaCodeShi, String areaCodeQu, String page, Callback callback) {
        // Package-private like searchPolicy. The page number arrives and leaves as a string, so
        // the caller formats it.
        String url = "News/List";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCodeShi:" + areaCodeShi + "---areaCodeQu:" + areaCodeQu + "---page:" + page);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("areaCodeShi", areaCodeShi);
            paramHelper.add("areaCodeQu", areaCodeQu);
            paramHelper.add("page", page);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Three plain fields in the same order as the encoder.
            postFormBuilder.addParams("areaCodeShi", areaCodeShi)
                    .addParams("areaCodeQu", areaCodeQu)
                    .addParams("page", page);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取地区对应的人脸识别配置
     *
     * @param areaCode 选择的地区码
     * @param callback 回调函数
     */
    public static void getFaceIdentificModel(String areaCode, Callback callback) {
        // Posted without a bearer token. The second field is fixed in this method, so callers can
        // only vary the area code.
        String url = "FaceV/GetFaceIdentificModel";
        // This constant is sent as the interfaceName field on every call of this method.
        String interfaceName = "api/inte/v2/sdk/ocr/idcard";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCode:" + areaCode + "---interfaceName:" + interfaceName);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("areaCode", areaCode);
            paramHelper.add("interfaceName", interfaceName);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data) ;
        } else {
            // Plain mode sends the caller's area code together with the fixed interface value.
            postFormBuilder.addParams("areaCode", areaCode)
                    .addParams("interfaceName", interfaceName);
        }
        postFormBuilder.build().execute(callback);
    }

    /**
     * 孩子信息
     *
     * @param userGuid 用户Guid
     * @param recordId recordId
     * @param examineType 申报类型
     * @param callback callback
     */
    public static void getChildrenInfoList(String userGuid, String recordId, String examineType, Callback callback) {
        // The log line shows userGuid and recordId only; examineType is still added to both the
        // encoded and the plain body.
        String url = "Children/GetInfoList";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGuid:" + userGuid + "---recordId:" + recordId);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("recordId", recordId);
            paramHelper.add("examineType", examineType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Three plain fields, keyed by their lowercase Java names.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("recordId", recordId)
                    .addParams("examineType", examineType);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 修改用户密码
     *
     * @param guid 用户guid
     * @param password 旧密码
     * @param newPassword  新密码
     * @param callback 回调函数
     */
    public static void updateUserPwdNew(String guid, String password, String newPassword, Callback callback) {
        // Requires the old and the new password together with the bearer token; both passwords are
        // masked in the plain log line.
        String url = "ChangeInfo/UpdateUserPwdNew";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---guid:" + guid + "---password:***" + "---newPassword:***");
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Guid", guid);
            paramHelper.add("Password", password);
            paramHelper.add("NewPassword", newPassword);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Guid, Password and NewPassword go out in this order, matching the encoder.
            postFormBuilder.addParams("Guid", guid)
                    .addParams("Password", password)
                    .addParams("NewPassword", newPassword);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 短信验证
     *
     * @param smsCode 接收到的短信验证码
     * @param phone 手机号
     * @param userName 用户名
     * @param callback 回调函数
     */
    public static void checkSms(String smsCode, String phone, String userName, Callback callback) {
        // Sent without a bearer token. The SMS code is logged under the label "code", and the
        // value is sent as "Code".
        String url = "SMS/CheckSMS";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + smsCode + "---phone:" + phone + "---UserName:" + userName);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            // As with updateUserPwd, the capital "Code" field is separate from the lowercase
            // "code" payload field used when encryption is on.
            paramHelper.add("Code", smsCode);
            paramHelper.add("Phone", phone);
            paramHelper.add("UserName", userName);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends Code, Phone and UserName.
            postFormBuilder.addParams("Code", smsCode)
                    .addParams("Phone", phone)
                    .addParams("UserName", userName);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 分页获取政策指南列表，每页10条
     *
     * @param areaCodeQu areaCodeQu
     * @param policyLevel policyLevel
     * @param pageIndex pageIndex
     * @param callback callback
     */
    public static void getPolicyGuidePageList(String areaCodeQu, String policyLevel, String pageIndex, Callback callback) {
        // The page size is fixed at 10, so callers choose only which page. For example, pageIndex
        // "2" is sent with pageSize "10"; the caller's pageIndex string is passed through without
        // parsing.
        String url = "Policy/GetPolicyGuidePageList";
        int pageSize = 10;
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCodeQu:" + areaCodeQu
                + "---policyLevel:" + policyLevel + "---pageIndex:" + pageIndex + "---pageSize:" + pageSize);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("areaCodeQu", areaCodeQu);
            paramHelper.add("policyLevel", policyLevel);
            paramHelper.add("pageIndex", pageIndex);
            // The int page size is turned into the string "10" before encoding; the plain branch
            // converts it the same way.
            paramHelper.add("pageSize", String.valueOf(pageSize));
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            postFormBuilder.addParams("areaCodeQu", areaCodeQu)
                    .addParams("policyLevel", policyLevel)
                    .addParams("pageIndex", pageIndex)
                    .addParams("pageSize", String.valueOf(pageSize));
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 更新求助状态
     *
     * @param type 操作类型
     * @param id 求助信息id
     * @param isResolve 是否解决
     * @param isCancel 是否取消
     * @param callback 回调
     */
    public static void resolveHelp(String type, String id, String isResolve, String isCancel, Callback callback) {
        // All four values are strings, including isResolve and isCancel, so the caller decides
        // their textual form, such as "true" or "1"; nothing is converted here.
        String url = "Help/Resolve";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---Type:" + type + "---Id:" + id + "---IsResolve:" + isResolve + "---IsCancel:" + isCancel);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Type", type);
            paramHelper.add("Id", id);
            paramHelper.add("IsResolve", isResolve);
            paramHelper.add("IsCancel", isCancel);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain body repeats Type, Id, IsResolve and IsCancel in the encoder's order.
            postFormBuilder.addParams("Type", type)
                    .addParams("Id", id)
                    .addParams("IsResolve", isResolve)
                    .addParams("IsCancel", isCancel);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 查询身份证号是否已存在
     *
     * @param idCardNo 身份证号码
     * @param callback 回调函数
     */
    public static void checkIdCardExists(String idCardNo, Callback callback) {
        // Posted without a bearer token; the only field is "idCardNo".
        String url = "FaceV/CheckIdCardExists";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---idCardNo:" + idCardNo);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("idCardNo", idCardNo);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // With encryption off the body is the single idCardNo field.
            postFormBuilder.addParams("idCardNo", idCardNo);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 年度用户跳过提交
     *
     * @param policyId 年度政策Guid
     * @param idCardNo 身份证号
     * @param userGuid 用户Guid
     * @param callback 回调接口
     */
    public static void annualUserSkipSubmit(String policyId, String idCardNo, String userGuid, Callback callback) {
        // Same PolicyID, IdCardNo and UserGuid keys as annualUserSubmit; this endpoint path
        // records a skip instead.
        String url = "AnnualUserInfo/AnnualUserSkipSubmit";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---PolicyID:" + policyId + "---IdCardNo:" + idCardNo + "---UserGuid:" + userGuid);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("IdCardNo", idCardNo);
            paramHelper.add("UserGuid", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain keys match the encoder and the other two annual-user calls.
            postFormBuilder.addParams("PolicyID", policyId) // 年度政策Guid
                    .addParams("IdCardNo", idCardNo) // 身份证号
                    .addParams("UserGuid", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 添加用户反馈
     *
     * @param msgPhone 手机号
     * @param msgContents 反馈内容
     * @param guid 用户guid
     * @param msgType 问题类型
     * @param areaCodeSheng 省级代码
     * @param areaCodeShi 市级代码
     * @param areaCodeQu 县/区 编码
     * @param callback 回调接口
     */
    public static void addFeedback(String msgPhone, String msgContents, String guid, String msgType,
                         String areaCodeSheng, String areaCodeShi, String areaCodeQu, Callback callback) {
        // Seven feedback fields, including the three area-code levels, go out with the bearer
        // token. The whole feedback text also appears in the log line.
        String url = "Feedback/Add";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---MsgPhone:" + msgPhone + "---MsgContents:" + msgContents + "---Guid:" + guid +
                "---MsgType:" + msgType + "---AreaCodeSheng:" + areaCodeSheng + "---AreaCodeShi:" +
                areaCodeShi + "---AreaCodeQu:" + areaCodeQu);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("MsgPhone", msgPhone);
            paramHelper.add("MsgContents", msgContents);
            paramHelper.add("Guid", guid);
            paramHelper.add("MsgType", msgType);
            paramHelper.add("AreaCodeSheng", areaCodeSheng);
            paramHelper.add("AreaCodeShi", areaCodeShi);
            paramHelper.add("AreaCodeQu", areaCodeQu);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain branch lists the same seven keys in the encoder's order.
            postFormBuilder.addParams("MsgPhone", msgPhone)
                    .addParams("MsgContents", msgContents)
                    .addParams("Guid", guid)
                    .addParams("MsgType", msgType)
                    .addParams("AreaCodeSheng", areaCodeSheng)
                    .addParams("AreaCodeShi", areaCodeShi)
                    .addParams("AreaCodeQu", areaCodeQu);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取消息未读数量
     *
     * @param userGuid 用户UserGuid
     * @param callback 回调接口
     */
    public static void getUnreadMessageCount(String userGuid, Callback callback) {
        // One field, "UserGUID", is sent. getMessages and emptyMessages send the same single key
        // to their own paths.
        String url = "MessageCenter/UnReadNum";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGUID:" + userGuid);

        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGUID", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the lone UserGUID field.
            postFormBuilder.addParams("UserGUID", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 查询政策办理状态
     *
     * @param recordId 编号Id
     * @param callback 回调接口
     */
    public static void getProcessStatus(String recordId, Callback callback) {
        // Only the record id comes from the caller; Password is always sent as an empty string, in
        // both modes.
        String url = "Declare/ProcessStatus";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---RecordId:" + recordId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            // The empty Password is still added to the encoder, so the server receives the key
            // with no value rather than no key at all.
            paramHelper.add("Password", "");
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode mirrors this: Password is present and empty.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("Password", "");
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 人脸识别接口
     *
     * @param applyAreas applyAreas
     * @param base64String 人脸图片
     * @param guid guid
     * @param sequenceId sequenceId
     * @param traceId traceId
     * @param charge charge
     * @param score score
     * @param msg msg
     * @param callback callback
     */
    public static void checkFace(String applyAreas, String base64String, String guid, String sequenceId,
                         String traceId, String charge, String score, String msg, Callback callback) {
        // The image text from base64String is sent under the key "ImgUrl" and is also written
        // whole into the log line below, so long images make long log entries.
        String url = "FaceV/Check";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ApplyAreas:" + applyAreas + "---ImgUrl:" + base64String + "---GUID:" + guid +
                "---SequenceId:" + sequenceId + "---trace_id:" + traceId + "---charge:" + charge +
                "---score:" + score + "---msg:" + msg);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ApplyAreas", applyAreas);
            // ImgUrl carries the base64String argument; the name of the key does not change what
            // it holds.
            paramHelper.add("ImgUrl", base64String);
            paramHelper.add("GUID", guid);
            paramHelper.add("SequenceId", sequenceId);
            paramHelper.add("trace_id", traceId);
            paramHelper.add("charge", charge);
            paramHelper.add("score", score);
            paramHelper.add("msg", msg);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Eight plain fields in the encoder's order; the face check shares its trace_id,
            // charge, score and msg keys with addHackFaceStatistics.
            postFormBuilder.addParams("ApplyAreas", applyAreas)
                    .addParams("ImgUrl", base64String)
                    .addParams("GUID", guid)
                    .addParams("SequenceId", sequenceId)
                    .addParams("trace_id", traceId)
                    .addParams("charge", charge)
                    .addParams("score", score)
                    .addParams("msg", msg);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取使用教程
     *
     * @param callback callback
     */
    public static void getUseTutorial(Callback callback) {
        // Another parameterless POST with the Accept header and the bearer token, and no logging.
        String url = "Help/GetUseTutorial";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 获取消息详情
     *
     * @param policyId 政策id
     * @param userGuid 用户Guid
     * @param type     申报类型
     * @param callback callback
     */
    public static void getMessageDetail(String policyId, String userGuid, String type, Callback callback) {
        // The wire names differ from the Java names: policyId goes out as "Policy" and type as
        // "ExamineType". The fields are added user first, unlike the parameter order.
        String url = "MessageCenter/GetMessageDetail";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---policyId:" + policyId + "---userGuid:" + userGuid + "---type:" + type);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGuid", userGuid);
            paramHelper.add("Policy", policyId);
            paramHelper.add("ExamineType", type);
            data = paramHelper.encode();
            // The ternary prints "" for an empty payload and the encoded text otherwise.
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode keeps UserGuid, Policy and ExamineType in the encoder's order.
            postFormBuilder.addParams("UserGuid", userGuid)
                    .addParams("Policy", policyId)
                    .addParams("ExamineType", type);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 用户名密码登录获取token，开启加密时用户名和密码加密提交
     *
     * @param deviceId   设备id
     * @param deviceName 设备名称
     * @param userName   用户名
     * @param password   密码
     * @param callback   callback
     */
    public static void login(String deviceId, String deviceName, String userName, String password, Callback callback) {
        // Shares the "token" path and the separate base with refreshToken, but takes the device id
        // from the caller instead of reading the application's registration id.
        String url = "token";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "--deviceId:" + deviceId + "---deviceName:" + deviceName + "---userName:" + userName + "---password:***");
        // No ParamEncoder is used here. When the flag is on, username and password are each passed
        // through CryptoUtil.encrypt on their own, grant_type stays plain "password", and the rest
        // of the form layout is unchanged. A null or empty deviceId becomes an empty header value.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBase() + "/" + url)
                .addHeader("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId)
                .addHeader("deviceName", deviceName)
                .addParams("grant_type", "password")
                .addParams("username", CryptoUtil.encryptionEnabled ? CryptoUtil.encrypt(userName) : userName)
                .addParams("password", CryptoUtil.encryptionEnabled ? CryptoUtil.encrypt(password) : password)
                .build()
                .execute(callback);
    }

    /**
     * 获取消息列表
     *
     * @param page     页码，仅用于日志
     * @param userGuid 用户Guid
     * @param callback callback
     */
    public static void getMessages(String page, String userGuid, Callback callback) {
        // Only UserGUID is sent; page appears in the log line but not in either body.
        String url = "MessageCenter/GetMessage";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGUID:" + userGuid + "---page:" + page);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGUID", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // With encryption off the body is just UserGUID.
            postFormBuilder.addParams("UserGUID", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取消息对应的办理流程
     *
     * @param policy      政策
     * @param userGuid    用户Guid
     * @param examineType 申报类型
     * @param recordId    编号Id
     * @param callback    callback
     */
    public static void getMessageProcess(String policy, String userGuid, String examineType, String recordId, Callback callback) {
        // Four values identify one message's process. policy goes out as "Policy" and recordId as
        // "RecordId", after the user and examine type.
        String url = "MessageCenter/Process";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---UserGuid:" + userGuid + "---Policy:" + policy
                + "---ExamineType:" + examineType + "---RecordId:" + recordId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGuid", userGuid);
            paramHelper.add("Policy", policy);
            paramHelper.add("ExamineType", examineType);
            paramHelper.add("RecordId", recordId);
            data = paramHelper.encode();
            // Prints an empty string when no payload was produced.
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain keys repeat the encoder list in the same order.
            postFormBuilder.addParams("UserGuid", userGuid)
                    .addParams("Policy", policy)
                    .addParams("ExamineType", examineType)
                    .addParams("RecordId", recordId);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 退出登录
     *
     * @param guid     用户Guid
     * @param callback callback
     */
    public static void logout(String guid, Callback callback) {
        // A single "Guid" field is sent with the current bearer token, which is read before the
        // request leaves.
        String url = "Registration/LoginOut";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---Guid:" + guid);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Guid", guid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the lone Guid field.
            postFormBuilder.addParams("Guid", guid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 上传图片
     *
     * @param file       图片文件
     * @param areaCodeQu 县/区 编码
     * @param callback   callback
     */
    public static void uploadImage(File file, String areaCodeQu, Callback callback) {
        // Builds a multipart upload instead of the encoded form. The county code rides in the
        // query string exactly as given, since no encoding is applied here.
        String url = "Upload/AddImage";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCodeQu:" + areaCodeQu);
        // The file part is named "mFile" and uses the file's own name. A null file throws
        // NullPointerException at file.getName() before any request is made.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url + "?areaCodeQu=" + areaCodeQu)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 发送短信验证码
     *
     * @param userGuid 用户Guid
     * @param phone    手机号
     * @param smsModel 短信模板
     * @param userName 用户名
     * @param callback callback
     */
    public static void sendSms(String userGuid, String phone, String smsModel, String userName, Callback callback) {
        // Posted without a bearer token. userGuid goes out under the key "UserID", and the
        // template selector as "SmsModel".
        String url = "SMS/SendSMS";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGuid:" + userGuid + "---phone:" + phone + "---smsModel:" + smsModel + "---userName:" + userName);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserID", userGuid);
            paramHelper.add("Phone", phone);
            paramHelper.add("SmsModel", smsModel);
            paramHelper.add("UserName", userName);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends UserID, Phone, SmsModel and UserName.
            postFormBuilder.addParams("UserID", userGuid)
                    .addParams("Phone", phone)
                    .addParams("SmsModel", smsModel)
                    .addParams("UserName", userName);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取年度绑定信息
     *
     * @param callback callback
     */
    public static void getYearBind(Callback callback) {
        // Parameterless POST with the Accept and bearer headers and no logging, like
        // getPolicyLevelList.
        String url = "Policy/GetYearBind";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 保存上传文件路径
     *
     * @param filePaths     文件路径
     * @param userGuid      用户Guid
     * @param typeId        类型id
     * @param recordId      编号Id
     * @param documentsName 资料名称
     * @param examineType   申报类型
     * @param parentId      父级id
     * @param imgSource     图片来源
     * @param appHint       提示
     * @param childName     孩子姓名
     * @param callback      callback
     */
    public static void setFilePaths(String filePaths, String userGuid, String typeId, String recordId,
                                    String documentsName, String examineType, String parentId, String imgSource,
                                    String appHint, String childName, Callback callback) {
        // Ten string fields describe one uploaded document. filePaths is sent as one string, so
        // any joining of several paths is done by the caller.
        String url = "Upload/SetFilePathsNew";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---FilePaths:" + filePaths + "---UserGUID:" + userGuid
                + "---TypeId:" + typeId + "---RecordId:" + recordId + "---DocumentsName:" + documentsName
                + "---ExamineType:" + examineType + "---ParentId:" + parentId + "---ImgSource:" + imgSource
                + "---AppHint:" + appHint + "---ChildName:" + childName);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("FilePaths", filePaths);
            paramHelper.add("UserGUID", userGuid);
            paramHelper.add("TypeId", typeId);
            paramHelper.add("RecordId", recordId);
            paramHelper.add("DocumentsName", documentsName);
            paramHelper.add("ExamineType", examineType);
            paramHelper.add("ParentId", parentId);
            paramHelper.add("ImgSource", imgSource);
            paramHelper.add("AppHint", appHint);
            paramHelper.add("ChildName", childName);
            // All ten values are encoded together, so in encrypted mode the body is a single field
            // however many paths filePaths holds.
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The plain branch adds the same ten keys in the encoder's order.
            postFormBuilder.addParams("FilePaths", filePaths)
                    .addParams("UserGUID", userGuid)
                    .addParams("TypeId", typeId)
                    .addParams("RecordId", recordId)
                    .addParams("DocumentsName", documentsName)
                    .addParams("ExamineType", examineType)
                    .addParams("ParentId", parentId)
                    .addParams("ImgSource", imgSource)
                    .addParams("AppHint", appHint)
                    .addParams("ChildName", childName);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 删除消息
     *
     * @param guId     Guid，仅用于日志
     * @param id       消息id
     * @param callback callback
     */
    public static void deleteMessage(String guId, String id, Callback callback) {
        // The message id is sent under the plural key "ids", as one string value.
        String url = "MessageCenter/DeleteMessage";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---guId:" + guId + "---id:" + id);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ids", id);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the single ids field.
            postFormBuilder.addParams("ids", id);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取最新版本
     *
     * @param callback callback
     */
    public static void getNewVersion(Callback callback) {
        // The only GET here. It sends no headers, no parameters and no log line, so it does not
        // read UserInfo at all.
        String url = "Version/GetNewVersion";
        OkHttpUtils.get()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .build()
                .execute(callback);
    }

    /**
     * 获取用户信息，recordId为空时按"0"提交
     *
     * @param recordId    编号Id
     * @param guid        用户Guid
     * @param userType    用户类型
     * @param examineType 申报类型
     * @param policyId    政策id
     * @param callback    callback
     */
    public static void getUserInfo(String recordId, String guid, String userType, String examineType, String policyId, Callback callback) {
        // TextUtils.isEmpty is true for null as well as "", so both cases are replaced before
        // logging and encoding. The log and both bodies therefore show recordId "0" rather than
        // null.
        if (TextUtils.isEmpty(recordId)) {
            recordId = "0";
        }
        // GUID, UserType, ExamineType and PolicyID go out in capitalised form, while recordId
        // keeps its lowercase name.
        String url = "ChangeInfo/GetUserInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---GUID:" + guid + "---UserType:" + userType
                + "---ExamineType:" + examineType + "---PolicyID:" + policyId + "---recordId:" + recordId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("GUID", guid);
            paramHelper.add("UserType", userType);
            paramHelper.add("ExamineType", examineType);
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("recordId", recordId);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the same five keys, with recordId already defaulted.
            postFormBuilder.addParams("GUID", guid)
                    .addParams("UserType", userType)
                    .addParams("ExamineType", examineType)
                    .addParams("PolicyID", policyId)
                    .addParams("recordId", recordId);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取常见问题
     *
     * @param callback callback
     */
    public static void getProblems(Callback callback) {
        // Parameterless POST with the Accept and bearer headers, like getPolicyLevelList.
        String url = "Help/GetProblem";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 根据地区码获取地区名称
     *
     * @param indexCode 地区码
     * @param callback  callback
     */
    public static void getAreaName(String indexCode, Callback callback) {
        // The area code goes out as "IndexCode", with a capital I.
        String url = "Area/GetName";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---indexCode:" + indexCode);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("IndexCode", indexCode);
            data = paramHelper.encode();
            // Prints an empty string when data is empty.
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the single IndexCode field.
            postFormBuilder.addParams("IndexCode", indexCode);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 修改用户信息
     */
    public static void updateUserInfo(String recordId, String policyId, String userGuid, String userBirthday,
                                      String userSex, String userName, String userIdcardNo, String userAccountType,
                                      String userMaritalStatus, String userWorkUnits, String settingFamilyTime,
                                      String userAcoountAddressCode, String userAcoountAddressInfo,
                                      String userTodayqAddressCode, String userTodayqAddressInfo, String examineType,
                                      Callback callback) {
        // Fifteen caller values plus five constants are sent. UserAcoountAddressId and
        // UserTodayqAddressId are always "0", UserCertificateType is always "0", and
        // UserCertificateNo is always empty, in both modes.
        String url = "ChangeInfo/UpdateUserInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---recordId:" + recordId + "---policyID:" + policyId + "---userGUID:" + userGuid
                + "---userBirthday:" + userBirthday + "---userSex:" + userSex + "---userName:" + userName + "---userIdcardNo:" + userIdcardNo
                + "---userAccountType:" + userAccountType + "---userMaritalStatus:" + userMaritalStatus + "---userWorkUnits:" + userWorkUnits
                + "---settingFamilyTime:" + settingFamilyTime + "---userAcoountAddressCode:" + userAcoountAddressCode
                + "---userAcoountAddressInfo:" + userAcoountAddressInfo + "---userTodayqAddressCode:" + userTodayqAddressCode
                + "---userTodayqAddressInfo:" + userTodayqAddressInfo + "---examineType:" + examineType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("UserGUID", userGuid);
            paramHelper.add("UserBirthday", userBirthday);
            paramHelper.add("UserSex", userSex);
            paramHelper.add("UserName", userName);
            paramHelper.add("UserIdcardNo", userIdcardNo);
            paramHelper.add("UserAccountType", userAccountType);
            paramHelper.add("UserMaritalStatus", userMaritalStatus);
            paramHelper.add("UserWorkUnits", userWorkUnits);
            paramHelper.add("SettingFamilyTime", settingFamilyTime);
            // These constant entries sit between the caller's fields. The plain branch inserts
            // them at the same positions so both bodies have identical key order.
            paramHelper.add("UserAcoountAddressId", "0");
            paramHelper.add("UserAcoountAddressCode", userAcoountAddressCode);
            paramHelper.add("UserAcoountAddressInfo", userAcoountAddressInfo);
            paramHelper.add("UserTodayqAddressId", "0");
            paramHelper.add("UserTodayqAddressCode", userTodayqAddressCode);
            paramHelper.add("UserTodayqAddressInfo", userTodayqAddressInfo);
            paramHelper.add("UserCertificateType", "0");
            paramHelper.add("UserCertificateNo", "");
            paramHelper.add("ExamineType", examineType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The key spellings "Acoount" and "Todayq" are kept exactly as written, and the plain
            // list has the same twenty keys as the encoder.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("PolicyID", policyId)
                    .addParams("UserGUID", userGuid)
                    .addParams("UserBirthday", userBirthday)
                    .addParams("UserSex", userSex)
                    .addParams("UserName", userName)
                    .addParams("UserIdcardNo", userIdcardNo)
                    .addParams("UserAccountType", userAccountType)
                    .addParams("UserMaritalStatus", userMaritalStatus)
                    .addParams("UserWorkUnits", userWorkUnits)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("UserAcoountAddressId", "0")
                    .addParams("UserAcoountAddressCode", userAcoountAddressCode)
                    .addParams("UserAcoountAddressInfo", userAcoountAddressInfo)
                    .addParams("UserTodayqAddressId", "0")
                    .addParams("UserTodayqAddressCode", userTodayqAddressCode)
                    .addParams("UserTodayqAddressInfo", userTodayqAddressInfo)
                    .addParams("UserCertificateType", "0")
                    .addParams("UserCertificateNo", "")
                    .addParams("ExamineType", examineType);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 修改年度用户信息
     */
    public static void updateAnnualUserInfo(String recordId, String policyId, String userGuid, String userMaritalStatus,
                                            String settingFamilyTime, String userWorkUnits, String userAccountType,
                                            String userAcoountAddressCode, String userAcoountAddressInfo,
                                            String userTodayAddressCode, String userTodayAddressInfo, Callback callback) {
        // The current-address keys here are "UserTodayAddressCode" and "UserTodayAddressInfo",
        // without the "q" used by updateUserInfo. Each endpoint keeps its own spelling, and no
        // constant fields are added.
        String url = "ChangeInfo/UpdateAnnualUserInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---recordId:" + recordId + "---policyID:" + policyId + "---userGUID:" + userGuid
                + "---userMaritalStatus:" + userMaritalStatus + "---settingFamilyTime:" + settingFamilyTime + "---userWorkUnits:" + userWorkUnits
                + "---userAccountType:" + userAccountType + "---userAcoountAddressCode:" + userAcoountAddressCode
                + "---userAcoountAddressInfo:" + userAcoountAddressInfo + "---userTodayAddressCode:" + userTodayAddressCode
                + "---userTodayAddressInfo:" + userTodayAddressInfo);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("PolicyID", policyId);
            paramHelper.add("UserGUID", userGuid);
            paramHelper.add("UserMaritalStatus", userMaritalStatus);
            paramHelper.add("SettingFamilyTime", settingFamilyTime);
            paramHelper.add("UserWorkUnits", userWorkUnits);
            paramHelper.add("UserAccountType", userAccountType);
            paramHelper.add("UserAcoountAddressCode", userAcoountAddressCode);
            paramHelper.add("UserAcoountAddressInfo", userAcoountAddressInfo);
            paramHelper.add("UserTodayAddressCode", userTodayAddressCode);
            paramHelper.add("UserTodayAddressInfo", userTodayAddressInfo);
            // Eleven caller values are encoded; unlike updateUserInfo, no fixed id or certificate
            // fields are included.
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode lists the same eleven keys in the encoder's order.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("PolicyID", policyId)
                    .addParams("UserGUID", userGuid)
                    .addParams("UserMaritalStatus", userMaritalStatus)
                    .addParams("SettingFamilyTime", settingFamilyTime)
                    .addParams("UserWorkUnits", userWorkUnits)
                    .addParams("UserAccountType", userAccountType)
                    .addParams("UserAcoountAddressCode", userAcoountAddressCode)
                    .addParams("UserAcoountAddressInfo", userAcoountAddressInfo)
                    .addParams("UserTodayAddressCode", userTodayAddressCode)
                    .addParams("UserTodayAddressInfo", userTodayAddressInfo);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 用户注册
     */
    public static void register(String name, String identificationNumber, String password, String isFaceVerified,
                                String registPlace, String areaCodeSheng, String areaCodeShi, String areaCodeQu,
                                Callback callback) {
        // Registration is posted without a bearer token. isFaceVerified is a string, so the caller
        // decides its textual form.
        String url = "Registration/Regist";
        // The password is masked in this plain log line; the identity number and name are logged
        // as given.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---Name:" + name + "---IdentificationNumber:" + identificationNumber
                + "---Password:***" + "---IsFaceVerified:" + isFaceVerified + "---RegistPlace:" + registPlace
                + "---AreaCodeSheng:" + areaCodeSheng + "---AreaCodeShi:" + areaCodeShi + "---AreaCodeQu:" + areaCodeQu);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Name", name);
            paramHelper.add("IdentificationNumber", identificationNumber);
            paramHelper.add("Password", password);
            paramHelper.add("IsFaceVerified", isFaceVerified);
            paramHelper.add("RegistPlace", registPlace);
            paramHelper.add("AreaCodeSheng", areaCodeSheng);
            paramHelper.add("AreaCodeShi", areaCodeShi);
            paramHelper.add("AreaCodeQu", areaCodeQu);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends all eight fields, password included, under the encoder's keys.
            postFormBuilder.addParams("Name", name)
                    .addParams("IdentificationNumber", identificationNumber)
                    .addParams("Password", password)
                    .addParams("IsFaceVerified", isFaceVerified)
                    .addParams("RegistPlace", registPlace)
                    .addParams("AreaCodeSheng", areaCodeSheng)
                    .addParams("AreaCodeShi", areaCodeShi)
                    .addParams("AreaCodeQu", areaCodeQu);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 创建配偶信息
     */
    public static void createSpouseInfo(String recordId, String spouseName, String spouseIdcardNo, String spouseSex,
                                        String spouseBirthday, String spouseWorkunits, String spouseMaritalStatus,
                                        String spouseAccountType, String spouseAcoountAddressCode,
                                        String spouseAcoountAddressInfo, String spouseCertificateType, Callback callback) {
        // Eleven caller values plus a constant SpouseAcoountAddressId of "0" go out in both modes.
        // The work-unit key is "SpouseWorkunits", with a lowercase u.
        String url = "ChangeInfo/CreateSpouseInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---recordId:" + recordId + "---spouseName:" + spouseName
                + "---spouseIdcardNo:" + spouseIdcardNo + "---spouseSex:" + spouseSex + "---spouseBirthday:" + spouseBirthday
                + "---spouseWorkunits:" + spouseWorkunits + "---spouseMaritalStatus:" + spouseMaritalStatus
                + "---spouseAccountType:" + spouseAccountType + "---spouseAcoountAddressCode:" + spouseAcoountAddressCode
                + "---spouseAcoountAddressInfo:" + spouseAcoountAddressInfo + "---spouseCertificateType:" + spouseCertificateType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("SpouseName", spouseName);
            paramHelper.add("SpouseIdcardNo", spouseIdcardNo);
            paramHelper.add("SpouseSex", spouseSex);
            paramHelper.add("SpouseBirthday", spouseBirthday);
            paramHelper.add("SpouseWorkunits", spouseWorkunits);
            paramHelper.add("SpouseMaritalStatus", spouseMaritalStatus);
            paramHelper.add("SpouseAccountType", spouseAccountType);
            // The constant id sits in the middle of the list; the plain branch puts it at the same
            // position.
            paramHelper.add("SpouseAcoountAddressId", "0");
            paramHelper.add("SpouseAcoountAddressCode", spouseAcoountAddressCode);
            paramHelper.add("SpouseAcoountAddressInfo", spouseAcoountAddressInfo);
            paramHelper.add("SpouseCertificateType", spouseCertificateType);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The twelve plain keys match the encoder one for one.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("SpouseName", spouseName)
                    .addParams("SpouseIdcardNo", spouseIdcardNo)
                    .addParams("SpouseSex", spouseSex)
                    .addParams("SpouseBirthday", spouseBirthday)
                    .addParams("SpouseWorkunits", spouseWorkunits)
                    .addParams("SpouseMaritalStatus", spouseMaritalStatus)
                    .addParams("SpouseAccountType", spouseAccountType)
                    .addParams("SpouseAcoountAddressId", "0")
                    .addParams("SpouseAcoountAddressCode", spouseAcoountAddressCode)
                    .addParams("SpouseAcoountAddressInfo", spouseAcoountAddressInfo)
                    .addParams("SpouseCertificateType", spouseCertificateType);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 取消密码
     *
     * @param userGuid 用户Guid
     * @param password 密码
     * @param callback callback
     */
    public static void cancelPassword(String userGuid, String password, Callback callback) {
        // Same userGuid and password keys as setPassword, sent with the bearer token to the cancel
        // path.
        String url = "Registration/CancelPassword";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---password:***");
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("password", password);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the two lowercase fields.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("password", password);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 校验安全密码，type 的 0 和 1 互换后提交
     *
     * @param userGuid 用户Guid
     * @param type     密码类型
     * @param password 密码
     * @param callback callback
     */
    public static void verifySafetyPassword(String userGuid, int type, String password, Callback callback) {
        // Only 0 and 1 are exchanged; any other value passes through unchanged. For example, type
        // 0 is sent as "1", type 1 as "0", and type 2 as "2". The swap happens before logging, so
        // the log shows the value actually sent.
        if (type == 0) {
            type = 1;
        } else if (type == 1) {
            type = 0;
        }
        String url = "Registration/VerifySafetyPassword";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---type:" + type + "---password:***");
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            // The int type is turned into its decimal string after the swap.
            paramHelper.add("type", String.valueOf(type));
            paramHelper.add("password", password);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the swapped type as well, so both modes carry the same number.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("type", String.valueOf(type))
                    .addParams("password", password);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 保存孩子信息
     *
     * @param userGuid     用户Guid
     * @param recordId     编号Id
     * @param childrenJson 孩子信息json
     * @param callback     callback
     */
    public static void saveChildren(String userGuid, String recordId, String childrenJson, Callback callback) {
        // The JSON text goes out under the key "ChildrenJosns", spelled that way, and the whole
        // JSON also appears in the log line.
        String url = "Children/ChildrenSave";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---RecordId:" + recordId + "---UserGuid:" + userGuid + "---ChildrenJosns:" + childrenJson);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("UserGuid", userGuid);
            paramHelper.add("ChildrenJosns", childrenJson);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode repeats RecordId, UserGuid and ChildrenJosns in the encoder's order.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("UserGuid", userGuid)
                    .addParams("ChildrenJosns", childrenJson);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 绑定手机号
     *
     * @param userGuid  用户guid
     * @param idCardNo  身份证号
     * @param newPhone  手机号
     * @param phoneCode 手机验证码
     * @param callback  callback
     */
    public static void bindUserPhone(String userGuid, String idCardNo, String newPhone, String phoneCode, Callback callback) {
        // Identical field set and order to updateUserPhone; only the endpoint path differs.
        String url = "ChangeInfo/BindingUserPhone";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---UserGuid:" + userGuid + "---IDCardNo:" + idCardNo + "---NewPhone:" + newPhone + "---PhoneCode:" + phoneCode);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGuid", userGuid);
            paramHelper.add("IDCardNo", idCardNo);
            paramHelper.add("NewPhone", newPhone);
            paramHelper.add("PhoneCode", phoneCode);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the four fields under the same keys.
            postFormBuilder.addParams("UserGuid", userGuid)
                    .addParams("IDCardNo", idCardNo)
                    .addParams("NewPhone", newPhone)
                    .addParams("PhoneCode", phoneCode);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 提交家庭信息参数
     *
     * @param examineType             申报类型
     * @param recordId                编号Id
     * @param phone                   手机号
     * @param userDefaultAddressCode  默认地址编码
     * @param userDefaultAddressInfo  默认地址详情
     * @param jsonParamsList          参数json
     * @param callback                callback
     */
    public static void postFamilyJsonParam(String examineType, String recordId, String phone, String userDefaultAddressCode,
                                           String userDefaultAddressInfo, String jsonParamsList, Callback callback) {
        // Six fields go out with the bearer token, and jsonParamsList is passed as one JSON
        // string. Because it is a single field, encrypted mode folds the whole JSON into the
        // "code" payload.
        String url = "Family/PostJsonParam";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ExamineType:" + examineType + "---RecordId:" + recordId
                + "---Phone:" + phone + "---UserDefaultAddressCode:" + userDefaultAddressCode
                + "---UserDefaultAddressInfo:" + userDefaultAddressInfo + "---JsonParamsList:" + jsonParamsList);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ExamineType", examineType);
            paramHelper.add("RecordId", recordId);
            paramHelper.add("Phone", phone);
            paramHelper.add("UserDefaultAddressCode", userDefaultAddressCode);
            paramHelper.add("UserDefaultAddressInfo", userDefaultAddressInfo);
            paramHelper.add("JsonParamsList", jsonParamsList);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode lists the six keys in the encoder's order.
            postFormBuilder.addParams("ExamineType", examineType)
                    .addParams("RecordId", recordId)
                    .addParams("Phone", phone)
                    .addParams("UserDefaultAddressCode", userDefaultAddressCode)
                    .addParams("UserDefaultAddressInfo", userDefaultAddressInfo)
                    .addParams("JsonParamsList", jsonParamsList);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 人脸识别校验身份证号
     */
    public static void checkIdCardNoPassword(String imgUrl, String idCardNo, String sequenceId, String traceId,
                                             String charge, String score, String msg, Callback callback) {
        // Posted without a bearer token. The image goes out as "ImgUrl" and the identity number as
        // "IDCardNo", beside the shared trace_id, charge, score and msg fields.
        String url = "FaceV/CheckIDCardNoPassword";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ImgUrl:" + imgUrl + "---IDCardNo:" + idCardNo
                + "---SequenceId:" + sequenceId + "---trace_id:" + traceId + "---charge:" + charge
                + "---score:" + score + "---msg:" + msg);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ImgUrl", imgUrl);
            paramHelper.add("IDCardNo", idCardNo);
            paramHelper.add("SequenceId", sequenceId);
            paramHelper.add("trace_id", traceId);
            paramHelper.add("charge", charge);
            paramHelper.add("score", score);
            paramHelper.add("msg", msg);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // The seven plain fields match the encoder list.
            postFormBuilder.addParams("ImgUrl", imgUrl)
                    .addParams("IDCardNo", idCardNo)
                    .addParams("SequenceId", sequenceId)
                    .addParams("trace_id", traceId)
                    .addParams("charge", charge)
                    .addParams("score", score)
                    .addParams("msg", msg);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 新增申报
     *
     * @param recordId         编号Id
     * @param guid             用户Guid
     * @param policyId         政策id
     * @param pictureIdTypeIds 图片类型id
     * @param callback         callback
     */
    public static void addDeclare(String recordId, String guid, String policyId, String pictureIdTypeIds, Callback callback) {
        // guid goes out as "UserGUID" and policyId as "PolicyId", with a lowercase d, while
        // pictureIdTypeIds keeps its Java name.
        String url = "Declare/AddNew";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---recordId:" + recordId + "---guid:" + guid + "---policyId:" + policyId + "---pictureIdTypeIds:" + pictureIdTypeIds);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("RecordId", recordId);
            paramHelper.add("UserGUID", guid);
            paramHelper.add("PolicyId", policyId);
            paramHelper.add("pictureIdTypeIds", pictureIdTypeIds);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the same four keys in order.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("UserGUID", guid)
                    .addParams("PolicyId", policyId)
                    .addParams("pictureIdTypeIds", pictureIdTypeIds);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取帮助首页
     *
     * @param callback callback
     */
    public static void getHelpIndex(Callback callback) {
        // Parameterless POST with the Accept and bearer headers, like getPolicyLevelList.
        String url = "Help/Index";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 年度创建配偶信息
     */
    public static void annualCreateSpouseInfo(String recordId, String spouseGuid, String spouseWorkUnits,
                                              String spouseAccountType, String spouseAcoountAddressCode,
                                              String spouseAcoountAddressInfo, String spouseName, String spouseIdCardNo,
                                              String spouseSex, String spouseBirthday, String spouseMaritalStatus,
                                              String spouseCertificateType, String spouseCertificateNo, Callback callback) {
        // Thirteen spouse fields are sent with the bearer token. The wire order differs from the
        // parameter order: certificate type and numbers come right after SpouseGUID. The work-unit
        // key is "SpouseWorkUnits", capital U, unlike createSpouseInfo.
        String url = "ChangeInfo/AnnualCreateSpouseInfo";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---recordId:" + recordId + "---spouseGUID:" + spouseGuid
                + "---spouseCertificateType:" + spouseCertificateType + "---spouseIDCardNo:" + spouseIdCardNo
                + "---spouseCertificateNo:" + spouseCertificateNo + "---spouseName:" + spouseName + "---spouseSex:" + spouseSex
                + "---spouseBirthday:" + spouseBirthday + "---spouseWorkUnits:" + spouseWorkUnits
                + "---spouseAccountType:" + spouseAccountType + "---spouseMaritalStatus:" + spouseMaritalStatus
                + "---spouseAcoountAddressCode:" + spouseAcoountAddressCode + "---spouseAcoountAddressInfo:" + spouseAcoountAddressInfo);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            // The encoder receives the fields in wire order, not parameter order, so a new field
            // belongs wherever the server's order expects it, in both branches.
            paramHelper.add("RecordId", recordId);
            paramHelper.add("SpouseGUID", spouseGuid);
            paramHelper.add("SpouseCertificateType", spouseCertificateType);
            paramHelper.add("SpouseIDCardNo", spouseIdCardNo);
            paramHelper.add("SpouseCertificateNo", spouseCertificateNo);
            paramHelper.add("SpouseName", spouseName);
            paramHelper.add("SpouseSex", spouseSex);
            paramHelper.add("SpouseBirthday", spouseBirthday);
            paramHelper.add("SpouseWorkUnits", spouseWorkUnits);
            paramHelper.add("SpouseAccountType", spouseAccountType);
            paramHelper.add("SpouseMaritalStatus", spouseMaritalStatus);
            paramHelper.add("SpouseAcoountAddressCode", spouseAcoountAddressCode);
            paramHelper.add("SpouseAcoountAddressInfo", spouseAcoountAddressInfo);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode uses the same thirteen keys in the same order.
            postFormBuilder.addParams("RecordId", recordId)
                    .addParams("SpouseGUID", spouseGuid)
                    .addParams("SpouseCertificateType", spouseCertificateType)
                    .addParams("SpouseIDCardNo", spouseIdCardNo)
                    .addParams("SpouseCertificateNo", spouseCertificateNo)
                    .addParams("SpouseName", spouseName)
                    .addParams("SpouseSex", spouseSex)
                    .addParams("SpouseBirthday", spouseBirthday)
                    .addParams("SpouseWorkUnits", spouseWorkUnits)
                    .addParams("SpouseAccountType", spouseAccountType)
                    .addParams("SpouseMaritalStatus", spouseMaritalStatus)
                    .addParams("SpouseAcoountAddressCode", spouseAcoountAddressCode)
                    .addParams("SpouseAcoountAddressInfo", spouseAcoountAddressInfo);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取用户政策列表
     *
     * @param userGuid    用户Guid
     * @param recordYear  年份
     * @param examineType 申报类型
     * @param callback    callback
     */
    public static void getUserPolicyList(String userGuid, String recordYear, int examineType, Callback callback) {
        // examineType is an int here and is converted to its decimal string in both modes; for
        // example 2 becomes "2".
        String url = "Policy/UserPolicyList";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGuid:" + userGuid + "---recordYear:" + recordYear + "---examineType:" + examineType);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGUID", userGuid);
            paramHelper.add("recordYear", recordYear);
            paramHelper.add("examineType", String.valueOf(examineType));
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends userGUID, recordYear and examineType.
            postFormBuilder.addParams("userGUID", userGuid)
                    .addParams("recordYear", recordYear)
                    .addParams("examineType", String.valueOf(examineType));
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取反馈问题类型
     *
     * @param callback callback
     */
    public static void getFeedbackMsgTypes(Callback callback) {
        // Parameterless POST with the Accept and bearer headers, like getPolicyLevelList.
        String url = "Feedback/GetMsgType";
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token())
                .build()
                .execute(callback);
    }

    /**
     * 清空消息
     *
     * @param userGuid 用户Guid
     * @param callback callback
     */
    public static void emptyMessages(String userGuid, Callback callback) {
        // Sends only UserGUID to the clear-all path, the same single key as getUnreadMessageCount
        // and getMessages.
        String url = "MessageCenter/EmptyMessage";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userGUID:" + userGuid);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("UserGUID", userGuid);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the lone UserGUID field.
            postFormBuilder.addParams("UserGUID", userGuid);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 添加人脸识别日志
     */
    public static void addFaceIdentificLog(String name, String idCardNo, String cost, String faceValueId,
                                           String interfaceType, boolean isSuccess, String areaCode, String message,
                                           String sequenceId, Callback callback) {
        // Posted without a bearer token. The boolean isSuccess becomes "true" or "false" through
        // String.valueOf before it is sent.
        String url = "FaceV/AddFaceIdentificLog";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---Name:" + name + "---IdCardNo:" + idCardNo + "---Cost:" + cost
                + "---FaceValueId:" + faceValueId + "---InterfaceType:" + interfaceType + "---IsSuccess:" + isSuccess
                + "---AreaCode:" + areaCode + "---Message:" + message + "---SequenceId:" + sequenceId);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("Name", name);
            paramHelper.add("IdCardNo", idCardNo);
            paramHelper.add("Cost", cost);
            paramHelper.add("FaceValueId", faceValueId);
            paramHelper.add("InterfaceType", interfaceType);
            // The converted boolean is encoded like any other string, so the server receives the
            // text "true" or "false".
            paramHelper.add("IsSuccess", String.valueOf(isSuccess));
            paramHelper.add("AreaCode", areaCode);
            paramHelper.add("Message", message);
            paramHelper.add("SequenceId", sequenceId);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the same nine keys, converting isSuccess in the same way.
            postFormBuilder.addParams("Name", name)
                    .addParams("IdCardNo", idCardNo)
                    .addParams("Cost", cost)
                    .addParams("FaceValueId", faceValueId)
                    .addParams("InterfaceType", interfaceType)
                    .addParams("IsSuccess", String.valueOf(isSuccess))
                    .addParams("AreaCode", areaCode)
                    .addParams("Message", message)
                    .addParams("SequenceId", sequenceId);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 上传人脸图片
     *
     * @param file       图片文件
     * @param areaCodeQu 县/区 编码
     * @param callback   callback
     */
    public static void uploadFaceImage(File file, String areaCodeQu, Callback callback) {
        // Same multipart shape as uploadImage, with part name "mFile" and the county code in the
        // query string, but without an Authorization header.
        String url = "Upload/AddFaceImage";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---areaCodeQu:" + areaCodeQu);
        // A null file throws NullPointerException at file.getName() before the request is built.
        OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url + "?areaCodeQu=" + areaCodeQu)
                .addFile("mFile", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * 注册时人脸识别校验
     */
    public static void registerCheckFace(String applyAreas, String imgUrl, String userFaceImg, String idCardNo,
                                         String name, String sequenceId, String traceId, String charge, String score,
                                         String msg, Callback callback) {
        // The user's face image goes out under "UserfaceImg", with a lowercase f, and the other
        // image under "ImgUrl". Both appear in the log line.
        String url = "FaceV/RegisterCheck";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---ApplyAreas:" + applyAreas + "---UserfaceImg:" + userFaceImg
                + "---ImgUrl:" + imgUrl + "---IDCardNo:" + idCardNo + "---Name:" + name + "---SequenceId:" + sequenceId
                + "---trace_id:" + traceId + "---charge:" + charge + "---score:" + score + "---msg:" + msg);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("ApplyAreas", applyAreas);
            paramHelper.add("UserfaceImg", userFaceImg);
            paramHelper.add("ImgUrl", imgUrl);
            paramHelper.add("IDCardNo", idCardNo);
            paramHelper.add("Name", name);
            paramHelper.add("SequenceId", sequenceId);
            paramHelper.add("trace_id", traceId);
            paramHelper.add("charge", charge);
            paramHelper.add("score", score);
            paramHelper.add("msg", msg);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends all ten keys in the encoder's order.
            postFormBuilder.addParams("ApplyAreas", applyAreas)
                    .addParams("UserfaceImg", userFaceImg)
                    .addParams("ImgUrl", imgUrl)
                    .addParams("IDCardNo", idCardNo)
                    .addParams("Name", name)
                    .addParams("SequenceId", sequenceId)
                    .addParams("trace_id", traceId)
                    .addParams("charge", charge)
                    .addParams("score", score)
                    .addParams("msg", msg);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 修改安全密码
     *
     * @param userGuid         用户Guid
     * @param type             密码类型
     * @param password         密码
     * @param gesturesPassword 手势密码
     * @param callback         callback
     */
    public static void updateSafetyPassword(String userGuid, int type, String password, String gesturesPassword, Callback callback) {
        // type is sent exactly as passed. Unlike verifySafetyPassword, no 0/1 exchange happens, so
        // the same int gives different wire values on the two endpoints.
        String url = "Registration/UpdateSafetyPassword";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---type:" + type + "---password:***" + "---gesturesPassword:***");
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            // The gestures password again goes out under "safetyPassword", after the converted
            // type and the password.
            paramHelper.add("type", String.valueOf(type));
            paramHelper.add("password", password);
            paramHelper.add("safetyPassword", gesturesPassword);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends userGuid, type, password and safetyPassword.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("type", String.valueOf(type))
                    .addParams("password", password)
                    .addParams("safetyPassword", gesturesPassword);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 取消安全密码
     *
     * @param userGuid 用户Guid
     * @param type     密码类型
     * @param password 密码
     * @param callback callback
     */
    public static void cancelSafetyPassword(String userGuid, int type, String password, Callback callback) {
        String url = "Registration/CancelSafetyPassword";
        // As in updateSafetyPassword, type is logged and sent unchanged.
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---userId:" + userGuid + "---type:" + type + "---password:***");
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("userGuid", userGuid);
            paramHelper.add("type", String.valueOf(type));
            paramHelper.add("password", password);
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + data);
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url)
                .addHeader("Authorization", "Bearer " + UserInfo.getInstance().getModel().getAccess_token());
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends the three fields in the encoder's order.
            postFormBuilder.addParams("userGuid", userGuid)
                    .addParams("type", String.valueOf(type))
                    .addParams("password", password);
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取省份列表
     *
     * @param isFilter 是否过滤
     * @param callback callback
     */
    static void getProvinces(boolean isFilter, Callback callback) {
        // Package-private, and posted without a bearer token. The boolean filter becomes "true" or
        // "false".
        String url = "Area/Province";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---isFilter:" + isFilter);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("isFilter", String.valueOf(isFilter));
            data = paramHelper.encode();
            // Prints an empty string when no payload was produced.
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode body is the single isFilter field.
            postFormBuilder.addParams("isFilter", String.valueOf(isFilter));
        }
        postFormBuilder.build()
                .execute(callback);
    }

    /**
     * 获取下级地区列表
     *
     * @param indexCode 上级地区码
     * @param isFilter  是否过滤
     * @param callback  callback
     */
    static void getNextAreas(String indexCode, boolean isFilter, Callback callback) {
        // The parent area code goes out under "SuperiorIndexCode", next to the same isFilter
        // string as getProvinces.
        String url = "Area/NextArea";
        AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---indexCode:" + indexCode + "---isFilter:" + isFilter);
        String data = "";
        if (CryptoUtil.encryptionEnabled) {
            ParamEncoder paramHelper = new ParamEncoder();
            paramHelper.add("SuperiorIndexCode", indexCode);
            paramHelper.add("isFilter", String.valueOf(isFilter));
            data = paramHelper.encode();
            AppLog.warn("ApprovalProcessHttpUtils", "URL:" + url + "---code:" + (TextUtils.isEmpty(data) ? "" : data));
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(JiShengApplication.getInstance().baseUrlEnum.getUserSideBaseUrl() + url);
        if (CryptoUtil.encryptionEnabled && !TextUtils.isEmpty(data)) {
            postFormBuilder.addParams("code", data);
        } else {
            // Plain mode sends SuperiorIndexCode and isFilter in the encoder's order.
            postFormBuilder.addParams("SuperiorIndexCode", indexCode)
                    .addParams("isFilter", String.valueOf(isFilter));
        }
        postFormBuilder.build()
                .execute(callback);
    }

}
