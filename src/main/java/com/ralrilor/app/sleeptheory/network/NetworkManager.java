/*
 * Wraps the app's backend and third-party HTTP endpoints as static helpers built on Retrofit. Each
 * helper fills a HashMap of request parameters, often adding the current H5 language code or the
 * signed-in user id. It then gets a service interface from NetworkBase.createService and sends the
 * call. Most helpers enqueue asynchronously and hand the result to the caller's BaseCallBack. A
 * few call execute() on the calling thread and return the decoded body or null. No state is kept
 * between calls, so the helpers can be called in any order.
 */
package com.ralrilor.app.sleeptheory.network;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.DeviceUtils;
import com.ralrilor.app.oss.model.OSSToken;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.network.response.CommonResponse;
import com.ralrilor.app.sleeptheory.network.response.entity.RetDate;
import com.ralrilor.app.sleeptheory.network.response.entity.model.AppConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.CollectedHelpMusicIdInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageBannerInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.FirstPageUseCountInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.HelpActionListInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ImproveData;
import com.ralrilor.app.sleeptheory.network.response.entity.model.IpInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.ProConfig;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbum;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundAlbumDetail;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopic;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SoundTopicDetail;
import com.ralrilor.app.sleeptheory.network.response.entity.model.SystemTimeInfo;
import com.ralrilor.app.sleeptheory.network.response.entity.model.VoteInfo;
import com.ralrilor.app.sleeptheory.network.service.DataService;
import com.ralrilor.app.sleeptheory.network.service.FirstPageService;
import com.ralrilor.app.sleeptheory.network.service.HelpActionService;
import com.ralrilor.app.sleeptheory.network.service.HelpMusicService;
import com.ralrilor.app.sleeptheory.network.service.LoginService;
import com.ralrilor.app.sleeptheory.network.service.Plan21Service;
import com.ralrilor.app.sleeptheory.network.service.SleepPlanService;
import com.ralrilor.app.sleeptheory.network.service.SystemService;
import com.ralrilor.app.sleeptheory.network.service.WeatherService;
import com.ralrilor.app.sleeptheory.sql.dao.PlanRecommend;
import com.ralrilor.app.sleeptheory.utils.LanguageUtils;
import com.ralrilor.app.sleeptheory.utils.LoginUtils;
import com.ralrilor.app.sleeptheory.utils.VipUtils;
import com.ralrilor.app.update.utils.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static and the class declares no fields, so callers use it without creating
 * instances.
 */
public class NetworkManager extends NetworkBase {
    public static void getOntrialConfig(BaseCallBack<ProConfig> callBack) {
        NetworkBase.createService(SystemService.class).getOntrialConfig().enqueue(callBack);
    }

    /**
     * Reports which third-party accounts are linked to uid, sending each flag as the string "1" or
     * "0". The service call is typed CommonResponse<Object>, so callBack is passed through a raw
     * Callback cast, and the compiler does not check that the response type fits what callBack
     * expects.
     */
    public static void bindSendToService(String uid, boolean facebook, boolean google, boolean wechat, boolean qq, BaseCallBack<RetDate> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("bindAccountGoogle", google ? "1" : "0");
        hashMap.put("bindAccountQQ", qq ? "1" : "0");
        hashMap.put("bindAccountWechat", wechat ? "1" : "0");
        // The Apple flag is always sent as "0", because the method takes no Apple argument.
        hashMap.put("bindAccountApple", "0");
        hashMap.put("bindAccountFacebook", facebook ? "1" : "0");
        // updateTime is the device clock in epoch milliseconds, so it follows whatever the local
        // time setting is.
        hashMap.put("updateTime", System.currentTimeMillis());
        NetworkBase.createService(LoginService.class).addOrUpdateUserProfile(hashMap)
                .enqueue((Callback<CommonResponse<Object>>) (Callback) callBack);
    }

