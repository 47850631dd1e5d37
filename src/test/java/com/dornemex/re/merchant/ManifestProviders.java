package com.dornemex.re.merchant;

import androidx.core.content.FileProvider;

import java.util.Map;

import javax.inject.Named;

import org.robolectric.android.internal.AndroidTestEnvironment;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.util.ReflectionHelpers;

import razerdp.basepopup.BasePopupSDK;

/**
 * The host's part, named in META-INF/services so every test and AppLauncher run on it: Android creates
 * the providers the manifest declares (BasePopup's initializer among them) before Application.onCreate;
 * Robolectric does so only when its test environment is told to.
 */
public class ManifestProviders extends AndroidSandbox.TestEnvironmentSpec {
    public ManifestProviders() {
        super(Environment.class);
    }

    public static class Environment extends AndroidTestEnvironment {
        public Environment(@Named("runtimeSdk") Sdk runtimeSdk, @Named("compileSdk") Sdk compileSdk, ShadowProvider[] shadowProviders, TestEnvironmentLifecyclePlugin[] plugins) {
            super(runtimeSdk, compileSdk, shadowProviders, plugins);
            setInstallContentProviders(true);
        }

        /** Each test is a new process: what these providers keep per process (file roots, the application) starts empty. */
        @Override
        public void setUpApplicationState(String tmpDirName, ConfigurationStrategy.Configuration configuration, AndroidManifest appManifest) {
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
            ReflectionHelpers.setStaticField(BasePopupSDK.class, "mApplicationContext", null);
            super.setUpApplicationState(tmpDirName, configuration, appManifest);
        }
    }
}
