/*
 * Holds the development and production API host lists and builds request URLs from them. baseUrl
 * and apiEntryUrl are copied from the first entry of apiHostList once, when the class loads, so
 * later changes to the array fields do not move them. Every URL getter reads those static fields,
 * and getApiName reads the request name out of a parameter map.
 */
package com.bytedance.bdtracker;

import com.sy277.app.newproject.AppConfig;

import java.util.TreeMap;

/**
 * API接口地址管理类
 */

public class ApiConfig {

    //接口调试地址
    public static String[] devApiHosts = new String[]{
            "https://appapi-ns1.ceshi.gamehub.example",
            "https://appapi-ns2.ceshi.gamehub.example",
            "https://appapi-ns3.ceshi.gamehub.example",
            "https://appapi-ns4.ceshi.gamehub.example",
            "https://appapi-ns5.ceshi.gamehub.example",
    };

    //接口正式地址
    public static String[] apiHosts = new String[]{
            "https://appapi-ns1.gamehub.example",
            "https://appapi-ns2.gamehub.example",
            "https://appapi-ns3.gamehub.example",
            "https://appapi-ns4.gamehub.example",
            "https://appapi-ns5.gamehub.example",
    };

    public static String[] apiHostList = apiHosts;
    /**
     * With the default list this is the first production host, and it keeps that value unless code
     * assigns baseUrl itself.
     */
    public static String baseUrl = apiHostList[0];
    public static String apiPath = "/index.php/App/index";
    public static String apiEntryPath = apiPath;
    public static String apiEntryUrl = apiHostList[0] + apiEntryPath;


    public static String getApiBaseUrl() {
        if (AppConfig.isTestMode) {
            // Test mode uses the separate test host only before this fixed epoch-millisecond
            // cutoff; after it, both branches return baseUrl.
            if (System.currentTimeMillis() < 1579853551000L) {
                //测试环境URL
                return "http://api.testhost.example";
            } else {
                return baseUrl;
            }
        } else {
            return baseUrl;
        }
    }

    public static String getApiUrl() {
        // For example, the first production host plus "/index.php/App/index".
        return baseUrl + apiPath;
    }

    public static String getApiName(TreeMap<String, String> map) {
        // A null map yields an empty string, while a map without an "api" key yields null.
        if (map == null) return "";
        return map.get("api");
    }

    //默认项目子地址
    public static String getDefaultUrl(){
        return "http://appapi-ns1.gamehub.example/index.php/App/index";
    }

    public static boolean isOfflineMode() {
        // Always false, whatever the configuration.
        return false;
    }
}
