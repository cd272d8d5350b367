/*
 * Abstract activity base that adds nothing to BaseActivity beyond its own type.
 */
package com.pelvavik.library.le_library.ui

abstract class BaseItemListActivity : BaseActivity() {

}
