/*
 * Specializes BaseJsRequest so that its body is typed as SearchRequestParams.
 */
package com.dorvino.pelvavik.model.request

class JsSearchRequest : BaseJsRequest<SearchRequestParams>()
