/*
 * Copies a user's profile fields out of a fastjson object into public string fields with the same
 * key names, so a key absent from the JSON leaves its field null.
 */
package com.vellavo.travel.beans;

import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.config.Constant;

import java.io.Serializable;

public class WebTokenBean implements Serializable {
    public String unionid,openid,city,headimgurl,nickname,country, province,sex,appid;
    public WebTokenBean(JSONObject jsonObject) {
        unionid=jsonObject.getString("unionid");
        openid=jsonObject.getString("openid");
        city=jsonObject.getString("city");
        headimgurl=jsonObject.getString("headimgurl");
        nickname=jsonObject.getString("nickname");
        country=jsonObject.getString("country");
        province=jsonObject.getString("province");
        sex=jsonObject.getString("sex");
        // appid is not read from the JSON but taken from Constant.APP_ID when each bean is built.
        appid= Constant.APP_ID;
    }
}