    /**
     * Uses the same profile endpoint as bindSendToService, but sends one bindAccountType code
     * instead of per-account flags.
     */
    public static void loginSendToService(String uid, String type, BaseCallBack<RetDate> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        // The literal is compared first, so a null type reaches the else branch without throwing.
        // For example, "google" sends "1", "wechat" sends "0" and "facebook" sends "2".
        if ("google".equals(type)) {
            hashMap.put("bindAccountType", "1");
        } else if ("wechat".equals(type)) {
            hashMap.put("bindAccountType", "0");
        } else if ("facebook".equals(type)) {
            hashMap.put("bindAccountType", "2");
        } else {
            // Any other value, including null, "qq" or a differently cased "Google", is sent as
            // "4".
            hashMap.put("bindAccountType", "4");
        }
        hashMap.put("updateTime", System.currentTimeMillis());
        NetworkBase.createService(LoginService.class).addOrUpdateUserProfile(hashMap)
                .enqueue((Callback<CommonResponse<Object>>) (Callback) callBack);
    }

    public static void getSpecialTopicConfig(BaseCallBack<RetDate<SoundTopic>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // languageCode is read from LanguageUtils.getH5Language at call time, so the request
        // follows the app's current language.
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        NetworkBase.createService(FirstPageService.class).getSpecialTopicConfig(hashMap).enqueue(callBack);
    }

    /**
     * topicId goes out as type and topicLibraryId as typeId; getAlbumSoundList uses the same key
     * layout with an album library id.
     */
    public static void getTopicSoundList(long topicId, long topicLibraryId, BaseCallBack<SoundTopicDetail> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        hashMap.put("type", topicId);
        hashMap.put("typeId", topicLibraryId);
        NetworkBase.createService(FirstPageService.class).getTopicSoundList(hashMap).enqueue(callBack);
    }

    public static void getAlbumList(long specialtopicId, BaseCallBack<RetDate<SoundAlbum>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        hashMap.put("type", specialtopicId);
        NetworkBase.createService(FirstPageService.class).getAlbumList(hashMap).enqueue(callBack);
    }

    public static void getAlbumSoundList(long topicId, long albumLibraryId, BaseCallBack<SoundAlbumDetail> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        hashMap.put("type", topicId);
        hashMap.put("typeId", albumLibraryId);
        NetworkBase.createService(FirstPageService.class).getAlbumSoundList(hashMap).enqueue(callBack);
    }

    public static void getVoteInfo(BaseCallBack<VoteInfo> callBack) {
        NetworkBase.createService(FirstPageService.class).getVoteInfo().enqueue(callBack);
    }

    public static void getCurrentTime(BaseCallBack<SystemTimeInfo> callBack) {
        NetworkBase.createService(SystemService.class).getCurrentTime().enqueue(callBack);
    }

    /**
     * This request sends the language under lanCode, not the languageCode key the other helpers
     * use.
     */
    public static void getBannerImgListForApp(BaseCallBack<RetDate<FirstPageBannerInfo>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("lanCode", LanguageUtils.getH5Language());
        // The version sent here is a fixed literal and does not change when the app is upgraded,
        // unlike getImproveConfig, which reads the installed version name.
        hashMap.put("versionCode", "3.14.2");
        NetworkBase.createService(FirstPageService.class).getBannerImgListForApp(hashMap).enqueue(callBack);
    }

    /**
     * status and assistantId are passed through unchanged; this method gives no meaning to
     * particular status values.
     */
    public static void collectAssistant(String uid, int status, long assistantId, BaseCallBack<Object> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("status", status);
        hashMap.put("assistantId", assistantId);
        NetworkBase.createService(HelpMusicService.class).collectAssistant(hashMap).enqueue(callBack);
    }

    /**
     * assistantId is a single string sent unchanged under the plural key assistantIds, so any
     * joining of several ids is left to the caller.
     */
    public static void collectAssistantGroup(String uid, int status, String assistantId, BaseCallBack<Object> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("status", status);
        hashMap.put("assistantIds", assistantId);
        // Uses the same raw Callback cast as bindSendToService, relabeling callBack for a call
        // typed CommonResponse.
        NetworkBase.createService(HelpMusicService.class).collectAssistantGroup(hashMap)
                .enqueue((Callback<CommonResponse>) (Callback) callBack);
    }

