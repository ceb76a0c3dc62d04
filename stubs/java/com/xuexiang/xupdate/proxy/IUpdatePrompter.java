// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Shows the user that a new version exists; starts the download through the IUpdateProxy it is given.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdatePrompter {

    void showPrompt(UpdateEntity updateEntity, IUpdateProxy updater, PromptEntity promptEntity);
}
