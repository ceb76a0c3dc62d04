// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Reads the server's answer to the check into an UpdateEntity.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {

    /** Synchronous parse, used when isAsyncParser() is false. */
    UpdateEntity parseJson(String json) throws Exception;

    /** Asynchronous parse, used when isAsyncParser() is true. */
    void parseJson(String json, IUpdateParseCallback callback) throws Exception;

    /** true when the parser answers through the callback. */
    boolean isAsyncParser();
}
