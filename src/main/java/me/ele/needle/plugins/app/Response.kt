/*
 * Holds the latitude and longitude that PluginLocation sends as its success result.
 */
package me.ele.needle.plugins.app

data class Response(
        val latitude: Double,
        val longitude: Double
)
