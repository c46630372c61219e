/*
 * Hands out the fixed URLs and hosts the app talks to, some chosen by region or by UI language,
 * and writes the firmware download pair into a caller's map. When the puppyoo.local system
 * property holds host:port, resolve rewrites an HTTP URL onto that local base with the original
 * host as the first path segment, and resolveHost swaps a datagram host for the property's host
 * part. The getters always return their fixed addresses; only resolve and resolveHost read the
 * property, on every call.
 */
package com.selrelor.puppyoo.configs;

import app.common.ModeUtil;

import java.net.URI;
import java.util.HashMap;

public class Endpoints {
    /**
     * Shared mutable region, empty until something assigns it; none of the methods here read it.
     */
    public static String currentRegion = "";

    /**
     * The one setting that points every host the app names (AWS, the vendor's servers, the robot)
     * at this machine: the system property puppyoo.local = "host:port" of the stand-ins.
     */
    public static final String LOCAL_PROPERTY = "puppyoo.local";

    /** "http://host:port" of the stand-ins when the setting is on, else null. */
    public static String getLocalBase() {
        String local = System.getProperty(LOCAL_PROPERTY);
        return local == null || local.isEmpty() ? null : "http://" + local;
    }

    /** The URL itself; with the setting on, the same path on this machine under its host's name. */
    public static String resolve(String url) {
        String base = getLocalBase();
        if (base == null) {
            return url;
        }
        // URI.create throws IllegalArgumentException on a malformed URL, but only when the setting
        // is on, since the off path returns the input untouched.
        URI uri = URI.create(url);
        // A host with "_" (the vendor's API hosts) is no host to URI, only an authority.
        String host = uri.getHost() != null ? uri.getHost() : uri.getRawAuthority();
        return base + "/" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public static String getIotEndpoint(String region) {
        // Case-insensitive match on three regions; any other, cn-north-1 included, falls back to
        // the us-east-1 host, and a null region throws NullPointerException.
        if (region.equalsIgnoreCase("us-east-1")) {
            return "IOT_ENDPOINT_ID-ats.iot.us-east-1.amazonaws.com";
        } else if (region.equalsIgnoreCase("eu-central-1")) {
            return "IOT_ENDPOINT_ID-ats.iot.eu-central-1.amazonaws.com";
        } else if (region.equalsIgnoreCase("ap-southeast-1")) {
            return "IOT_ENDPOINT_ID-ats.iot.ap-southeast-1.amazonaws.com";
        }
        return "IOT_ENDPOINT_ID-ats.iot.us-east-1.amazonaws.com";
    }

    public static String getCountryCodeUrl() {
        // Only a language of exactly zh-Hans, case ignored, picks the China-region endpoint; every
        // other language gets the vendor host.
        if (ModeUtil.getLanguage().equalsIgnoreCase("zh-Hans")) {
            return "https://COUNTRY_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Query_Country_Code";
        } else {
            return "https://api.vendor.example/common/Query_Country_Code";
        }
    }

    public static String getFeedbackUrl() { return Endpoints.getHomeServerHost() + "/plugins/userFeedback/userfeedbackservlet"; }

    /**
     * Region picks the S3 host and bucket for both images, case-insensitively, with any unmatched
     * region falling back to us-east-1; a null region throws NullPointerException.
     */
    public static void fillFirmwareUrls(String region, HashMap<String, Object> urls) {
        String URL1;
        String URL2;

        if (region.equalsIgnoreCase("cn-north-1")) {
            URL1 = "http://s3.cn-north-1.amazonaws.com.cn/firmware.cn-north-1/app/rel/iks/c24514/device/user1ywm368.bin";
            URL2 = "http://s3.cn-north-1.amazonaws.com.cn/firmware.cn-north-1/app/rel/iks/c24514/device/user2ywm368.bin";

        } else if (region.equalsIgnoreCase("eu-central-1")) {
            URL1 = "http://s3.eu-central-1.amazonaws.com/firmware.eu-central-1/app/rel/iks/c24514/device/user1ywm368.bin";
            URL2 = "http://s3.eu-central-1.amazonaws.com/firmware.eu-central-1/app/rel/iks/c24514/device/user2ywm368.bin";

        } else if (region.equalsIgnoreCase("ap-southeast-1")) {
            URL1 = "http://s3-ap-southeast-1.amazonaws.com/firmware.ap-southeast-1/app/rel/iks/c24514/device/user1ywm368.bin";
            URL2 = "http://s3-ap-southeast-1.amazonaws.com/firmware.ap-southeast-1/app/rel/iks/c24514/device/user2ywm368.bin";

        } else {
            URL1 = "http://s3.amazonaws.com/firmware.us-east-1/app/rel/iks/c24514/device/user1ywm368.bin";
            URL2 = "http://s3.amazonaws.com/firmware.us-east-1/app/rel/iks/c24514/device/user2ywm368.bin";
        }

        // Writes under the fixed keys URL1 and URL2, replacing values already in the caller's map.
        urls.put("URL1", URL1);
        urls.put("URL2", URL2);
    }

    public static String getDeleteUnconfirmedUserUrl() {
        return "https://api.vendor.example/puppyoo/Puppyoo_Delete_Unconfirmed_User";
    }

    public static String getWifiInfoUrl(boolean isChina) {
        if (isChina) {
            return "https://s3.cn-north-1.amazonaws.com.cn/app.html/config/common/rel/html/wifiInformation.html";
        } else {
            return "https://cfg.vendor.example/app/html/config/common/html/wifiInformation.html";
        }
    }
    public static String getUserFilesBucket() {
        return "USER_FILES_BUCKET";
    }

    public static String getRegisterUrl(String region) {
        return "https://ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Puppyoo_Register";
    }
    /**
     * A bare host name without scheme, unlike the URL getters beside it.
     */
    public static String getCognitoEndpoint() {
        return  "cognito-identity.cn-north-1.amazonaws.com.cn";

    }
    public static String getIdentifyVerifyUrl() {
        return "https://ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Puppyoo_Identify_Verify";
    }
    public static String getPreLoginUrl() {
        return "https://ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Puppyoo_Pre_Login";

    }
    public static String getDataPostUrl() {
        return "https://robot.vendor.example/wifirobot/sys/json/dataPost";

    }
    public static String getHomeServerHost() {
        return "https://home.vendor.example";
    }

    /** How this app names itself to the vendor's account API. */
    public static String getClientType() {
        return "android";
    }

    public static String getIdentityUrl() {
        return "https://ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Puppyoo_Get_Identity";
    }

    public static String getChangePasswordUrl() {
        return "https://ACCOUNT_API_ID.execute-api.cn-north-1.amazonaws.com.cn/prod/Puppyoo_Change_Password";
    }

    /** The robot's own address on its hotspot. */
    public static final String ROBOT_AP_HOST = "192.168.4.1";

    /** A host the app sends datagrams to (a broadcast address): with the setting on, this machine. */
    public static String resolveHost(String host) {
        String local = System.getProperty(LOCAL_PROPERTY);
        return local == null || local.isEmpty() ? host : local.substring(0, local.lastIndexOf(':'));
    }
}
