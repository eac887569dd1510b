package com.jingdong.common.auraSetting;

import android.app.Application;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.jingdong.common.BaseApplication;

/**
 * Stand-in for the host app's global setup, called from the application's onCreate: it records
 * the application for BaseApplication and starts Fresco.
 */
public class AuraGlobalSetting {

    public static void initJdMallBaseApplication(Application app) {
        BaseApplication.setInstance(app);
        initFresco(app);
    }

    public static Application getApplication() {
        return BaseApplication.getInstance();
    }

    /**
     * Fresco on its Java paths only (Java byte buffers, Java transcoder, no native code), so it
     * needs no .so files; SoLoader is told not to unpack any.
     */
    private static void initFresco(Application app) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        try {
            SoLoader.setInTestMode();
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .setDownsampleEnabled(true)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(app, config);
        } catch (Throwable t) {
            Log.e("AuraGlobalSetting", "Fresco init failed", t);
        }
    }
}
