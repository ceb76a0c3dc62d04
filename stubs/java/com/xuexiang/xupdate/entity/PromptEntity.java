// Stand-in for the XUpdate app-update library (com.xuexiang:xupdate), which no registry here serves.
// Display options handed to the prompter; the app's prompter draws its own dialog and reads none.
package com.xuexiang.xupdate.entity;

public class PromptEntity {
}
