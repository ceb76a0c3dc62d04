/*
 * Declares an AppGlideModule subclass with no overrides, so it adds no Glide configuration of its
 * own.
 */
package com.obbevex.awards_system_final.base;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

}
