/*
 * Holds the current user's UserModel in a lazily created shared instance, loaded from a JSON
 * string in SharedPrefs. Loading parses that JSON with Gson. It falls back to an empty UserModel
 * when nothing is stored or when any step throws. It also copies the area codes into separate
 * SharedPrefs keys, together with one chosen region code and name. exitLogin blanks the stored
 * JSON and swaps in an empty model, and isLogin checks the guid of whichever model is current. The
 * Parcelable part wraps only the UserModel, and an instance rebuilt from a Parcel is separate from
 * the getInstance one.
 */
package com.obbevex.awards_system_final.datamodel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;

/**
 * 用户信息
 */
public class UserInfo implements Parcelable {

    //单例
    private static UserInfo instance;

    /**
     * After the private constructor runs, this is never null, because initUserInfo assigns a
     * parsed or an empty model on every path.
     */
    private UserModel userModel;

    /**
     * 单例模式
     */
    public static UserInfo getInstance() {
        // Created on the first call; later calls return the same object, whose model reference
        // changes only through initUserInfo or exitLogin.
        if (instance == null) {
            instance = new UserInfo();
        }
        return instance;
    }

    private UserInfo() {
        // The field has no initializer, so this check always passes here and construction always
        // loads from SharedPrefs.
        if (userModel == null) {
            initUserInfo();
        }
    }

    //初始化用户信息
    public void initUserInfo() {
        String tempModelJson = SharedPrefs.getString(ResourceUtils.getString(R.string.userinfo), "");
        // A missing or empty JSON string skips parsing and leaves an empty UserModel, so isLogin
        // then reports false.
        if (!TextUtils.isEmpty(tempModelJson)) {
            try {
                userModel = new Gson().fromJson(tempModelJson, UserModel.class);
                //重设 地区代码、地区名（优先区，其次市，最后省）
                String areaCode = userModel.getAreaCodeSheng();
                String areaCodeName = userModel.getAreaCodeShengName();
                String tempAreaCodeShi = userModel.getAreaCodeShi();
                String tempAreaCodeShiName = userModel.getAreaCodeShiName();
                String tempAreaCodeQu = userModel.getAreaCodeQu();
                String tempAreaCodeQuName = userModel.getAreaCodeQuName();
                // Picks the most specific level that has both a code and a name: Qu first, then
                // Shi, otherwise the Sheng values. For example, an empty Qu code with Shi code and
                // name set gives the Shi pair, and a level with a code but no name is passed over.
                if (!TextUtils.isEmpty(tempAreaCodeQu) && !TextUtils.isEmpty(tempAreaCodeQuName)) {
                    areaCode = tempAreaCodeQu;
                    areaCodeName = tempAreaCodeQuName;
                } else if (!TextUtils.isEmpty(tempAreaCodeShi) && !TextUtils.isEmpty(tempAreaCodeShiName)) {
                    areaCode = tempAreaCodeShi;
                    areaCodeName = tempAreaCodeShiName;
                }

                SharedPrefs.putString(ResourceUtils.getString(R.string.key_region_code), areaCode);
                SharedPrefs.putString(ResourceUtils.getString(R.string.key_region_code_name), areaCodeName);

                // The raw values of all three levels are stored as well, unchanged, whether or not
                // they are empty.
                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeSheng), userModel.getAreaCodeSheng());
                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeShengName), userModel.getAreaCodeShengName());

                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeShi), userModel.getAreaCodeShi());
                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeShiName), userModel.getAreaCodeShiName());

                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeQu), userModel.getAreaCodeQu());
                SharedPrefs.putString(ResourceUtils.getString(R.string.daishen_AreaCodeQuName), userModel.getAreaCodeQuName());
            } catch (Exception e) {
                // Any failure resets the model to an empty one, including a null result from Gson
                // that makes the getters above throw. SharedPrefs writes made before the failure
                // stay in place.
                userModel = new UserModel();
                CommonUtils.reportError("用户信息初始化失败！报错为：", e);
                CommonUtils.reportError("用户信息初始化失败！JSON为：", tempModelJson);
            }
        } else {
            userModel = new UserModel();
        }
    }

    //退出登录
    public void exitLogin() {
        // Blanking the stored JSON means the next initUserInfo also yields an empty model; the
        // region keys written at load time are left as they were.
        SharedPrefs.putString(ResourceUtils.getString(R.string.userinfo), "");

        SharedPrefs.putBoolean(ResourceUtils.getString(R.string.key_exit_login), true);

        userModel = new UserModel();
    }


    /**
     * 是否已经登录
     * true-已登录
     * false-未登录
     */
    public boolean isLogin() {
        // Logged in means only that the current model's guid is non-empty.
        return !TextUtils.isEmpty(userModel.getGuid());
    }

    public UserModel getModel() {
        return userModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userModel, flags);
    }

    protected UserInfo(Parcel in) {
        // Reads with UserModel's class loader so the nested Parcelable class can be resolved.
        this.userModel = in.readParcelable(UserModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
