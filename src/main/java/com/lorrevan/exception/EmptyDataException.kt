/*
 * Signals an empty result by carrying code data_empty and an optional message.
 */
package com.lorrevan.exception

class EmptyDataException(msg: String = "") :
        ApiException(ErrCodeConst.data_empty, msg)
