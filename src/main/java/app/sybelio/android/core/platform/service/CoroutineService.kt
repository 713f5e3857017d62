/*
 * BaseService under another name; a typealias adds no new type, so the two names are
 * interchangeable.
 */
package app.sybelio.android.core.platform.service

typealias CoroutineService = app.core.service.BaseService
