// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Shows the user that a new version exists; starts the download through the h it is given.
package com.xuexiang.xupdate.f;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

public interface g {

    void a(UpdateEntity updateEntity, h updater, PromptEntity promptEntity);
}
