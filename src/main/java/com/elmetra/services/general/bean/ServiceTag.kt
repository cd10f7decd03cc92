/*
 * Enumerates seven tags, each with a fixed string value; five values start with accu and two with
 * elmetra.
 */
package com.elmetra.services.general.bean

/**
 * The constant names differ from their value strings, so matching text must use value.
 */
enum class ServiceTag(val value: String) {
    LOCATION("accu_location"),
    FORECAST("accu_forecast"),
    CURRENT_CONDITIONS("accu_currentconditions"),
    TRANSLATE("accu_translate"),
    AUTO_COMPLETE("accu_autocomplete"),
    GENERAL_WEATHER("elmetra_general_weather"),
    GENERAL_LOCATION("elmetra_general_location")
}
