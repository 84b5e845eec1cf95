/*
 * Models a user profile with personal details and partner preferences as a Gson-mapped bean, and
 * wraps the REST calls that read and change profiles, photos and match-maker membership. Static
 * methods fetch one profile or a page of profiles and hand parsed objects to callbacks. Instance
 * methods build request bodies from the fields. Successful writes replace the profile held in
 * UserSession and save it, so later reads of UserSession.getCurrentProfile() see the server's
 * copy. Display helpers derive text, dates, an avatar choice and a completeness score from the
 * fields, several by comparing this profile with the session's current profile.
 */
package com.taltanor.xiangyue.client.models;

import android.media.Image;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.taltanor.xiangyue.client.ApiResultCallback;
import com.taltanor.xiangyue.client.ObjectResultCallback;
import com.taltanor.xiangyue.client.UserSession;
import com.taltanor.xiangyue.client.XYApiClient;
import com.taltanor.xiangyue.util.CityDirectory;
import com.taltanor.xiangyue.util.PhotoPickerUtils;
import com.taltanor.xiangyue.util.Strings;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Field names double as JSON keys: Gson fills them by name when parsing responses, and
 * updateProfile writes many of them back under the same names.
 */
@SuppressWarnings("unused")
public class XYUserProfile {
    /**
     * Threshold for isN: only user ids strictly above it return true. Being public and non-final,
     * any code can change it at runtime.
     */
    public static long min_user_id = 1120000L;

    /**
     * Server key of the profile; it forms the rest/profiles/{id} path and is compared with the
     * session profile's id in getDisplayAvatar.
     */
    public long id;

    /**
     * unixtimestamp
     */
    public double activeAt;

    public String phone;

    public String sexValue;

    //年龄 是一个数字
    public int age;

    public int weight;

    public int vipBeans;

    public long vipChatExpire;

    public int height;

    /**
     * Comma-separated text; getHobbies splits it, and percentOfProfile counts it when it is not
     * empty.
     */
    public String hobbies;

    public String marriage;

    /**
     * When true, getMatchLocation reports the current session user's location instead of
     * matchLocation.
     */
    public boolean glib;

    /**
     * May be null; getBirthday fills it from age, and updateProfile sends it only when it is set.
     */
    public Date birthday;

    public String education;

    public String income;

    public String nativePlace;

    public String car;

    public String bloodType;

    public String house;

    public String longDistance;

    public String wantBaby;

    public String nickname;

    public int nativeCityCode;

    /**
     * Looked up in CityDirectory by displayProvince and displayLocation; zero or less is not sent
     * by updateProfile and scores nothing in percentOfProfile.
     */
    public int workCityCode;

    //是否分享定位，保护隐私
    public boolean sharedLocation;

    public String college;

    public String collegeMajor;

    public String character;

    public String constellation;

    public String nation;

    public String shengxiao;

    public String job;

    /**
     * Account id, distinct from id; used by isN, ePd, eUn and askForPhotos, and to tell the
     * session user's own photos from others' in getDisplayPhotos.
     */
    public long user_id;

    public boolean matchMaker;

    public boolean helloed;//是否已经打过招呼

    public String introduction;

    public String matchAge;

    public String matchHeight;

    public String matchEducation;

    public String matchAlbum;

    public String matchMarriage;

    public String matchNation;

    public String matchLocation;

    public String avatar;

    /**
     * Null until parsed or first read through getPhotos; getDisplayPhotos sorts this list in
     * place.
     */
    public List<XYPhoto> photos;

    //是否已经验证头像
    public boolean avatarVarified;

    public boolean disablePay;

