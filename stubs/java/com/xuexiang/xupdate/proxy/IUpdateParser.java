// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Reads the server's answer to the check into an UpdateEntity.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

public interface IUpdateParser {

    /** Synchronous parse, used when d() is false. */
    UpdateEntity a(String json) throws Exception;

    /** Asynchronous parse, used when d() is true. */
    void a(String json, IUpdateParseCallback callback) throws Exception;

    /** true when the parser answers through the callback. */
    boolean d();
}
