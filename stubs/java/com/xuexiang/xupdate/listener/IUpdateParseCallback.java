// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Callback of an asynchronous parser: gets the entity read from the answer.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