    /**
     * Fetches one profile from a relative REST path and parses the body with Gson. The callback
     * always runs, with a null profile when Strings.isNotEmpty rejects the body, and it receives
     * the error unchanged either way.
     */
    private static void ProfileDetailWithPath(String url, final ObjectResultCallback callback)
    {
        XYApiClient.get(url, null, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                XYUserProfile profile = null;
                if (Strings.isNotEmpty(result)) {
                    profile = new Gson().fromJson(result, XYUserProfile.class);
                }
                callback.onGetResult(profile, error);
            }
        });
    }

    /**
     * Looks a profile up by its own id, not by the account's user_id.
     */
    public static void ProfileWithId(String id, ObjectResultCallback callback) {
        ProfileDetailWithPath("rest/profiles/" + id, callback);
    }

    /**
     * Looks a profile up by the account's user_id under the user/ sub-path.
     */
    public static void ProfileWithUserId(String id, ObjectResultCallback callback) {
        ProfileDetailWithPath("rest/profiles/user/" + id, callback);
    }

    /**
     * Receives a parsed page of profiles, the cursor for the next page, and any request error.
     */
    public interface MatchedProfilesCallback {
        public void onGetResult(List<XYUserProfile> profiles, String nextPage, XYError error);
    }

    //匹配接口
    public static void matchedProfiles(String nextPage, final MatchedProfilesCallback callback) {
        // A null cursor becomes an empty value, so the query is always well-formed: null gives
        // rest/profiles/match?next= with nothing after the equals sign.
        String url = "rest/profiles/match?next=" + (nextPage == null ? "" : nextPage);
        RequestParams params = new RequestParams();

        //如果不是红娘的话，去掉静音的，才有静音的接口
        if (!UserSession.getInstance().isMatchMaker()) {
            params.put("mute", true);
        }

        XYApiClient.get(url, params, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                List<XYUserProfile> profileList = null;
                String nextPage = null;

                if (result != null) {
                    try {
                        JSONObject jsonData = new JSONObject(result);
                        // next is read before the list; if it is missing, getString throws, the
                        // list is never parsed, and the caller gets an empty list with a null
                        // cursor.
                        nextPage = jsonData.getString("next");
                        JSONArray jsonList = jsonData.getJSONArray("list");
                        profileList = new Gson().fromJson(jsonList.toString(), new TypeToken<List<XYUserProfile>>() {
                        }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Callers never get a null list: a null body and malformed JSON both end up as an
                // empty list, passed along with whatever error came back.
                if (profileList == null) {
                    profileList = new ArrayList<XYUserProfile>();
                }
                callback.onGetResult(profileList, nextPage, error);
            }
        });
    }

    //本地用户，只保留有头像的
    public static void localProfiles(String nextPage, final MatchedProfilesCallback callback) {
        XYApiClient.get("rest/profiles/local", null, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                List<XYUserProfile> profileList = null;
                if (result != null) {
                    try {
                        JSONObject jsonData = new JSONObject(result);
                        JSONArray jsonList = jsonData.getJSONArray("list");
                        profileList = new Gson().fromJson(jsonList.toString(), new TypeToken<List<XYUserProfile>>() {
                        }.getType());
                        List<XYUserProfile> filteredProfiles = new ArrayList<XYUserProfile>();
                        // Profiles whose avatar Strings.isNotEmpty rejects are dropped, so the
                        // list can be shorter than the one the server sent.
                        for (XYUserProfile profile : profileList) {
                            if (Strings.isNotEmpty(profile.avatar)) {
                                filteredProfiles.add(profile);
                            }
                        }
                        profileList = filteredProfiles;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (profileList == null) {
                    profileList = new ArrayList<XYUserProfile>();
                }
                // The next-page argument is always null here.
                callback.onGetResult(profileList, null, error);
            }
        });
    }


    public boolean isN() {
        // Strict comparison: with min_user_id at 1120000, user_id 1120000 gives false and 1120001
        // gives true.
        return this.user_id > min_user_id;
    }

    /**
     * @param jsonObject json对象
     */
    private void _putString(String key, String value, JSONObject jsonObject) {
        // Only a null key is skipped; org.json's put removes the key when the value is null, so
        // null fields are left out of the body.
        if (key != null) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void _putInt(String key, int value, JSONObject jsonObject) {
        // Zero and negative values are left out, so an int field can never be cleared to 0 through
        // updateProfile.
        if (value > 0) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新个人资料
     * 所有更新个人资料的属性都需要在这里加上去，下同
     */
    public void updateProfile(Image avatar, final ObjectResultCallback callback)
    {
        JSONObject jsonData = new JSONObject();
        _putString("nickname", this.nickname, jsonData);
        _putString("phone", this.phone, jsonData);
        _putString("sexValue", this.sexValue, jsonData);
        _putString("marriage", this.marriage, jsonData);
        _putInt("weight", this.weight, jsonData);
        _putInt("height", this.height, jsonData);
        _putInt("age", this.age, jsonData);
        _putString("education", this.education, jsonData);
        _putString("income", this.income, jsonData);
        _putString("constellation", this.constellation, jsonData);

        _putString("nation",this.nation,jsonData);
        _putString("bloodType",this.bloodType,jsonData);
        _putString("shengxiao",this.shengxiao,jsonData);

        _putString("introduction", this.introduction, jsonData);
        _putString("car", this.car, jsonData);
        _putString("house", this.house, jsonData);
        _putString("nativePlace", this.nativePlace, jsonData);
        _putString("wantBaby", this.wantBaby, jsonData);
        _putString("longDistance", this.longDistance, jsonData);
        _putString("college", this.college, jsonData);
        _putString("collegeMajor", this.collegeMajor, jsonData);

        _putString("character", this.character, jsonData);
        _putString("job", this.job, jsonData);
        _putInt("workCityCode", this.workCityCode, jsonData);
        _putString("college", this.college, jsonData);
        _putString("collegeMajor", this.collegeMajor, jsonData);

        _putString("character", this.character, jsonData);
        _putString("job", this.job, jsonData);
        _putInt("workCityCode", this.workCityCode, jsonData);

        _putInt("nativeCityCode", this.nativeCityCode, jsonData);
        _putString("nativePlace", this.nativePlace, jsonData);
        _putString("hobbies", this.hobbies, jsonData);

        _putString("matchAge", this.matchAge, jsonData);
        _putString("matchHeight", this.matchHeight, jsonData);
        _putString("matchEducation", this.matchEducation, jsonData);
        _putString("matchAlbum", this.matchAlbum, jsonData);
        _putString("matchMarriage", this.matchMarriage, jsonData);
        _putString("matchNation", this.matchNation, jsonData);
        _putString("matchLocation", this.matchLocation, jsonData);

        // Reads the field directly rather than calling getBirthday, so a birthday derived from age
        // is sent only if getBirthday ran earlier. SimpleDateFormat uses the device's default time
        // zone, so a Date at local midnight keeps its local calendar day.
        if (this.birthday != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String text = sdf.format(this.birthday);
            _putString("birthday", text, jsonData);
        }

        // The path uses the session profile's id, not this.id, so the update always targets the
        // signed-in user. On a non-null body the parsed profile replaces the session copy and is
        // saved before the callback runs, even when error is also set.
        XYApiClient.put("rest/profiles/" + UserSession.getCurrentProfile().id, jsonData, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                XYUserProfile profile = null;
                if (result != null) {
                    profile = new Gson().fromJson(result, XYUserProfile.class);
                    UserSession.getInstance().user.profile = profile;
                    UserSession.getInstance().save();
                }
                callback.onGetResult(profile, error);
            }
        });

    }

    public String displayProvince() {
        // Returns an empty string whenever sharedLocation is true; otherwise the province name
        // comes from workCityCode.
        if (sharedLocation) {
            return "";
        }
        return CityDirectory.getInstance().getProvinceName(this.workCityCode);
    }

    public String displaySex() {
        // Only exactly "f" maps to 女生; any other value maps to 男生, and a null sexValue throws
        // NullPointerException.
        if (this.sexValue.equals("f")) {
            return "女生";
        } else {
            return "男生";
        }
    }

    public String displayLocation() {
        if (sharedLocation) {
            return "";
        }
        return CityDirectory.getInstance().getFullName(this.workCityCode);
    }

    public String ePd() {
        // XORs user_id with a fixed constant and returns the decimal result; XORing that number
        // with the same constant again gives back user_id.
        long maskedId = this.user_id ^ 0x19920625;
        return String.valueOf(maskedId);
    }

    public String eUn()
    {
        return String.valueOf(this.user_id);
    }

    public Date getActiveDate() {
        // activeAt counts seconds, so 1.5 becomes 1500 ms. Zero or a negative value yields the
        // current time instead.
        if (this.activeAt > 0) {
            return new Date((long) (this.activeAt * 1000));
        } else {
            return new Date();
        }
    }

    /**
     *
     * @return 生日
     */
    public Date getBirthday() {
        // Builds January 1 of the current year minus age with the deprecated Date(year, month,
        // day) constructor, whose year counts from 1900 just as getYear does; age 30 gives January
        // 1 thirty years back. The result is cached in the field, so later changes to age don't
        // alter it.
        if (birthday == null) {
            Date now = new Date();
            this.birthday = new Date(now.getYear() - age, 0, 1);
        }
        return this.birthday;
    }

    public XYUserProfile() {

    }

    @Override
    public String toString() {
        return "XYUserProfile:" + this.nickname;
    }

    public List<XYPhoto> getPhotos() {
        // Creates and stores an empty list on first use, so callers never see null, and
        // getDisplayPhotos afterwards finds a list.
        if (this.photos == null) {
            this.photos = new ArrayList<XYPhoto>();
        }
        return photos;
    }

    public String getDisplayAvatar() {
        return getDisplayAvatar(false);
    }

    /**
     * 选择展示的头像：优先正方形的头像照片，否则取宽高比最接近1的照片
     *
     * @param skipSquareAvatar 为true时不直接返回正方形的头像照片
     */
    public String getDisplayAvatar(boolean skipSquareAvatar) {
        String displayAvatar;
        // The signed-in user's own profile always shows the avatar field, whatever photos exist.
        if (this.id == UserSession.getCurrentProfile().id) {
            displayAvatar = this.avatar;
        } else if (getPhotos().size() == 0) {
            displayAvatar = this.avatar;
        } else if (getPhotos().size() == 1) {
            // A single photo is used as-is, without checking its avatar, active or varified flags.
            displayAvatar = getPhotos().get(0).path;
        } else {
            // The fallback is the second entry, read before getDisplayPhotos sorts the list in
            // place, so it reflects the incoming order.
            displayAvatar = getPhotos().get(1).path;
            // Starting far from 1 means the first non-avatar photo always becomes the first pick.
            float bestRatio = 10000.0F;
            for (XYPhoto photo : getDisplayPhotos()) {
                // A square avatar photo wins at once unless skipSquareAvatar is set; avatar photos
                // that are not square never enter the ratio contest.
                if (photo.avatar) {
                    if (photo.width == photo.height && !skipSquareAvatar) {
                        return photo.path;
                    }
                } else if (Math.abs(1.0F - bestRatio) > Math.abs(1.0F - (float) photo.width / photo.height)) {
                    bestRatio = (float) photo.width / photo.height;
                    displayAvatar = photo.path;
                }
            }
        }
        return displayAvatar;
    }

    /**
     * 展示给用户的照片,不好的照片都被去掉了
     */
    public List<XYPhoto> getDisplayPhotos() {
        // Null means no list was ever set; unlike getPhotos, this does not create one.
        if (this.photos == null) {
            return null;
        } else {
            //对照片进行排序，头像照片在前
            Collections.sort(this.photos, new Comparator<XYPhoto>() {
                @Override
                public int compare(XYPhoto lhs, XYPhoto rhs) {
                    // Orders by the text of the avatar flag, descending: "true" sorts after
                    // "false", so avatar photos move to the front. Collections.sort is stable, so
                    // order within each group is kept.
                    return String.valueOf(rhs.avatar).compareTo(String.valueOf(lhs.avatar));
                }
            });
            // The session user gets the whole sorted list object itself; anyone else gets a new
            // list holding only photos that are active, varified and have a non-empty path.
            if (this.user_id == UserSession.getCurrentProfile().user_id) {
                return photos;
            } else {
                List<XYPhoto> filteredPhotos = new ArrayList<XYPhoto>();
                for (XYPhoto photo : photos) {
                    if (photo.active && photo.varified && Strings.isNotEmpty(photo.path)) {
                        filteredPhotos.add(photo);
                    }
                }
                return filteredPhotos;
            }
        }

    }

    /**
     * 上传照片
     */
    public void uploadPhoto(boolean avatar, PhotoPickerUtils.PickedPhoto photo, final ObjectResultCallback callback) {
        RequestParams params = new RequestParams();
        // Sends a multipart form: the bytes go under path with the fixed file name photo.jpeg, and
        // width, height and the avatar flag go as strings.
        params.put("path", new ByteArrayInputStream(photo.compressedData.toByteArray()), "photo.jpeg");
        params.put("width", String.valueOf(photo.width));
        params.put("height", String.valueOf(photo.height));
        params.put("avatar", String.valueOf(avatar));
        XYApiClient.postForm("rest/photos/", params, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                if (error == null) {
                    // Gson returns null for an empty body, so the session profile is replaced only
                    // when one was parsed. The callback's object argument is always null, so
                    // callers must read the updated profile from UserSession.
                    XYUserProfile userProfile = new Gson().fromJson(result, XYUserProfile.class);
                    if (userProfile != null) {
                        UserSession.getInstance().user.profile = userProfile;
                        UserSession.getInstance().save();
                    }
                }
                callback.onGetResult(null, error);
            }
        });
    }



    public void deletePhoto(long photoId, final ObjectResultCallback callback) {
        //删除照片
        XYApiClient.delete("rest/photos/" + photoId + "/", new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                // Same session refresh as uploadPhoto: a successful response is parsed as the
                // updated profile and saved before the callback gets only the error.
                if (error == null) {
                    XYUserProfile userProfile = new Gson().fromJson(result, XYUserProfile.class);
                    if (userProfile != null) {
                        UserSession.getInstance().user.profile = userProfile;
                        UserSession.getInstance().save();
                    }
                }
                callback.onGetResult(null, error);
            }
        });
    }

    //加入红娘
    public void joinMatchMaker(final ObjectResultCallback callback) {
        // Posts an empty JSON object; unJoinMatchMaker sends DELETE to the same path. Both pass
        // only the error to the callback.
        JSONObject body = new JSONObject();
        XYApiClient.post("rest/match_maker", body, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                callback.onGetResult(null, error);
            }
        });
    }

    public void unJoinMatchMaker(final ObjectResultCallback callback) {
        XYApiClient.delete("rest/match_maker", new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                callback.onGetResult(null, error);
            }
        });
    }

    public String getMatchLocation()
    {
        // With glib set, this returns the session user's displayLocation, which is empty when that
        // user has sharedLocation true.
        return glib?UserSession.getCurrentProfile().displayLocation():matchLocation;
    }

    //请求对方上传照片
    public void askForPhotos(ObjectResultCallback callback) {
        // Uses user_id, not id, to name the profile being asked.
        XYApiClient.get("rest/profiles/askfor_photos/" + this.user_id, null, new ApiResultCallback() {
            @Override
            public void onGetResult(String result, XYError error) {
                callback.onGetResult(null, error);
            }
        });
    }

    public ArrayList<String> getHobbies() {
        ArrayList<String> hobbyList = new ArrayList<String>();
        if (hobbies != null) {
            // String.split drops trailing empty pieces: "a,b," gives [a, b], but an empty string
            // gives one empty entry, and spaces after commas are kept.
            for (String hobby : this.hobbies.split(",")) {
                hobbyList.add(hobby);
            }
        }
        return hobbyList;
    }

    public ArrayList<String> getCharacters() {
        ArrayList<String> characters = new ArrayList<String>();
        if (this.character != null) {
            // Splits like getHobbies: "x,,y" keeps an empty middle entry, while a trailing comma
            // adds nothing.
            for (String c : this.character.split(",")) {
                characters.add(c);
            }
        }
        return characters;
    }

    public int percentOfProfile() {
        // Weights add up to 100 when every check passes: five items at 6 (character, hobbies,
        // nickname, age, workCityCode) and fourteen at 5. Only nickname and age set gives 12.
        int percent = 0;
        if (Strings.isNotEmpty(this.introduction)) {
            //个人说明 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.character)) {
            //个人性格 6
            percent += 6;
        }

        if (Strings.isNotEmpty(this.hobbies)) {
            //爱好
            percent += 6;
        }

        if (Strings.isNotEmpty(this.nickname)) {
            //昵称 6
            percent += 6;
        }

        if (this.age > 0) {
            //年龄 6
            percent += 6;
        }

        if (this.workCityCode > 0) {
            percent += 6;
        }

        if (this.height > 0) {
            //身高 5
            percent += 5;
        }

        if (this.weight > 0) {
            //体重 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.bloodType)) {
            //血型 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.education)) {
            //学历 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.income)) {
            //收入 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.house)) {
            //住房 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.car)) {
            //汽车 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.longDistance)) {
            //接受异地匹配 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.wantBaby)) {
            //是否想要宝宝 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.matchLocation)) {
            //理想居住地 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.matchAge)) {
            //期望年龄 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.matchHeight)) {
            //期望身高 5
            percent += 5;
        }

        if (Strings.isNotEmpty(this.matchEducation)) {
            //期望学历 5
            percent += 5;
        }
        //有头像没打进去
        return percent;
    }


}
