package com.milenex.milenex;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The host's part under Robolectric: its ApplicationInfo has no nativeLibraryDir, on which
 * Fresco.initialize's SoLoader.init fails; SoLoader's test mode skips that.
 */
public class FrescoTestModePlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}
