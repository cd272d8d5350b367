/*
 * Declares an empty class with no members or behavior.
 */
package com.dalsaza.libs.core.dao

class KProviderUtil {

}