    public static void getCollectAssistantAll(String uid, BaseCallBack<CollectedHelpMusicIdInfo> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        NetworkBase.createService(HelpMusicService.class).getCollectAssistantAll(hashMap).enqueue(callBack);
    }

    /**
     * Asynchronous counterpart of getCollectAssistantSync; both call getCollectAssistant2 with
     * only uid.
     */
    public static void getCollectAssistant2(String uid, BaseCallBack<ArrayList<CollectInfo>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        NetworkBase.createService(HelpMusicService.class).getCollectAssistant2(hashMap).enqueue(callBack);
    }

    public static void collectAssistantV2(String uid, int status, String sounds, long soundPicture, BaseCallBack<Object> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        hashMap.put("status", status);
        hashMap.put("collectIds", sounds);
        hashMap.put("type", soundPicture);
        NetworkBase.createService(HelpMusicService.class).collectAssistantV2(hashMap)
                .enqueue((Callback<CommonResponse>) (Callback) callBack);
    }

    /**
     * execute() blocks the calling thread until the request finishes, so this must run off the
     * main thread.
     */
    public static ArrayList<CollectInfo> getCollectAssistantSync(String uid) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", uid);
        try {
            Response<CommonResponse<ArrayList<CollectInfo>>> response = NetworkBase.createService(HelpMusicService.class).getCollectAssistant2(hashMap).execute();
            // Returns the list only when the status is 2xx and both the body and getD() are
            // non-null; an empty list from the server is returned as is.
            if (response.isSuccessful() && response.body() != null && response.body().getD() != null) {
                return response.body().getD();
            }
        } catch (IOException e) {
            // A network failure is printed and swallowed, so the caller sees the same null as for
            // a rejected response.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronous like getCollectAssistantSync, but returns the whole CommonResponse rather than
     * unwrapping getD().
     */
    public static CommonResponse<AppConfig> getAppConfigVersion(String languageCode, int assistantConfigVersion) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", languageCode);
        hashMap.put("assistantConfigVersion", assistantConfigVersion);
        try {
            Response<CommonResponse<Object>> response = NetworkBase.createService(HelpMusicService.class).getAppConfigVersion(hashMap).execute();
            if (response.isSuccessful()) {
                // The double cast changes only the static type and does not convert the payload,
                // so getD() holds whatever the converter built for the declared Object type. On a
                // 2xx response with no body, null is returned.
                return (CommonResponse<AppConfig>) (CommonResponse) response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getAppUseCount(BaseCallBack<FirstPageUseCountInfo> callBack) {
        NetworkBase.createService(FirstPageService.class).getAppUseCount().enqueue(callBack);
    }


    /**
     * versionCode is the installed app's version name from AppUtil.
     */
    public static void getImproveConfig(BaseCallBack<ImproveData> callBack){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        hashMap.put("versionCode", AppUtil.getVersionName(MyApplication.getContext()));
        NetworkBase.createService(FirstPageService.class).getImproveConfig(hashMap).enqueue(callBack);
    }

    public static void getImproveConfigV3(BaseCallBack<ImproveData> callBack){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        hashMap.put("versionCode", AppUtil.getVersionName(MyApplication.getContext()));
        // configVersion is always 0, so the V3 request differs from getImproveConfig only by this
        // key and the endpoint.
        hashMap.put("configVersion", 0);
        NetworkBase.createService(FirstPageService.class).getImproveConfigV3(hashMap).enqueue(callBack);
    }

    /**
     * callBack is a raw BaseCallBack, so it is enqueued without a cast whatever response type the
     * service declares.
     */
    public static void addMovementParticipateAmount(int id, BaseCallBack callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        NetworkBase.createService(HelpActionService.class).addMovementParticipateAmount(hashMap).enqueue(callBack);
    }

    public static void getMovementConfig(BaseCallBack<RetDate<HelpActionListInfo>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        NetworkBase.createService(HelpActionService.class).getMovementConfig(hashMap).enqueue(callBack);
    }

    /**
     * Blocking IP lookup through WeatherService. It returns null on a non-2xx status or an
     * IOException, and even a successful response may carry a null body.
     */
    public static IpInfo getIpInfo() {
        try {
            Response<IpInfo> response = NetworkBase.createService(WeatherService.class).getIp().execute();
            if (response != null) {
                if (response.isSuccessful()) {
                    return response.body();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void get21DayPlanAssistant(BaseCallBack<RetDate<PlanRecommend>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("languageCode", LanguageUtils.getH5Language());
        NetworkBase.createService(Plan21Service.class).get21DayPlanAssistant(hashMap).enqueue(callBack);
    }

    /**
     * Unlike the collect helpers, this and awardVip take the uid from LoginUtils at call time
     * instead of from a parameter.
     */
    public static void getUserAwardStatus(BaseCallBack<HashMap<String, Integer>> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", LoginUtils.getUserId());
        NetworkBase.createService(Plan21Service.class).getUserAwardStatus(hashMap).enqueue(callBack);
    }

    public static void awardVip(BaseCallBack<Object> callBack) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", LoginUtils.getUserId());
        // type is always sent as the fixed value 3.
        hashMap.put("type", 3);
        NetworkBase.createService(Plan21Service.class).awardVip(hashMap).enqueue(callBack);
    }

    /**
     * This and the next two SleepPlanService helpers send no parameters and use a raw RetDate
     * callback.
     */
    public static void getSleepPlanParticipateAmount(BaseCallBack<RetDate> callBack) {
        NetworkBase.createService(SleepPlanService.class).getSleepPlanParticipateAmount().enqueue(callBack);
    }

    public static void getSleepBreathingParticipateAmount(BaseCallBack<RetDate> callBack) {
        NetworkBase.createService(SleepPlanService.class).getSleepBreathingParticipateAmount().enqueue(callBack);
    }

    public static void participateSleepPlan(BaseCallBack<RetDate> callBack) {
        NetworkBase.createService(SleepPlanService.class).participateSleepPlan().enqueue(callBack);
    }

    @WorkerThread
    public static OSSToken getOssToken() {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            // The token is requested with the device id from DeviceUtils, not the login user id,
            // so the request is the same whether or not a user is signed in.
            hashMap.put("uid", DeviceUtils.getUniqueDeviceId());
            Response<CommonResponse<OSSToken>> response = NetworkBase.createService(DataService.class).getOssToken(hashMap).execute();
            // Only the body is checked, not isSuccessful(). Retrofit leaves body() null for
            // non-2xx responses, so those return null, as IOExceptions do.
            if (response != null) {
                CommonResponse<OSSToken> body = response.body();
                if (body != null) {
                    return body.getD();
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one sleep session record, with the caller's file URL and the start and end timestamps,
     * to DataService.
     */
    public static void uploadData(long date, String url, long startTime, long endTime, int breathingBpm, int questionnaire, BaseCallBack<Object> callback) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("sleepDate", date);
        String uniqueDeviceId = DeviceUtils.getUniqueDeviceId();
        // TextUtils.isEmpty treats null and "" alike, so a signed-out user is uploaded under the
        // device id. getUserId is read twice, and the second read is the value that gets sent.
        hashMap.put("uid", TextUtils.isEmpty(LoginUtils.getUserId()) ? uniqueDeviceId : LoginUtils.getUserId());
        hashMap.put("vipType", VipUtils.getVipType());
        hashMap.put("fileUrl", url);
        hashMap.put("beginTime", startTime);
        hashMap.put("endTime", endTime);
        // breathingBpm is sent under the key score, and questionnaire under mood.
        hashMap.put("score", breathingBpm);
        hashMap.put("mood", questionnaire);
        NetworkBase.createService(DataService.class).uploadData(hashMap).enqueue(callback);
    }


}
