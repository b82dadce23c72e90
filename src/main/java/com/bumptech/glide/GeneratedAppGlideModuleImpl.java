/*
 * The entry that Glide looks up by this name when it starts (the class Glide's annotation
 * processor writes for an app's module): it hands Glide the app's module, CustomGlideModule, which
 * sizes the caches and registers the PaletteBitmap transcoder, the content loader and the OkHttp
 * URL loader. No library module is left out. Its request managers are the app's typed
 * GlideRequestManager, built by the kind-9 MultiRoleHandler.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.prisario.music.model.image.palette.CustomGlideModule;

import java.util.Collections;
import java.util.Set;

import app.widget4.MultiRoleHandler;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new CustomGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new MultiRoleHandler(9);
    }
}
