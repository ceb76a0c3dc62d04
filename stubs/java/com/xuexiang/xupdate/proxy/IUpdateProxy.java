// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Handed to the prompter: downloads the new version.
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

public interface IUpdateProxy {

    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);
}
