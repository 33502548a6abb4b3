/*
 * Reverse-geocodes a latitude/longitude pair through a server endpoint and turns the JSON reply
 * into a FetchResult. geocode builds a GET request with the coordinates as query parameters and
 * the session cookie from BaseDao. Only when the HTTP code is 200 and the body's status is OK does
 * it pass the result object to parseAddress. Network errors, non-200 codes, other statuses and bad
 * JSON all come back as null, so callers cannot tell these causes apart.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.location.model.FetchResult;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.account.BaseDao;
import com.bririrex.app.sdk.bz.usermgr.account.ServerUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocationDao extends BaseDao{
    /**
     * Fills a new FetchResult from the reply's result object. A null argument still yields a
     * non-null, empty FetchResult. Missing keys fall back to the org.json opt defaults: empty
     * string, 0 for cityCode, and NaN for lat/lng.
     */
    private FetchResult parseAddress(JSONObject addressJson) {
        FetchResult result = new FetchResult();
        if(addressJson != null) {
            result.formattedAddress = addressJson.optString("formatted_address");
            String businessStr = addressJson.optString("business");
            if(!StringUtils.isEmpty(businessStr)) {
                result.businesses = new ArrayList<String>();
                // The split is on bare commas with no trimming, so "A,B" gives [A, B] and "A,,B"
                // keeps an empty middle entry. When the business string is empty, businesses stays
                // null rather than becoming an empty list.
                String[] args = businessStr.split(",");
                for (String business : args) {
                    result.businesses.add(business);
                }
            }
            result.cityCode = addressJson.optInt("cityCode");
            JSONObject addressComponentJson = addressJson.optJSONObject("addressComponent");
            if(addressComponentJson != null) {
                result.province = addressComponentJson.optString("province");
                result.city = addressComponentJson.optString("city");
                result.district = addressComponentJson.optString("district");
                result.street = addressComponentJson.optString("street");
                result.streetNumber = addressComponentJson.optString("street_number");
            }
            
            JSONObject locationJson = addressJson.optJSONObject("location");
            if(locationJson != null) {
                result.lat = locationJson.optDouble("lat");
                result.lng = locationJson.optDouble("lng");
            }
        }
        return result;
    }
    
    public FetchResult geocode(String lat, String lng) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lat", lat);
        params.put("lng", lng);
        // The coordinates are appended to GEOCODE_URL as query parameters; no request body is
        // sent.
        HttpRequest request = HttpRequest.get(HttpRequest.append(ApiUrls.GEOCODE_URL, params));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        String rbody;
        try {
            // code() is what actually performs the request, so it sits inside the try to turn
            // connection failures into a null return.
            int rescode = request.code();
            rbody = request.body();
            Logger.info("LocNao", "postStr:" + ApiUrls.GEOCODE_URL);
            if (rescode == 200) {
                Logger.info("LocNao", "rbody:" + rbody);
            } else {
                // The parsed error code is dropped here; the caller only sees null.
                ServerUtils.parseErrorCode(rbody);
                return null;
            }
        } catch (Exception e) {
            Logger.error("LocNao", e);
            return null;
        }
        
        try{
            JSONObject resultObj = new JSONObject(rbody);
            String status = resultObj.optString("status");
            // status: 请求状态。值为 "OK" 表示成功，其他所有值都表示没有结果。
            if(!status.equalsIgnoreCase("OK")) {
                return null;
            }
            // If result is missing, parseAddress still runs and returns an empty FetchResult, not
            // null.
            JSONObject addressJson = resultObj.optJSONObject("result");
            return parseAddress(addressJson);
        } catch (Exception e) {
            return null;
        }
    }
}
