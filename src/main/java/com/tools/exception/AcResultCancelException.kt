package com.tools.exception

/**
 * 页面未返回结果就关闭
 */
class AcResultCancelException : Exception("cancel")
