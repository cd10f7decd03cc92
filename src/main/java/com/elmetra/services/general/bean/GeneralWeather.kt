/*
 * Assembles a current-weather snapshot and its forecast list through a builder DSL. generalWeather
 * runs the caller's block against a fresh Builder, and each setter evaluates its lambda once and
 * stores the result. build then hands the Builder to a secondary constructor that passes every
 * field on, in order, to the data class. Fields omitted from a direct primary-constructor call
 * fall back to "N/A" and icon 1, while fields left unset in the Builder come through as empty
 * strings and icon 0.
 */
package com.elmetra.services.general.bean

/**
 * The block runs with the Builder as its receiver, so calls such as day { "Mon" } inside it set
 * Builder fields. The instance is built only after the whole block has returned.
 */
inline fun generalWeather(buildGeneralWeather: GeneralWeather.Builder.() -> Unit): GeneralWeather {
    return GeneralWeather.Builder().apply(buildGeneralWeather).build()
}

/**
 * Most properties are read-only. updateTime and localizedName are nullable vars and can be changed
 * or set to null after construction, though the Builder path always supplies non-null strings for
 * them.
 */
data class GeneralWeather(
        val version: String = "N/A",
        var updateTime: String? = "N/A",
        var localizedName: String? = "N/A",
        val day: String = "N/A",
        val currentTemperature: String = "N/A",
        val realFeelTemperature: String = "N/A",
        val temperatureUnit: String = "N/A",
        val max: String = "N/A",
        val min: String = "N/A",
        val weatherIcon: Int = 1,
        val weatherUrl: String = "N/A",
        val weatherText: String = "N/A",
        val humidity: String = "N/A",
        val uvIndex: String = "N/A",
        val visibilityMetricValue : String = "N/A",
        val visibilityMetricUnit : String = "N/A",
        val visibilityImperialValue : String = "N/A",
        val visibilityImperialUnit : String = "N/A",
        val windDirectionDegrees : String = "N/A",
        val windDirectionLocalized : String = "N/A",
        val windDirectionEnglish : String = "N/A",
        val windSpeedMetricValue : String = "N/A",
        val windSpeedMetricUnit : String = "N/A",
        val windSpeedImperialValue : String = "N/A",
        val windSpeedImperialUnit: String = "N/A",
        val forecasts: List<GeneralForecast> = emptyList()
) {

    /**
     * Arguments are passed by position, so their order must match the primary constructor exactly.
     * Most neighbouring parameters are Strings, so a swapped pair would still compile and silently
     * misplace values. A new field needs an entry here, a Builder property and a setter.
     */
    constructor(builder: Builder) : this(builder.version,
            builder.updateTime,
            builder.localizedName,
            builder.day,
            builder.currentTemperature,
            builder.realFeelTemperature,
            builder.temperatureUnit,
            builder.max,
            builder.min,
            builder.weatherIcon,
            builder.weatherUrl,
            builder.weatherText,
            builder.humidity,
            builder.uvIndex,
            builder.visibilityMetricValue,
            builder.visibilityMetricUnit,
            builder.visibilityImperialValue,
            builder.visibilityImperialUnit,
            builder.windDirectionDegrees,
            builder.windDirectionLocalized,
            builder.windDirectionEnglish,
            builder.windSpeedMetricValue,
            builder.windSpeedMetricUnit,
            builder.windSpeedImperialValue,
            builder.windSpeedImperialUnit,
            builder.forecasts)

    /**
     * Holds mutable staging values for one GeneralWeather. Setters can be called in any order and
     * repeated, with the last call winning, and the same Builder can be built more than once.
     */
    class Builder {
        // Being internal, these stay readable by the secondary constructor within the module,
        // while callers elsewhere go through the setter functions.
        internal var version: String = ""
        internal var updateTime: String = ""
        internal var localizedName: String = ""
        internal var day: String = ""
        internal var currentTemperature: String = ""
        internal var realFeelTemperature: String = ""
        internal var temperatureUnit: String = ""
        internal var max: String = ""
        internal var min: String = ""
        // If left unset, the icon is 0 rather than the data-class default of 1.
        internal var weatherIcon: Int = 0
        internal var weatherUrl: String = ""
        internal var weatherText: String = ""
        internal var humidity: String = ""
        internal var uvIndex: String = ""
        internal var visibilityMetricValue : String = ""
        internal var visibilityMetricUnit : String = ""
        internal var visibilityImperialValue : String = ""
        internal var visibilityImperialUnit : String = ""
        internal var windDirectionDegrees : String = ""
        internal var windDirectionLocalized : String = ""
        internal var windDirectionEnglish : String = ""
        internal var windSpeedMetricValue : String = ""
        internal var windSpeedMetricUnit : String = ""
        internal var windSpeedImperialValue : String = ""
        internal var windSpeedImperialUnit: String = ""
        internal var forecasts: List<GeneralForecast> = emptyList()

        // Each setter invokes its lambda immediately and exactly once, so version { "2" } stores
        // "2" at that moment. Later changes to anything the lambda read are not picked up.
        fun version(init: () -> String) {
            version = init()
        }
        fun updateTime(init: () -> String) {
            updateTime = init()
        }
        fun localizedName(init: () -> String) {
            localizedName = init()
        }
        fun day(init: () -> String) {
            day = init()
        }
        fun currentTemperature(init: () -> String) {
            currentTemperature = init()
        }
        fun realFeelTemperature(init: () -> String) {
            realFeelTemperature = init()
        }
        fun temperatureUnit(init: () -> String) {
            temperatureUnit = init()
        }
        fun max(init: () -> String) {
            max = init()
        }

        fun min(init: () -> String) {
            min = init()
        }

        fun weatherIcon(init: () -> Int) {
            weatherIcon = init()
        }

        fun weatherUrl(init: () -> String) {
            weatherUrl = init()
        }

        fun weatherText(init: () -> String) {
            weatherText = init()
        }

        fun humidity(init: () -> String) {
            humidity = init()
        }

        fun uvIndex(init: () -> String) {
            uvIndex = init()
        }

        fun visibilityMetricValue(init: () -> String) {
            visibilityMetricValue = init()
        }

        fun visibilityMetricUnit(init: () -> String) {
            visibilityMetricUnit = init()
        }

        fun visibilityImperialValue(init: () -> String) {
            visibilityImperialValue = init()
        }

        fun visibilityImperialUnit(init: () -> String) {
            visibilityImperialUnit = init()
        }

        fun windDirectionDegrees(init: () -> String) {
            windDirectionDegrees = init()
        }

        fun windDirectionLocalized(init: () -> String) {
            windDirectionLocalized = init()
        }

        fun windDirectionEnglish(init: () -> String) {
            windDirectionEnglish = init()
        }

        fun windSpeedMetricValue(init: () -> String) {
            windSpeedMetricValue = init()
        }

        fun windSpeedMetricUnit(init: () -> String) {
            windSpeedMetricUnit = init()
        }

        fun windSpeedImperialValue(init: () -> String) {
            windSpeedImperialValue = init()
        }

        fun windSpeedImperialUnit(init: () -> String) {
            windSpeedImperialUnit = init()
        }

        // The list returned by init is stored and later passed to the constructor as that same
        // reference.
        fun forecasts(init: () -> List<GeneralForecast>) {
            forecasts = init()
        }

        // Builds from the Builder's current values, so each call yields a new instance reflecting
        // the setters applied so far.
        fun build(): GeneralWeather {
            return GeneralWeather(this)
        }
    }

}
