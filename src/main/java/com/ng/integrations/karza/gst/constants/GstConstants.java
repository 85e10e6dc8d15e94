/*
 * Holds the string constants of the Karza GST integration: a group of dotted keys that share the
 * "karza.gst" prefix, and plain labels for the five operations (search, authentication, return
 * filing, detailed, advanced). Each value is a public static final String, so callers read it
 * directly and no instance is needed.
 */
package com.ng.integrations.karza.gst.constants;

public class GstConstants {
    /**
     * The dotted keys below all start with KARZA_GST_FINTECH_CONFIG_NAME_BASE followed by a dot,
     * so that prefix has to change together with them.
     */
    public static final String KARZA_GST_MOCK_FLAG = "karza.gst.mock_flag";
    public static final String KARZA_GST_BASE_URL = "karza.gst.base_url";
    public static final String KARZA_GST_SEARCH = "karza.gst.gst_search";
    public static final String KARZA_GST_AUTHENTICATION = "karza.gst.gst_authentication";
    public static final String KARZA_GST_RETURN_FILLING = "karza.gst.gst_return_filling";
    public static final String KARZA_GST_DETAILED = "karza.gst.gst_detailed";
    public static final String KARZA_GST_GST_ADVANCED = "karza.gst.gst_advanced";
    public static final String KARZA_GST_FINTECH_CONFIG_NAME_BASE = "karza.gst";
    /**
     * GSTNAME and GSTName differ only in the case of their names and values, so pick the exact one
     * a caller compares against.
     */
    public static final String GSTNAME = "karza";
    public static final String GstSearch = "GstSearch";
    public static final String GstAuthentication = "GstAuthentication";
    public static final String GstReturnFilling = "GstReturnFilling";
    public static final String GstDetailed = "GstDetailed";
    public static final String GstAdvanced = "GstAdvanced";
    public static final String GSTName = "Karza";
}
