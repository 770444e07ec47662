/*
 * Holds update data: integer type code, version, description and url.
 */
package com.service.app.model

class RQAppInfo {
    var type: Int = 0  //接口返回 0不更新，1普通更新，2强制更新
    var version: String = ""
    var desc: String = ""
    var url: String = ""
}
