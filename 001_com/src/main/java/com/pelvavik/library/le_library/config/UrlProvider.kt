/*
 * Builds request URLs by putting one of three base addresses from LeConstant in front of a path,
 * after making sure the path ends in a slash.
 */
package com.pelvavik.library.le_library.config

class UrlProvider {
    companion object {
        @JvmStatic
        fun getB2cUrl(url: String): String {
            return LeConstant.API.URL_BASE + format(url)
        }

        @JvmStatic
        fun getO2oUrl(url: String): String {
            return LeConstant.API.URL_BASE_O2O + format(url)
        }

        @JvmStatic
        fun getPhpUrl(url: String): String {
            return LeConstant.UrlConstant.PHP_URL_BASE + format(url)
        }

        /**
         * Adds a slash only when one is missing: "user/info" becomes "user/info/", while
         * "user/info/" is left unchanged.
         */
        private fun format(url: String): String {
            if (!url.endsWith("/")) {
                return "$url/"
            }
            return url
        }
    }
}
