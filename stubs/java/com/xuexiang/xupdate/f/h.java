// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Handed to the prompter: downloads the new version.
package com.xuexiang.xupdate.f;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface h {

    void a(UpdateEntity updateEntity, com.xuexiang.xupdate.service.a_2 listener);
}
